/*
 * Base for fragments that host a search bar as a child fragment and watch the activity-wide dialer
 * search view model. When the view is created, it builds a SearchBarFragment with the subclass's
 * executor and places it in the search bar container. It then gets the shared view model and
 * observes its focus state for the lifetime of the view. The subclass layout must contain the
 * search_bar_container view for the replace to work.
 */
package com.garvidex.blockCalls.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.fragment.FragmentBase;
import com.garvidex.blockCalls.fragment.SearchBarFragment;
import com.garvidex.blockCalls.viewmodel.ViewModelDialerSearch;

import java.util.concurrent.ExecutorService;

public abstract class AbsSearchBarFragment extends FragmentBase {
	protected SearchBarFragment mSearchBarFragment;
	protected ExecutorService mExecutorService;
	ViewModelDialerSearch dialerSearchViewModel;

	private void onFocusChanged(Boolean isFocus) {
		String searchText = dialerSearchViewModel.getText().getValue() == null ? "" : dialerSearchViewModel.getText().getValue();
		if (searchText != null) {
			// The focus state is only read; no further handling happens here
			isFocus.booleanValue();
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mExecutorService is read here, so a subclass must assign it before super.onViewCreated
		// runs if the search bar is to receive it.
		mSearchBarFragment = new SearchBarFragment(mExecutorService);
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.search_bar_container, mSearchBarFragment).commit();
		// The view model is scoped to the activity, so other fragments of the same activity see
		// the same text and focus state.
		dialerSearchViewModel = new ViewModelProvider(getActivity()).get(ViewModelDialerSearch.class);
		dialerSearchViewModel.getIsFocused().observe(getViewLifecycleOwner(), this::onFocusChanged);
	}
}
