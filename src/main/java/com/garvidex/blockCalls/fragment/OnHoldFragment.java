/*
 * Shows a banner for the held call, built from the SecondaryInfo stored in the arguments. For a
 * conference call a generic photo is shown immediately. Otherwise the contact lookup runs on a
 * single-thread executor, and the result is posted to the main looper to update the name and
 * photo. The banner's top padding matches the window's top system inset while padding is enabled,
 * and changes to it are animated.
 */
package com.garvidex.blockCalls.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.dialer.calllog.ContactInfo;
import com.garvidex.blockCalls.dialer.calllog.utils.ContactUtils;
import com.garvidex.blockCalls.dialer.incall.call.SecondaryInfo;
import com.garvidex.blockCalls.utility.Utility;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Banner fragment showing the call that is on hold.
 */
public class OnHoldFragment extends FragmentBase {

    /**
     * Both values feed updatePadTop. topInset stays 0 until the view is attached to a window.
     */
    private boolean padTopEnabled = true;
    private int topInset;

    /**
     * Initializes the information displayed for the secondary call.
     *
     * @param secondaryInfo Information about the secondary call.
     */
    public static OnHoldFragment newInstance(@NonNull SecondaryInfo secondaryInfo) {
        OnHoldFragment fragment = new OnHoldFragment();
        Bundle bundle = new Bundle();
        // Read back under the same "info" key in onCreateView.
        bundle.putParcelable("info", secondaryInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewOnHold = inflater.inflate(R.layout.incall_on_hold_banner, container, false);

        SecondaryInfo secondaryInfo = getArguments().getParcelable("info");

        // Conference calls load no contact data; the photo helper receives null details together
        // with the conference flag.
        if (secondaryInfo.isConference) {
            viewOnHold.findViewById(R.id.contact_image).setVisibility(View.VISIBLE);
            Utility.updateContactPhoto(getActivity(), (QuickContactBadge) viewOnHold.findViewById(R.id.contact_image), null,
                    null, null, null,
                    null, secondaryInfo.isConference);
        } else {
            // Load the contact off the main thread, then bind it on the main thread
            Executor executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            // The name set just below appears at once. A number is wrapped left-to-right and made
            // into a TTS span. The background lookup may later replace it with the contact's name.
            executor.execute(() -> loadContactAndBind(secondaryInfo, handler, viewOnHold));
        }

        ((TextView) viewOnHold.findViewById(R.id.hold_contact_name)).setText(
                secondaryInfo.nameIsNumber
                        ? PhoneNumberUtils.createTtsSpannable(
                        BidiFormatter.getInstance().unicodeWrap(secondaryInfo.name, TextDirectionHeuristics.LTR))
                        : secondaryInfo.name);

        viewOnHold.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Window insets become available only after attachment, so the inset is captured
                // here and applied immediately.
                topInset = v.getRootWindowInsets().getSystemWindowInsetTop();
                updatePadTop();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });

        return viewOnHold;
    }

    /**
     * Enables or disables the pad placed on top of this banner.
     */
    public void setPadTopInset(boolean enabled) {
        // May be called before the view exists. updatePadTop then does nothing, and the value
        // takes effect on attach.
        padTopEnabled = enabled;
        updatePadTop();
    }

    private void updatePadTop() {
        if (getView() == null) {
            return;
        }

        int pad = (padTopEnabled ? topInset : 0);

        // Skipping an unchanged padding avoids starting an empty transition.
        if (pad == getView().getPaddingTop()) {
            return;
        }

        // Animates the padding change. This assumes the banner's parent is a ViewGroup.
        TransitionManager.beginDelayedTransition((ViewGroup) getView().getParent());
        getView().setPadding(0, pad, 0, 0);
    }

    /**
     * Runs on the executor thread. A null context means the fragment is detached, so no lookup is
     * made.
     */
    private void loadContactAndBind(SecondaryInfo secondaryInfo, Handler handler, View viewOnHold) {
        if (getContext() == null){
            return;
        }

        ContactInfo contactInfo = ContactUtils.getContact(getContext(), secondaryInfo.name, null);
        handler.post(() -> bindContactInfo(contactInfo, viewOnHold));
    }

    /**
     * Runs on the main thread. An empty contact name hides the photo and keeps the name set
     * earlier. The context is checked again because the fragment can detach between the post and
     * this call.
     */
    private void bindContactInfo(ContactInfo contactInfo, View viewOnHold) {
        if (contactInfo.name == null || TextUtils.isEmpty(contactInfo.name)) {
            viewOnHold.findViewById(R.id.contact_image).setVisibility(View.GONE);
        } else {
            ((TextView) viewOnHold.findViewById(R.id.hold_contact_name)).setText(contactInfo.name);
            if (getContext() == null) {
                return;
            }

            Utility.updateContactPhoto(getContext(), viewOnHold.findViewById(R.id.contact_image), contactInfo.photoUriString, contactInfo.contactUriString,
                    contactInfo.number, contactInfo.lookupKey, contactInfo.name,
                    false);
            viewOnHold.findViewById(R.id.contact_image).setVisibility(View.VISIBLE);
        }
    }
}
