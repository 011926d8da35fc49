/*
 * Binds the audioroute_selector layout, a LinearLayout root that holds three TextViews for the
 * earpiece, headset and speaker choices. inflate builds the tree and delegates to bind, which
 * resolves the three children in that order. bind stops at the first one that is absent and
 * reports its resource name in a NullPointerException. The constructor is private, so every
 * instance comes out of bind with all three fields non-null.
 */
package com.garvidex.blockCalls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garvidex.blockCalls.R;

public final class AudiorouteSelectorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView audiorouteEarpiece;

    @NonNull
    public final TextView audiorouteHeadset;

    @NonNull
    public final TextView audiorouteSpeaker;

    private AudiorouteSelectorBinding(@NonNull LinearLayout rootView,
            @NonNull TextView audiorouteEarpiece, @NonNull TextView audiorouteHeadset,
            @NonNull TextView audiorouteSpeaker) {
        this.rootView = rootView;
        this.audiorouteEarpiece = audiorouteEarpiece;
        this.audiorouteHeadset = audiorouteHeadset;
        this.audiorouteSpeaker = audiorouteSpeaker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AudiorouteSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudiorouteSelectorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent false keeps inflate from adding the view. The manual addView below needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.audioroute_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudiorouteSelectorBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its ID.
        int id;
        // id is updated before each search, so breaking out of this block leaves it on the ID that
        // was not found. For example, if the earpiece is present but the headset is not, id is
        // R.id.audioroute_headset and the speaker is never searched.
        missingId: {
            id = R.id.audioroute_earpiece;
            TextView audiorouteEarpiece = ViewBindings.findChildViewById(rootView, id);
            if (audiorouteEarpiece == null) {
                break missingId;
            }

            id = R.id.audioroute_headset;
            TextView audiorouteHeadset = ViewBindings.findChildViewById(rootView, id);
            if (audiorouteHeadset == null) {
                break missingId;
            }

            id = R.id.audioroute_speaker;
            TextView audiorouteSpeaker = ViewBindings.findChildViewById(rootView, id);
            if (audiorouteSpeaker == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout and throws ClassCastException
            // otherwise.
            return new AudiorouteSelectorBinding((LinearLayout) rootView, audiorouteEarpiece,
                    audiorouteHeadset, audiorouteSpeaker);
        }
        // This is reached only through a break. The numeric ID left in id becomes a
        // package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
