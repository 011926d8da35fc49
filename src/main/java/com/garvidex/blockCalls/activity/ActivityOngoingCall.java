/*
 * Shows the calls that ServiceInCall holds and lets the user act on them. onCreate registers with
 * ServiceInCall to receive the InCallService, which is used only for the mute and speaker state.
 * update() recomputes the primary and held calls from ServiceInCall.getDialerCalls() on resume, on
 * a new intent and on each call update or disconnect. It also registers this activity with every
 * call, so changes keep flowing back to it. The buttons act on mPrimary and mHeld as the last
 * update left them, and onDestroy removes all the listeners.
 */
package com.garvidex.blockCalls.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garvidex.blockCalls.R;
import com.garvidex.blockCalls.databinding.ActivityOngoingCallBinding;
import com.garvidex.blockCalls.databinding.DialerDialpadKeyLayoutBinding;
import com.garvidex.blockCalls.databinding.DialerIncallDialpadFragmentLayoutBinding;
import com.garvidex.blockCalls.databinding.OnGoingCallBinding;
import com.garvidex.blockCalls.dialer.calllog.ContactEntry;
import com.garvidex.blockCalls.dialer.incall.call.DialerCall;
import com.garvidex.blockCalls.dialer.incall.call.SecondaryInfo;
import com.garvidex.blockCalls.fragment.OnHoldFragment;
import com.garvidex.blockCalls.interfaces.DialerCallListener;
import com.garvidex.blockCalls.interfaces.InCallServiceListener;
import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.AbstractItemList;
import com.garvidex.blockCalls.provider.ItemIncomBlackList;
import com.garvidex.blockCalls.service.ServiceInCall;
import com.garvidex.blockCalls.utility.ContactsUtil;
import com.garvidex.blockCalls.utility.Utility;

import java.util.List;

/**
 * The in-call screen: the primary call (ringing first, then the live one) with its controls, the
 * held call in the on-hold banner, and the background chosen in ActivityOnCallUiBackground.
 */
public class ActivityOngoingCall extends AppCompatActivity implements InCallServiceListener, DialerCallListener {
    /**
     * This tag finds the banner fragment again on later updates, so it is replaced or removed
     * rather than stacked.
     */
    private static final String ON_HOLD_TAG = "on_hold";

    private ActivityOngoingCallBinding mBinding;
    private OnGoingCallBinding mCallLayout;
    private DialerIncallDialpadFragmentLayoutBinding mDialpad;
    /**
     * This stays null until the service hands it over; the mute and speaker buttons do nothing
     * while it is null.
     */
    private InCallService mInCallService;
    private DialerCall mPrimary;
    private DialerCall mHeld;

