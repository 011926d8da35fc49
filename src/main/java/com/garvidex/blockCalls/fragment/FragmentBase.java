/*
 * Base fragment whose getActivityMain returns the host cast to ActivityMain, or null when
 * unattached or hosted by another activity.
 */
package com.garvidex.blockCalls.fragment;

import androidx.fragment.app.Fragment;

import com.garvidex.blockCalls.activity.ActivityMain;

import javax.annotation.Nullable;

public class FragmentBase extends Fragment {
    @Nullable
    public ActivityMain getActivityMain() {
        if(!(getActivity() instanceof ActivityMain)) {
            return null;
        }
        return (ActivityMain) getActivity();
    }
}
