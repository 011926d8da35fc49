/*
 * Page fragment base with an empty ready hook and a pass-through onResume.
 */
package com.garvidex.blockCalls.fragment.base;

public abstract class AbsPageFragment extends AbsBaseFragment {

	@Override
    public void onResume() {
		super.onResume();
	}

	@Override
	protected void onFragmentReady() {

	}
}