    /**
     * NEW_TASK lets a non-activity context start the screen. SINGLE_TOP reuses an instance already
     * on top, which then gets onNewIntent and refreshes through update().
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityOngoingCall.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ringing call shows over the lock screen and wakes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        mBinding = ActivityOngoingCallBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mCallLayout = mBinding.ongoingCallLayout;
        showBackground();

        // The drag and click handlers act on mPrimary as the latest update() set it.
        mCallLayout.answerBtn.setOnDragCompletedListener(button -> mPrimary.answer());
        mCallLayout.rejectBtn.setOnDragCompletedListener(button -> mPrimary.reject());
        mCallLayout.replyWithSms.setOnClickListener(v -> rejectWithSms());
        mCallLayout.rejectAndBlockCaller.setOnClickListener(v -> rejectAndBlock());
        mCallLayout.call.setOnClickListener(v -> mPrimary.disconnect());
        mCallLayout.buttonHold.setOnClickListener(v -> toggleHold());
        mCallLayout.buttonMute.setOnClickListener(v -> toggleMute());
        mCallLayout.buttonSpeaker.setOnClickListener(v -> toggleSpeaker());
        mCallLayout.buttonKeypad.setOnClickListener(v -> showDialpad(true));
        mCallLayout.buttonSwap.setOnClickListener(v -> swap());
        // The merge button is shown only when telecom lists the held call as conferenceable with
        // the primary.
        mCallLayout.buttonMerge.setOnClickListener(v -> mPrimary.getTelecomCall().conference(mHeld.getTelecomCall()));
        mCallLayout.buttonAddCall.setOnClickListener(v -> startActivity(new Intent(this, ActivityMain.class)));
        // Registers for the setInCallService and clearInCallService callbacks.
        ServiceInCall.addListener(this);
    }

    /**
     * The chosen video plays behind the call; "null" (None) leaves the plain background.
     */
    private void showBackground() {
        String background = SharedPrefApp.getOnCallBackground(this);
        // This compares with the literal text "null", not with a null reference.
        if ("null".equals(background)) {
            mBinding.videoLayout.setVisibility(View.GONE);
        } else {
            mBinding.videoLayout.setPathOrUrl(background);
            mBinding.videoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        update();
    }

    @Override
    protected void onResume() {
        super.onResume();
        update();
    }

    @Override
    protected void onDestroy() {
        ServiceInCall.removeListener(this);
        // Detaches from every call still listed, because update() attached to each of them.
        for (DialerCall call : ServiceInCall.getDialerCalls()) {
            call.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void setInCallService(InCallService inCallService) {
        mInCallService = inCallService;
    }

    @Override
    public void clearInCallService() {
        mInCallService = null;
    }

    /**
     * Picks the primary call (a ringing one first, then any call not on hold) and the held one,
     * and shows them. With no call left the screen closes.
     */
    private void update() {
        List<DialerCall> calls = ServiceInCall.getDialerCalls();
        mPrimary = null;
        mHeld = null;
        // Takes the first call of the lowest rank below 3. For example, with a held call A and an
        // active call B, rank 0 finds nothing and rank 1 picks B. Ended calls never become
        // primary.
        for (int rank = 0; rank < 3 && mPrimary == null; rank++) {
            for (DialerCall call : calls) {
                if (rank(call.getState()) == rank) {
                    mPrimary = call;
                    break;
                }
            }
        }
        for (DialerCall call : calls) {
            // Attaching here means call updates and disconnects run update() again.
            call.addListener(this);
            // The held slot takes the first other call that has not ended. With a ringing call C
            // and an active call B, C is primary and B is held.
            if (call != mPrimary && mHeld == null && rank(call.getState()) < 3) mHeld = call;
        }
        // When only ended calls are left, or none at all, the screen closes.
        if (mPrimary == null) {
            finish();
            return;
        }
        int state = mPrimary.getState();
        ContactEntry entry = ContactEntry.buildCacheEntryFromCall(this, mPrimary, true);
        boolean hasName = !TextUtils.isEmpty(entry.namePrimary);
        mCallLayout.captionLayout.textCaller.setText(hasName ? entry.namePrimary : entry.number);
        // With a name, the number goes on the second line; without one, the number is the main
        // line and the second line is cleared.
        mCallLayout.captionLayout.textCallerNumber.setText(hasName ? entry.number : null);
        mCallLayout.textStatus.setText(getStatus(state));
        if (state == Call.STATE_ACTIVE) {
            long connected = mPrimary.getTelecomCall().getDetails().getConnectTimeMillis();
            // The Chronometer counts on the elapsedRealtime clock, while the connect time is
            // wall-clock. For a call connected 65000 ms ago, base = elapsedRealtime() - 65000, and
            // the timer shows 01:05.
            mCallLayout.captionLayout.timer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - connected));
            mCallLayout.captionLayout.timer.start();
            mCallLayout.captionLayout.timer.setVisibility(View.VISIBLE);
        } else {
            mCallLayout.captionLayout.timer.stop();
            mCallLayout.captionLayout.timer.setVisibility(View.GONE);
        }

        // A ringing call shows only the answer and reject controls; the call buttons and the
        // hang-up button are hidden until it is answered.
        boolean ringing = state == Call.STATE_RINGING;
        mCallLayout.answerRejectMainLayout.setVisibility(ringing ? View.VISIBLE : View.GONE);
        mCallLayout.buttonMainLayout.setVisibility(ringing ? View.GONE : View.VISIBLE);
        mCallLayout.call.setVisibility(ringing ? View.GONE : View.VISIBLE);
        mCallLayout.buttonHold.setSelected(state == Call.STATE_HOLDING);
        mCallLayout.buttonSwap.setVisibility(mHeld != null ? View.VISIBLE : View.GONE);
        mCallLayout.buttonMerge.setVisibility(mHeld != null
                && mPrimary.getTelecomCall().getConferenceableCalls().contains(mHeld.getTelecomCall()) ? View.VISIBLE : View.GONE);
        // Without the service, or without an audio state, mute and speaker are shown unselected.
        CallAudioState audio = mInCallService != null ? mInCallService.getCallAudioState() : null;
        mCallLayout.buttonMute.setSelected(audio != null && audio.isMuted());
        mCallLayout.buttonSpeaker.setSelected(audio != null && audio.getRoute() == CallAudioState.ROUTE_SPEAKER);
        showHeldCall();
    }

    /**
     * 0 ringing, 1 live, 2 on hold, 3 ended.
     */
    private static int rank(int state) {
        // Dialing, connecting, active and any other state all rank 1.
        if (state == Call.STATE_RINGING) return 0;
        if (state == Call.STATE_HOLDING) return 2;
        if (state == Call.STATE_DISCONNECTED) return 3;
        return 1;
    }

    /**
     * Returns a string resource id; any state not listed shows the connecting text.
     */
    private int getStatus(int state) {
        switch (state) {
            case Call.STATE_RINGING:
                return R.string.status_call_incoming;
            case Call.STATE_DIALING:
                return R.string.status_call_dialing;
            case Call.STATE_ACTIVE:
                return R.string.status_call_active;
            case Call.STATE_HOLDING:
                return R.string.status_call_holding;
            case Call.STATE_DISCONNECTED:
                return R.string.status_call_disconnected;
            default:
                return R.string.status_call_connecting;
        }
    }

    /**
     * The on-hold banner shows the second call, or goes away when there is none.
     */
    private void showHeldCall() {
        // Once the state is saved the banner waits for onResume, which calls update() again.
        if (getSupportFragmentManager().isStateSaved()) return;
        Fragment shown = getSupportFragmentManager().findFragmentByTag(ON_HOLD_TAG);
        if (mHeld == null) {
            // commitNow makes the banner match the current calls before the next update() runs.
            if (shown != null) getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
            return;
        }
        ContactEntry entry = ContactEntry.buildCacheEntryFromCall(this, mHeld, true);
        boolean hasName = !TextUtils.isEmpty(entry.namePrimary);
        // The label is the name when one is known, else the number; the flag passed with it is
        // true exactly when the number is used.
        SecondaryInfo info = new SecondaryInfo(hasName ? entry.namePrimary : entry.number, !hasName, mHeld.isConference());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.incall_on_hold_banner, OnHoldFragment.newInstance(info), ON_HOLD_TAG)
                .commitNow();
    }

