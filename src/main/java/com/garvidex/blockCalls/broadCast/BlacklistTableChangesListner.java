package com.garvidex.blockCalls.broadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvidex.blockCalls.MainApplication;
import com.garvidex.blockCalls.service.ServiceHandleEvents;

/**
 * La classe che riceve i broadcast di modifiche sulla tabella della blacklist
 */

public class BlacklistTableChangesListner extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            // Any exception from clearing is swallowed, so the reload below always runs.
            MainApplication.blacklistCache.clear(); // invalida la cache
        } catch (Exception ignore) {
        }
        ServiceHandleEvents.reloadBlacklist(ctx, true);
    }
}
