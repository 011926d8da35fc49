package com.garvidex.blockCalls.dialer.calllog;

import android.content.Context;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CallbackActionHelper {

    @Retention(RetentionPolicy.SOURCE)
    public @interface CallbackAction {
        int NONE = 0;
        int IMS_VIDEO = 1;
        int VOICE = 2;
    }

    /**
     * Empty str gives NONE. Otherwise bit 0 of i picks IMS_VIDEO, e.g. i=3 gives 1 and i=2 gives
     * VOICE.
     */
    public static int getCallbackAction(String str, int i) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return (i & 1) == 1 ? 1 : 2;
    }

    public static int getCallbackAction(Context context, String str, int i, String str2) {
        return getCallbackAction(str, i);
    }
}
