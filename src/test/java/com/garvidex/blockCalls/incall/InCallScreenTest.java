/*
 * Tests the in-call service and screen with telecom calls built by reflection. ring() constructs a
 * Call whose InCallAdapter wraps a dynamic proxy; that proxy moves calls between states as telecom
 * would and records conference requests, and ring() then adds the call to ServiceInCall. The
 * service starts ActivityOngoingCall, which openScreen builds on the first call and feeds with
 * newIntent afterwards, so several calls share one screen through screenController. The tests
 * drive the screen's bound views and check call states, the service's audio state, the started
 * intents and the blacklist.
 */
package com.garvidex.blockCalls.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallAdapter;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.activity.ActivityMain;
import com.garvidex.blockCalls.activity.ActivityOnCallUiBackground;
import com.garvidex.blockCalls.activity.ActivityOngoingCall;
import com.garvidex.blockCalls.databinding.OnGoingCallBinding;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.service.ServiceInCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import miviza.basicodemine.videolayout.VideoLayout;

/**
 * J26/J27: telecom hands calls to ServiceInCall, which opens ActivityOngoingCall. The phone side
 * is an in-call adapter that moves each call to the state telecom would.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ServiceInCall> serviceController;
    private ServiceInCall service;
    /**
     * Every rung call is kept here, so the proxy can put the other active calls on hold when one
     * is answered.
     */
    private final List<Call> calls = new ArrayList<>();
    /** The ids of each conference request the screen sent to telecom. */
    private final List<String> conferences = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh service is created for each test and destroyed in tearDown.
        serviceController = Robolectric.buildService(ServiceInCall.class).create();
        service = serviceController.get();
    }

    @After
    public void tearDown() {
        serviceController.destroy();
    }

    /** An incoming call from number, added to the service as telecom does. */
    private Call ring(String number) {
        // The proxy's handler needs its own Call, which does not exist yet when the proxy is made.
        // The one-slot array is filled right after construction, before the screen can send any
        // request.
        Call[] self = new Call[1];
        IInCallAdapter phone = (IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "answerCall":
                            // Answering first holds every other active call, so a second answer
                            // leaves the first call in STATE_HOLDING.
                            for (Call other : calls)
                                if (other != self[0] && other.getState() == Call.STATE_ACTIVE) setState(other, Call.STATE_HOLDING);
                            setState(self[0], Call.STATE_ACTIVE);
                            break;
                        case "unholdCall":
                            setState(self[0], Call.STATE_ACTIVE);
                            break;
                        case "holdCall":
                            setState(self[0], Call.STATE_HOLDING);
                            break;
                        case "conference":
                            // The two arguments are the call ids, joined as "second+first". For
                            // example, merging calls to 5552222 and 5551111 records
                            // "tc@5552222+tc@5551111".
                            conferences.add(args[0] + "+" + args[1]);
                            break;
                        case "rejectCall":
                        case "disconnectCall":
                            setState(self[0], Call.STATE_DISCONNECTED);
                            break;
                    }
                    // Any other adapter method returns null and changes no state.
                    return null;
                });
        // The Call constructor is not public, so it is called reflectively with no Phone, the id
        // "tc@" plus the number, the wrapped proxy, and the app's package.
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(android.telecom.Phone.class, null),
                ClassParameter.from(String.class, "tc@" + number), ClassParameter.from(InCallAdapter.class, new InCallAdapter(phone)),
                ClassParameter.from(String.class, app.getPackageName()), ClassParameter.from(int.class, 35));
        self[0] = call;
        ShadowCall shadow = shadowOf(call);
        // The details report a ringing, incoming call from the tel: URI of the number, with
        // presentation allowed; the other fields are left empty or zero.
        shadow.setDetails(new Call.Details(Call.STATE_RINGING, "tc@" + number, Uri.fromParts("tel", number, null),
                TelecomManager.PRESENTATION_ALLOWED, null, 0, null, 0, 0, null, 0, null, 0, null, new Bundle(),
                new Bundle(), 0, null, Call.Details.DIRECTION_INCOMING, 0, null));
        // getState reads this shadow state, which must match the details before the service sees
        // the call.
        shadow.setState(Call.STATE_RINGING);
        calls.add(call);
        service.onCallAdded(call);
        return call;
    }

    private static void setState(Call call, int state) {
        shadowOf(call).setState(state);
        // setState only changes what getState returns; triggerStateChanged also notifies the
        // callbacks registered by the service and the screen.
        shadowOf(call).triggerStateChanged(state);
    }

    private ActivityController<ActivityOngoingCall> screenController;

    /** Opens the screen the service started, or hands it the new start as its singleTop launch does. */
    private ActivityOngoingCall openScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityOngoingCall.class.getName(), started.getComponent().getClassName());
        // A second start is delivered to the same activity as a new intent, so bindings taken
        // earlier keep pointing at the live views.
        if (screenController == null) screenController = Robolectric.buildActivity(ActivityOngoingCall.class, started).setup();
        else screenController.newIntent(started);
        return screenController.get();
    }

    private static OnGoingCallBinding screen(ActivityOngoingCall activity) {
        // bind attaches to views that are already inflated under ongoing_call_layout; it creates
        // no new ones.
        return OnGoingCallBinding.bind(activity.findViewById(R.id.ongoing_call_layout));
    }

    /** Drags the button to its side as the user does to answer (right) or reject (left). */
    private static void swipe(View button, float dx) {
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at x 0, then moves and lifts at dx. For example, 1000 pixels to
        // the right answers the call.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, dx, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, dx, 0, 0));
        // Idling lets the state changes posted by the answer reach the screen before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String digits(TextView view) {
        // Separators are stripped, so the comparison holds however the screen formats the number.
        return PhoneNumberUtils.stripSeparators(view.getText().toString());
    }

    @Test
    public void incomingCallAnswerHoldMuteSpeakerHangUp() {
        Call call = ring("5551234");
        ActivityOngoingCall activity = openScreen();
        OnGoingCallBinding b = screen(activity);
        assertEquals("5551234", digits(b.captionLayout.textCaller));
        assertEquals(View.VISIBLE, b.answerRejectMainLayout.getVisibility());

        swipe(b.answerBtn, 1000);
        assertEquals(Call.STATE_ACTIVE, call.getState());
        assertEquals(View.VISIBLE, b.buttonMainLayout.getVisibility());
        assertEquals(app.getString(R.string.status_call_active), b.textStatus.getText().toString());

        b.buttonHold.performClick();
        assertEquals(Call.STATE_HOLDING, call.getState());
        // A second tap on the same button resumes the held call.
        b.buttonHold.performClick();
        assertEquals(Call.STATE_ACTIVE, call.getState());

        b.buttonMute.performClick();
        // Mute and route are read from the service's CallAudioState, not from the proxy, which
        // records neither.
        assertTrue(service.getCallAudioState().isMuted());
        assertTrue(b.buttonMute.isSelected());
        b.buttonSpeaker.performClick();
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());

        b.call.performClick();
        assertEquals(Call.STATE_DISCONNECTED, call.getState());
        // The removal is delivered by hand, as telecom would after the disconnect; only then must
        // the screen be finishing.
        service.onCallRemoved(call);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectAndBlockPutsTheNumberInTheBlacklist() {
        Call call = ring("5559876");
        OnGoingCallBinding b = screen(openScreen());
        b.rejectAndBlockCaller.performClick();
        assertEquals(Call.STATE_DISCONNECTED, call.getState());
        // The number is stored in the blacklist exactly as it rang, with no separators, and can be
        // looked up as-is.
        assertNotNull(ItemIncomBlackList.getItemByNumber(app.getContentResolver(), "5559876"));
    }

    @Test
    public void rejectWithSmsOpensTheSmsAppToTheCaller() {
        Call call = ring("5554444");
        OnGoingCallBinding b = screen(openScreen());
        b.replyWithSms.performClick();
        assertEquals(Call.STATE_DISCONNECTED, call.getState());
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS intent targets the caller's digits through an smsto: URI.
        assertEquals("smsto:5554444", sms.getDataString());
    }

    @Test
    public void secondCallShowsTheFirstOnHoldAndMergesThem() {
        Call first = ring("5551111");
        ActivityOngoingCall activity = openScreen();
        OnGoingCallBinding b = screen(activity);
        swipe(b.answerBtn, 1000);
        Call second = ring("5552222");
        // This consumes the service's second start and hands it to the same screen as a new
        // intent.
        openScreen();
        swipe(b.answerBtn, 1000);
        assertEquals(Call.STATE_HOLDING, first.getState());
        assertEquals("5552222", digits(b.captionLayout.textCaller));
        TextView held = activity.findViewById(R.id.hold_contact_name);
        assertEquals("5551111", digits(held));
        assertEquals(View.VISIBLE, b.buttonSwap.getVisibility());
        assertEquals(View.GONE, b.buttonMerge.getVisibility());

        // the network marks the two calls as conferenceable
        List<Call> conferenceable = ReflectionHelpers.getField(second, "mConferenceableCalls");
        conferenceable.add(first);
        ReflectionHelpers.callInstanceMethod(second, "fireConferenceableCallsChanged");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, b.buttonMerge.getVisibility());
        // Add call, Merge, Hold and Swap side by side in that order
        View[] row = {b.buttonAddCall, b.buttonMerge, b.buttonHold, b.buttonSwap};
        // Each button's right edge must not pass the next one's left edge, which checks the
        // left-to-right order.
        for (int i = 1; i < row.length; i++)
            assertTrue(row[i - 1].getRight() + " > " + row[i].getLeft(), row[i - 1].getRight() <= row[i].getLeft());

        b.buttonMerge.performClick();
        // The merge asks telecom to conference the current call with the held one, in that order.
        assertEquals("[tc@5552222+tc@5551111]", conferences.toString());
        b.buttonAddCall.performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callHeldWhileTheScreenIsHiddenShowsOnHoldOnReturn() {
        Call first = ring("5551111");
        ActivityOngoingCall activity = openScreen();
        swipe(screen(activity).answerBtn, 1000);
        // Add call: the main screen covers the in-call screen, which saves its state
        screenController.pause().saveInstanceState(new Bundle()).stop();
        // Answering the second call while the screen is stopped makes the proxy hold the first
        // call with no visible screen.
        ring("5552222").answer(0);
        ShadowLooper.idleMainLooper();
        assertEquals(Call.STATE_HOLDING, first.getState());

        screenController.restart().resume();
        // After restart and resume, the held caller must be shown from the state of the calls
        // rather than from events missed while hidden.
        assertEquals("5551111", digits(activity.findViewById(R.id.hold_contact_name)));
    }

    @Test
    public void chosenBackgroundIsShownBehindTheCall() throws IOException {
        ActivityOnCallUiBackground chooser = Robolectric.buildActivity(ActivityOnCallUiBackground.class).setup().get();
        // Choosing a background stores the choice before any call arrives.
        chooser.findViewById(R.id.sfondo6).performClick();
        ring("5553333");
        ActivityOngoingCall activity = openScreen();
        VideoLayout video = activity.findViewById(R.id.video_layout);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The screen plays the chosen background through VideoLayout, named after the chooser's
        // option.
        assertEquals("sfondo6.mp4", video.getPathOrUrl());
        // VideoLayout plays it from the app's assets
        try (AssetFileDescriptor fd = activity.getAssets().openFd(video.getPathOrUrl())) {
            // Opening the asset proves that the named file ships with the app and is not empty.
            assertTrue(fd.getLength() > 0);
        }

        chooser.findViewById(R.id.sfondo_null).performClick();
        // Choosing no background stores the literal string "null".
        assertEquals("null", SharedPrefApp.getOnCallBackground(app));
        // A screen built with no intent must then keep the video layout hidden.
        assertFalse(Robolectric.buildActivity(ActivityOngoingCall.class).setup().get()
                .findViewById(R.id.video_layout).getVisibility() == View.VISIBLE);
    }
}