    /**
     * Rejects the ringing call and opens the SMS app addressed to the caller, when the network
     * gives the number.
     */
    private void rejectWithSms() {
        // When the number is empty, only the reject happens.
        String number = mPrimary.getNumber();
        mPrimary.reject();
        if (!TextUtils.isEmpty(number))
            Utility.openSmsWithNumber(this, number);
    }

    /**
     * Rejects the ringing call and puts its number in the blacklist.
     */
    private void rejectAndBlock() {
        String number = mPrimary.getNumber();
        mPrimary.reject();
        // With no number, or with the number already listed, only the reject happens, so no
        // duplicate entry is made.
        if (TextUtils.isEmpty(number) || ItemIncomBlackList.getItemByNumber(getContentResolver(), number) != null) {
            return;
        }
        ItemIncomBlackList item = new ItemIncomBlackList();
        // Links the entry to whatever contact id the lookup finds for the number.
        item.setIdContatto(ContactsUtil.getContactIDbyNumber(this, number));
        item.setNumero(number);
        // Type 6 is the blacklist type checkNumberInList reads (as in ActivityLogBlockedCalls).
        item.setType(AbstractItemList.BlacklistType.MAIN_INCOMING);
        ItemIncomBlackList.insert(this, item);
    }

    private void toggleHold() {
        // The hold button's selected state is refreshed by the update that follows the call's
        // state change.
        if (mPrimary.getState() == Call.STATE_HOLDING) mPrimary.unhold();
        else mPrimary.hold();
    }

