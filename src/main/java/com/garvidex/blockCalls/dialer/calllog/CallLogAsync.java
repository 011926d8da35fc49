/*
 * Reads the most recent outgoing number from the system call log off the main thread and hands it
 * to a callback. getLastOutgoingCall packs the arguments into an AsyncTask. The task queries the
 * call log in doInBackground and passes the string to the callback from onPostExecute, on the main
 * thread.
 */
package com.garvidex.blockCalls.dialer.calllog;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.CallLog;

public class CallLogAsync {
    public AsyncTask getLastOutgoingCall(GetLastOutgoingCallArgs args) {
        // The returned task can be kept to cancel or check it. The args are passed both to the
        // constructor, for the callback, and to execute, for the context.
        return new LastOutgoingCallTask(args.callback).execute(new GetLastOutgoingCallArgs[]{args});
    }

    public interface OnLastOutgoingCallComplete {
        void lastOutgoingCall(String number);
    }

    public static class GetLastOutgoingCallArgs {
        public final Context context;
        public final OnLastOutgoingCallComplete callback;

        public GetLastOutgoingCallArgs(Context context, OnLastOutgoingCallComplete callback) {
            this.context = context;
            this.callback = callback;
        }
    }

    private static class LastOutgoingCallTask extends AsyncTask {
        private final OnLastOutgoingCallComplete callback;

        public LastOutgoingCallTask(OnLastOutgoingCallComplete callback) {
            this.callback = callback;
        }

        protected void deliverResult(String result) {
            this.callback.lastOutgoingCall(result);
        }

        /**
         * Queries once per argument, so the last successful query wins. An exception returns what
         * was found so far, "" if the first query fails, and an empty array also gives "".
         */
        protected String queryLastOutgoingCall(GetLastOutgoingCallArgs... callLogQueryArgsArr) {
            String lastOutgoingCall = "";
            for (GetLastOutgoingCallArgs callLogQueryArgs : callLogQueryArgsArr) {
                try {
                    lastOutgoingCall = CallLog.Calls.getLastOutgoingCall(callLogQueryArgs.context);
                } catch (Exception e) {
                    return lastOutgoingCall;
                }
            }
            return lastOutgoingCall;
        }

        @Override
        protected Object doInBackground(Object[] objs) {
            // The raw Object[] is cast to the args array type. This works because execute was
            // given a GetLastOutgoingCallArgs[].
            return queryLastOutgoingCall((GetLastOutgoingCallArgs[]) objs);
        }

        @Override
        protected void onPostExecute(Object obj) {
            deliverResult((String) obj);
        }
    }
}
