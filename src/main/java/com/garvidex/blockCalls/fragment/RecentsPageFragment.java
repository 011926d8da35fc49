/*
 * Shows the recents list as a child page inside the dialer. onCreate builds a RecentsFragment with
 * this page's executor, and onViewCreated swaps it into the fragment_page_layout container.
 * onStart links scrolling of that list to the activity-scoped dialpad ViewModel. The executor
 * lives as long as this page and is shut down in onDestroy.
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

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecentsPageFragment extends AbsPageFragment {
    /**
     * Shared with RecentsFragment for background work; this page shuts it down in onDestroy even
     * when it came in through the constructor.
     */
    private final ExecutorService executor;
    private RecentsFragment recentsFragment = null;

    public RecentsPageFragment() {
        // The default pool runs at most ten threads, each built by newDialerThread.
        this.executor = Executors.newFixedThreadPool(10, RecentsPageFragment::newDialerThread);
    }

    public RecentsPageFragment(ExecutorService executorService) {
        this.executor = executorService;
    }

    private static Thread newDialerThread(Runnable runnable) {
        // Every pool thread gets the same name and the highest priority.
        Thread thread = new Thread(runnable, "FragmentDialerThread");
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;

    }

    public FragmentDialer getFragmentDialer() {
        // Assumes the parent is a FragmentDialer: any other parent makes the cast fail, and the
        // result is null before the page is attached.
        return (FragmentDialer)getParentFragment();
    }

    public RecentsFragment getRecentsFragment() {
        return this.recentsFragment;
    }

    public SearchBarFragment getSearchBarFragment() {
        return ((FragmentDialer)getParentFragment()).getSearchBarFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onViewCreated and onStart, which both use it, find it already set.
        this.recentsFragment = new RecentsFragment(getContext(), this.executor);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_page, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow also interrupts tasks that are running, so background work of the recents
        // list stops with the page.
        if (this.executor != null) this.executor.shutdownNow();
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewModelDialerDialpad viewModelDialpad = new ViewModelProvider(getActivity()).get(ViewModelDialerDialpad.class);
        ViewModelDialerSearch viewModelSearch = new ViewModelProvider(getActivity()).get(ViewModelDialerSearch.class);
        // Needs the child fragment's mRecyclerView to be set by the time this page starts.
        recentsFragment.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                switch (newState) {
                    // While the user drags the list, the dialpad is flagged out of focus; the idle
                    // state clears the flag again.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        viewModelDialpad.setIsOutOfFocus(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        viewModelDialpad.setIsOutOfFocus(true);
                        // falls through
                    case RecyclerView.SCROLL_STATE_IDLE:
                    default:
                        viewModelDialpad.setIsOutOfFocus(false);
                }

            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // replace removes any fragment already in the container, and the tag lets the child be
        // found again by name.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_page_layout, this.recentsFragment, "RecentsFragment")
                .commit();
    }
}
