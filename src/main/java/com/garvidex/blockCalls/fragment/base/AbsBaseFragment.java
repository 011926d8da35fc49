/*
 * Gives subclasses one hook, onFragmentReady, which runs right after the base onViewCreated
 * finishes, so they can bind views from the created layout there.
 */
package com.garvidex.blockCalls.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidex.blockCalls.fragment.FragmentBase;

public abstract class AbsBaseFragment extends FragmentBase {

	protected abstract void onFragmentReady();

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onFragmentReady();
	}
}