    private void swap() {
        // The held call is kept in a local, so unhold() targets the call that was held when the
        // button was pressed, even if an update reassigns mHeld.
        DialerCall held = mHeld;
        mPrimary.hold();
        held.unhold();
    }

    private void toggleMute() {
        if (mInCallService == null) return;
        CallAudioState audio = mInCallService.getCallAudioState();
        // A missing audio state counts as unmuted, so the press mutes; update() then refreshes the
        // button.
        mInCallService.setMuted(audio == null || !audio.isMuted());
        update();
    }

    private void toggleSpeaker() {
        if (mInCallService == null) return;
        CallAudioState audio = mInCallService.getCallAudioState();
        boolean speaker = audio != null && audio.getRoute() == CallAudioState.ROUTE_SPEAKER;
        // From the speaker the route goes back to wired or earpiece; from any other route it goes
        // to the speaker.
        mInCallService.setAudioRoute(speaker ? CallAudioState.ROUTE_WIRED_OR_EARPIECE : CallAudioState.ROUTE_SPEAKER);
        update();
    }

    /**
     * The keypad over the call screen; each key sends its tone to the primary call.
     */
    private void showDialpad(boolean show) {
        // The keypad is inflated into its container on first use only; later calls just show or
        // hide it.
        if (mDialpad == null) {
            mDialpad = DialerIncallDialpadFragmentLayoutBinding.inflate(getLayoutInflater(), mBinding.dialerFragment, true);
            mDialpad.dialpadBack.setOnClickListener(v -> showDialpad(false));
            mDialpad.dialPad.key1.setOnClickListener(v -> sendDigit('1'));
            // keys[i] pairs with digits[i]: keys[0] is key0 and sends '0', keys[9] is keyStar and
            // sends '*'. key1 is wired separately above.
            DialerDialpadKeyLayoutBinding[] keys = {mDialpad.dialPad.key0, mDialpad.dialPad.key2, mDialpad.dialPad.key3,
                    mDialpad.dialPad.key4, mDialpad.dialPad.key5, mDialpad.dialPad.key6, mDialpad.dialPad.key7,
                    mDialpad.dialPad.key8, mDialpad.dialPad.key9, mDialpad.dialPad.keyStar, mDialpad.dialPad.keyHex};
            char[] digits = {'0', '2', '3', '4', '5', '6', '7', '8', '9', '*', '#'};
            for (int i = 0; i < keys.length; i++) {
                // The lambda needs an effectively final copy of the loop's digit.
                char digit = digits[i];
                keys[i].getRoot().setOnClickListener(v -> sendDigit(digit));
            }
        }
        mBinding.dialerFragment.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void sendDigit(char digit) {
        // Each pressed digit is shown in the keypad field and played as a DTMF tone on the primary
        // call.
        mDialpad.digitsEditText.append(String.valueOf(digit));
        mPrimary.playDtmf(digit);
    }

    @Override
    public void onDialerCallDisconnect() {
        // update() may close the screen here, if this was the last live call.
        update();
    }

    @Override
    public void onDialerCallUpdate() {
        update();
    }

    /**
     * The remaining callbacks change nothing on this screen.
     */
    @Override
    public void onDialerCallSessionModificationStateChange() {
    }

    @Override
    public void onDialerCallUpgradeToVideo() {
    }

    @Override
    public void onWiFiToLteHandover() {
    }

    @Override
    public void onHandoverToWifiFailure() {
    }

    @Override
    public void onInternationalCallOnWifi() {
    }

    @Override
    public void onDialerCallChildNumberChange() {
    }

    @Override
    public void onDialerCallLastForwardedNumberChange() {
    }
}
