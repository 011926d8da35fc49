/*
 * Hosts a ContactsFragment as a page inside the parent FragmentDialer. The child is built in
 * onCreate and placed into the page layout once the view exists. In onStart, scrolling of its list
 * is tied to the activity-scoped dialpad view model. onStart reads the child's mRecyclerView
 * without a null check.
 */
package com.garvidex.blockCalls.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.fragment.base.AbsPageFragment;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerDialpad;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerSearch;

public class ContactsPageFragment extends AbsPageFragment {
    private ContactsFragment contactsFragment = null;

    public ContactsFragment getContactsFragment() {
        return contactsFragment;
    }

    /**
     * Casts the parent fragment, so this throws ClassCastException if the page is nested under
     * anything other than a FragmentDialer.
     */
    public FragmentDialer getFragmentDialer() {
        return (FragmentDialer) getParentFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created eagerly here so getContactsFragment and onViewCreated work with the same
        // instance for this page.
        this.contactsFragment = new ContactsFragment(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView ( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater .inflate(R.layout.dialer_contacs_page_fragment_layout, container, false);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both view models come from the activity's provider, so state set here is seen by other
        // fragments that request the same classes from that activity.
        ViewModelDialerDialpad viewModelDons = new ViewModelProvider(getActivity()).get(ViewModelDialerDialpad.class);
        ViewModelDialerSearch viewModelDialerSearch = new ViewModelProvider(getActivity()).get(ViewModelDialerSearch.class);

        // Marks the dialpad out of focus while the user drags the contact list, and back in focus
        // once scrolling goes idle.
        this.contactsFragment.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        viewModelDons.setIsOutOfFocus(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        viewModelDons.setIsOutOfFocus(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        viewModelDons.setIsOutOfFocus(true);
                        // falls through
                    default:
                        viewModelDons.setIsOutOfFocus(false);
                }
            }
        });
    }

    /**
     * Puts the prebuilt contactsFragment into R.id.fragment_page_layout; replace first removes any
     * fragment already in that container.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Load fragments to their containers in ContactsPageFragment
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_page_layout, this.contactsFragment).commit();
    }

}
