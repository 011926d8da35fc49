package com.garvidex.blockCalls.dialer.calllog;

import android.content.Context;
import android.provider.CallLog;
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
     * Empty number gives NONE. Otherwise the video bit of features picks IMS_VIDEO, e.g.
     * features=3 gives IMS_VIDEO and features=2 gives VOICE.
     */
    public static int getCallbackAction(String number, int features) {
        if (TextUtils.isEmpty(number)) {
            return CallbackAction.NONE;
        }
        return (features & CallLog.Calls.FEATURES_VIDEO) == CallLog.Calls.FEATURES_VIDEO ? CallbackAction.IMS_VIDEO : CallbackAction.VOICE;
    }

    public static int getCallbackAction(Context context, String number, int features, String countryIso) {
        return getCallbackAction(number, features);
    }
}
