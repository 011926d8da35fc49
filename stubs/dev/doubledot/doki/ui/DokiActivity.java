/*
 * Stand-in for the Doki library's screen (dev.doubledot.doki.ui.DokiActivity), which no Maven
 * registry serves. The real screen downloads dontkillmyapp.com advice for the device maker; this
 * one stays local: it names the device maker, explains why battery optimisation stops the
 * blocker, tells whether the app is already exempt, and has a button to the system settings.
 */
package dev.doubledot.doki.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class DokiActivity extends AppCompatActivity {

    private TextView status;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setText("Battery optimisation on your " + Build.MANUFACTURER + " " + Build.MODEL);
        content.addView(title);

        TextView body = new TextView(this);
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        body.setPadding(0, pad, 0, pad);
        body.setText("Many phones stop apps in the background to save battery. When that happens to "
                + "this app, calls are no longer checked and nothing gets blocked.\n\n"
                + "Open the battery settings, find this app and choose \"Don't optimise\" "
                + "(on some phones \"Unrestricted\" or \"No restrictions\"). Some makers also have "
                + "their own app killer, often called auto-start or protected apps: allow this app "
                + "there as well.");
        content.addView(body);

        status = new TextView(this);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.addView(status);

        Button open = new Button(this);
        open.setText("Open battery settings");
        open.setOnClickListener(v -> openBatterySettings());
        content.addView(open);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean exempt = pm != null && pm.isIgnoringBatteryOptimizations(getPackageName());
        status.setText(exempt ? "This app is already exempt from battery optimisation."
                : "This app is still subject to battery optimisation.");
    }

    /** The list of battery optimisations, or this app's details page where that list is missing. */
    private void openBatterySettings() {
        try {
            startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + getPackageName())));
        }
    }
}
