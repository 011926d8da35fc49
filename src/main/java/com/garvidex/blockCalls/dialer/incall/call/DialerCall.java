/*
 * Registers one Call.Callback on the telecom call at construction. Every state, details,
 * conferenceable or children change funnels into notifyUpdate. notifyUpdate sends each listener
 * onDialerCallUpdate or, once the call is disconnected, onDialerCallDisconnect. The other methods
 * are thin getters over Call.Details and pass-through actions on the telecom call.
 */
package com.garvidex.blockCalls.dialer.incall.call;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.TelecomManager;

import com.garvidex.blockCalls.interfaces.DialerCallListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps a telecom Call and tells its DialerCallListeners when it changes or ends.
 */
public class DialerCall {
    private final Call telecomCall;
    /**
     * Copy-on-write, so a listener can add or remove itself while notifyUpdate is iterating,
     * without a ConcurrentModificationException.
     */
    private final List<DialerCallListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Kept in a field so the same instance stays registered for the life of the wrapper.
     */
    private final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            notifyUpdate();
        }

        @Override
        public void onDetailsChanged(Call call, Call.Details details) {
            notifyUpdate();
        }

        @Override
        public void onConferenceableCallsChanged(Call call, List<Call> conferenceableCalls) {
            notifyUpdate();
        }

        @Override
        public void onChildrenChanged(Call call, List<Call> children) {
            // A child change, such as a call joining or leaving a conference, gets its own notice
            // first and then the general update.
            for (DialerCallListener l : listeners) {
                l.onDialerCallChildNumberChange();
            }
            notifyUpdate();
        }
    };

    public DialerCall(Call telecomCall) {
        this.telecomCall = telecomCall;
        // Registering at construction means updates flow as soon as the first listener is added.
        telecomCall.registerCallback(callback);
    }

    /**
     * Tells the listeners that the call (or its audio) changed; a disconnected call reports its end.
     */
    public void notifyUpdate() {
        // The state is read once before the loop, so every listener gets the same kind of notice
        // even if the state moves meanwhile.
        boolean gone = getState() == Call.STATE_DISCONNECTED;
        for (DialerCallListener l : listeners) {
            if (gone) {
                l.onDialerCallDisconnect();
            } else {
                l.onDialerCallUpdate();
            }
        }
    }

    public void addListener(DialerCallListener listener) {
        // Adding the same listener twice has no effect, so it is never notified twice for one
        // change.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DialerCallListener listener) {
        listeners.remove(listener);
    }

    public Call getTelecomCall() {
        return telecomCall;
    }

    /**
     * Call.getState is deprecated in newer APIs, and the warning is silenced here.
     */
    @SuppressWarnings("deprecation")
    public int getState() {
        return telecomCall.getState();
    }

    /**
     * The number without the scheme of the handle, or null when the network hides it.
     */
    public String getNumber() {
        Call.Details details = telecomCall.getDetails();
        Uri handle = details == null ? null : details.getHandle();
        // For a tel handle this drops the scheme: tel:5551234 gives 5551234.
        return handle == null ? null : handle.getSchemeSpecificPart();
    }

    public int getNumberPresentation() {
        Call.Details details = telecomCall.getDetails();
        // Without details, the number is treated as allowed.
        return details == null ? TelecomManager.PRESENTATION_ALLOWED : details.getHandlePresentation();
    }

    public String getCnapName() {
        Call.Details details = telecomCall.getDetails();
        return details == null ? null : details.getCallerDisplayName();
    }

    public boolean isConference() {
        Call.Details details = telecomCall.getDetails();
        return details != null && details.hasProperty(Call.Details.PROPERTY_CONFERENCE);
    }

    public void answer() {
        // Video state 0 answers audio only.
        telecomCall.answer(0);
    }

    public void reject() {
        // false with a null message rejects without sending a text reply.
        telecomCall.reject(false, null);
    }

    public void disconnect() {
        telecomCall.disconnect();
    }

    public void hold() {
        telecomCall.hold();
    }

    public void unhold() {
        telecomCall.unhold();
    }

    public void playDtmf(char digit) {
        // The tone stops right after it starts, so each digit gives a short beep instead of a held
        // tone.
        telecomCall.playDtmfTone(digit);
        telecomCall.stopDtmfTone();
    }
}
