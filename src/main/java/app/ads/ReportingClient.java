/*
 * Sends stored custom reports to a reporting backend through a lazily built Retrofit service.
 * uploadReports saves the given config, then calls sendPendingReports, which fetches the pending
 * list and posts it; on success the returned list is saved back through CustomReportingUtils.
 * postReport tracks each dispatch through the list's status: IN_DISPATCH before sending, then
 * DISPATCHED on a successful response. An error response or network failure sets it back to
 * AVAILABLE so it can be sent again.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calldorado.network.db.CustomReportingList;
import com.calldorado.network.db.CustomReportingUtils;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportingClient {

    private static final String tag = "Kj1";
    private static Retrofit retrofit;
    private static ReportingService reportingService;

    private ReportingClient() {
    }

    /**
     * Double-checked locking builds the client once. The first caller's context goes into the
     * header interceptor used for every later request.
     */
    public static ReportingService getService(Context context) {
        if (reportingService == null) {
            synchronized (ReportingClient.class) {
                if (reportingService == null) {
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new HeaderInterceptor(context))
                            .build();
                    retrofit = new Retrofit.Builder()
                            .baseUrl("https://adreporting-api.example")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build();

                    // Retrofit.create generates the implementation of the ReportingService
                    // interface.
                    reportingService = retrofit.create(ReportingService.class);
                }
            }
        }

        return reportingService;
    }

    public static void sendPendingReports(Context context) {
        CustomReportingList pendingReports = CustomReportingUtils.getPendingReports(context);
        ReportingClient.postReport(context, pendingReports, new ReportingCallback() {
            @Override
            public void onSuccess(CustomReportingList report) {
                try {
                    // Exceptions while saving are caught so they do not escape the response
                    // callback.
                    CustomReportingUtils.saveReports(context, report);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                Logger2.warn(tag, "onFail: response code = " + errorCode + ", message = " + errorMessage);
            }

        });
    }

    public static void uploadReports(Context context, ReportingConfig reportingConfig) {
        try {
            // If saving the config throws, the pending reports are not sent.
            CustomReportingUtils.saveConfig(context, reportingConfig);
            ReportingClient.sendPendingReports(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void postReport(Context context, @NonNull CustomReportingList report, ReportingCallback callback) {
        // The status changes before the call is enqueued, so the list already shows as in dispatch
        // while the request is pending.
        report.setStatus(context, ReportStatus.IN_DISPATCH);
        Call<JSONObject> call = ReportingClient.getService(context).sendReport(report);

        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // isSuccessful means an HTTP status from 200 to 299.
                if (response.isSuccessful()) {
                    report.setStatus(context, ReportStatus.DISPATCHED);
                    if (callback != null) {
                        callback.onSuccess(report);
                    }
                } else {
                    report.setStatus(context, ReportStatus.AVAILABLE);
                    if (callback != null) {
                        callback.onFail(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                report.setStatus(context, ReportStatus.AVAILABLE);
                if (callback != null) {
                    // Network failures reach the callback as code 0 with a fixed message; the
                    // cause is only logged.
                    callback.onFail(0, "Failed to reach servers");
                }
                Logger2.warn(tag, "onFailure: " + t.toString());
            }
        });
    }

    private interface ReportingCallback {
        void onSuccess(CustomReportingList report);

        void onFail(int errorCode, String errorMessage);
    }
}
