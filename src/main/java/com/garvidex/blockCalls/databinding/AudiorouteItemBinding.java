/*
 * Binds the audioroute_item layout, whose root is a single TextView with no children to look up.
 * inflate creates the view and hands it to bind, which only checks for null and casts, so the
 * binding's root is the whole item.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garvidex.blockCalls.R;

public final class AudiorouteItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private AudiorouteItemBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AudiorouteItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudiorouteItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Any parent only informs layout params here. The view is added by hand below when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.audioroute_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudiorouteItemBinding bind(@NonNull View rootView) {
        // Without this check, a null root would pass the cast and produce a binding with a null
        // root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a TextView.
        return new AudiorouteItemBinding((TextView) rootView);
    }
}
