/*
 * Tracks the calls that telecom hands to the app while it is the default dialer and shares them
 * with the UI. The listeners and calls are static, so screens registered before the service exists
 * are told about it in onCreate, and a later addListener gets the running instance at once. calls
 * maps each telecom Call to its DialerCall in the order they were added and is guarded by its own
 * monitor; readers get a copy. A new call opens ActivityOngoingCall, and a removal or an audio
 * change pushes notifyUpdate to the affected DialerCalls.
 */
package com.garvidex.blockCalls.service;

import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import com.garvidex.blockCalls.activity.ActivityOngoingCall;
import com.garvidex.blockCalls.dialer.incall.call.DialerCall;
import com.garvidex.blockCalls.interfaces.DialerCallDelegate;
import com.garvidex.blockCalls.interfaces.InCallServiceListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-call service telecom binds while the app is the default dialer. It hands itself to the
 * InCallServiceListeners and wraps each telecom call in a DialerCall.
 */
public class ServiceInCall extends InCallService implements DialerCallDelegate {
    /**
     * Copy-on-write, so the loops in onCreate and onDestroy can run while listeners are added or
     * removed.
     */
    private static final List<InCallServiceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * LinkedHashMap keeps the order in which calls were added, which gives getDialerCalls its
     * oldest-first order.
     */
    private static final Map<Call, DialerCall> calls = new LinkedHashMap<>();
    private static ServiceInCall instance;

    public static void addListener(InCallServiceListener listener) {
        listeners.add(listener);
        if (instance != null) {
            listener.setInCallService(instance);
        }
    }

    public static void removeListener(InCallServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * The live calls, oldest first.
     */
    public static List<DialerCall> getDialerCalls() {
        synchronized (calls) {
            // The copy lets callers iterate while calls are added or removed.
            return new ArrayList<>(calls.values());
        }
    }

    public static boolean hasLiveCall() {
        return !getDialerCalls().isEmpty();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        for (InCallServiceListener l : listeners) {
            l.setInCallService(this);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are detached before the map is emptied.
        for (InCallServiceListener l : listeners) {
            l.clearInCallService();
        }
        instance = null;
        synchronized (calls) {
            calls.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        synchronized (calls) {
            calls.put(call, new DialerCall(call));
        }
        // The activity is started for every added call, including a second one while a call is
        // already live.
        ActivityOngoingCall.start(this);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        DialerCall removed;
        synchronized (calls) {
            removed = calls.remove(call);
        }
        // The update comes after the call has left the map, so code reacting to it no longer finds
        // the call in getDialerCalls; a call that was not in the map gets no update.
        if (removed != null) removed.notifyUpdate();
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        // The audio state belongs to all calls, so every live DialerCall is notified.
        for (DialerCall call : getDialerCalls()) {
            call.notifyUpdate();
        }
    }

    @Override
    public DialerCall getDialerCallFromTelecomCall(Call call) {
        synchronized (calls) {
            return calls.get(call);
        }
    }
}
