/*
 * Screens each incoming call before it rings. onScreenCall takes the caller number only when it is
 * presented, runs it through BlockProcessCoreFunctions and answers telecom. The answer is either
 * an empty response, which lets the call go on, or a block response chosen by the saved block
 * mode. Every path ends in exactly one respondToCall. A blocked call is then logged internally and
 * notified, using the E.164 number the core worked out.
 */
package com.garvidex.blockCalls.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garvidex.blockCalls.preferenze.SharedPrefApp;
import com.garvidex.blockCalls.provider.InternalCallLogItem;
import com.garvidex.blockCalls.utility.BlockProcessCoreFunctions;
import com.garvidex.blockCalls.utility.Logger;
import com.garvidex.blockCalls.utility.MatchingPairReturn;
import com.garvidex.blockCalls.utility.NotificationsAndDialogs;

/**
 * Il servizio di call screening (ruolo ROLE_CALL_SCREENING): il sistema gli passa ogni chiamata in
 * arrivo prima che squilli. Il numero passa per BlockProcessCoreFunctions; se una regola lo blocca,
 * la chiamata è fermata secondo la modalità di blocco (R.array.block_mode_array_values), salvata
 * nel registro delle chiamate bloccate e notificata.
 */
public class ServiceCallScreening extends CallScreeningService {

    private static final String TAG = "ServiceCallScreening";

    // values of R.array.block_mode_array_values
    public static final int BLOCK_MODE_REJECT = 0;
    public static final int BLOCK_MODE_ANSWER_HANGUP = 1;
    /**
     * NORMAL only disallows the call; in the else branch the other two modes also set the reject
     * flag.
     */
    public static final int BLOCK_MODE_NORMAL = 2;

    @Override
    public void onScreenCall(@NonNull Call.Details callDetails) {
        // Before Q only incoming calls are screened; from Q outgoing ones come too and pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && callDetails.getCallDirection() != Call.Details.DIRECTION_INCOMING) {
            // An empty response lets the call through unchanged.
            respondToCall(callDetails, new CallResponse.Builder().build());
            return;
        }

        // a hidden caller (private, unknown, payphone) has no number
        String number = callDetails.getHandle() == null || callDetails.getHandlePresentation() != TelecomManager.PRESENTATION_ALLOWED
                ? null : callDetails.getHandle().getSchemeSpecificPart();
        // An empty handle is treated like a hidden one, so the core sees null whenever there is no
        // number.
        if (TextUtils.isEmpty(number))
            number = null;
        String phoneAccountId = callDetails.getAccountHandle() != null ? callDetails.getAccountHandle().getId() : null;

        // The default is no match. It stands when the core throws or protection is off, so a
        // failure lets the call ring.
        MatchingPairReturn match = new MatchingPairReturn(false, null);
        try {
            BlockProcessCoreFunctions core = new BlockProcessCoreFunctions(this, number).invoke();
            // nothing is blocked while neither the main switch nor a schedule protects
            if (core.isServiceStarted())
                match = core.incomingCallBlockHandler();
            // The number is replaced by the core's E.164 form for the log and the notification; if
            // the core throws first, the raw number is kept.
            number = core.getE164IncomingNumber();
        } catch (Exception e) {
            Logger.error(this, TAG, "onScreenCall()", e, false);
        }
        Logger.i(this, TAG, "onScreenCall() => blocked: " + match.isMatched);

        if (!match.isMatched) {
            respondToCall(callDetails, new CallResponse.Builder().build());
            return;
        }

        int blockMode = SharedPrefApp.getBlockMode(this);
        // Answer-and-hang-up needs P or later and the ANSWER_PHONE_CALLS permission. Without them
        // this mode takes the else branch, where the call is disallowed and also rejected because
        // the mode is not NORMAL.
        if (blockMode == BLOCK_MODE_ANSWER_HANGUP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            // the call rings silently, is answered and hung up
            CallResponse.Builder response = new CallResponse.Builder();
            // Silencing exists only from Q; on P the call rings audibly until answerAndHangUp
            // picks it up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                response.setSilenceCall(true);
            respondToCall(callDetails, response.build());
            // answerAndHangUp only posts delayed tasks, so onScreenCall returns at once.
            answerAndHangUp();
        } else {
            // where it can't be answered (no permission, before P), the call is rejected
            respondToCall(callDetails, new CallResponse.Builder()
                    .setDisallowCall(true)
                    .setRejectCall(blockMode != BLOCK_MODE_NORMAL)
                    .setSkipNotification(true)
                    .build());
        }

        // Every blocked call is logged and notified, whatever the block mode.
        InternalCallLogItem.insertIncomBlockedCallEntryAsync(getApplicationContext(), number, phoneAccountId);
        NotificationsAndDialogs.callBlockedNotification(getApplicationContext(), number, match.matchedFilter);
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    private void answerAndHangUp() {
        final TelecomManager telecomManager = (TelecomManager) getSystemService(TELECOM_SERVICE);
        Handler handler = new Handler(Looper.getMainLooper());
        // the call rings only once the screening answer is in
        handler.postDelayed(telecomManager::acceptRingingCall, 1000);
        // The hang-up runs one second after the answer and two seconds after screening, both on
        // the main looper. The delays are fixed, and both tasks are posted even if the caller has
        // already gone.
        handler.postDelayed(telecomManager::endCall, 2000);
    }
}
