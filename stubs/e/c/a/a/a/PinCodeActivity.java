/*
 * Stand-in for the PIN screen of the PIN-lock library (see e.c.a.a.a.n.e_2), which no Maven registry
 * serves; built in code. Started plainly (Settings, request code 11) it sets the PIN: typed, then
 * typed again to confirm; the PIN is stored and the result is RESULT_OK (two that differ start
 * over). With UNLOCK (from e.c.a.a.a.b) it asks for the stored PIN: the right one gives RESULT_OK,
 * a wrong one keeps the screen. Leaving it with back gives RESULT_CANCELED.
 */
package e.c.a.a.a;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import e.c.a.a.a.n.e_2;

public class PinCodeActivity extends AppCompatActivity {

    public static final String UNLOCK = "unlock";

    private e_2.AppLock lock;
    private TextView title;
    private EditText input;
    /** The PIN typed first while setting it, waiting for its confirmation. */
    private String typed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lock = e_2.c().b().with(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);

        title = new TextView(this);
        title.setId(android.R.id.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setGravity(Gravity.CENTER);
        title.setText(getIntent().getBooleanExtra(UNLOCK, false) ? "Enter your PIN" : "Choose a PIN");
        content.addView(title);

        input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setGravity(Gravity.CENTER);
        content.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText("OK");
        ok.setOnClickListener(v -> onOk(input.getText().toString()));
        content.addView(ok);

        setContentView(content);
    }

    private void onOk(String pin) {
        input.setText("");
        // Any non-empty length is accepted, while LolliPin's PIN screen takes a PIN of its fixed
        // length, four digits by default.
        if (pin.isEmpty()) return;
        if (getIntent().getBooleanExtra(UNLOCK, false)) {
            if (lock.isPin(pin)) done();
            else title.setText("Wrong PIN, try again");
        } else if (typed == null) {
            typed = pin;
            title.setText("Type the PIN again");
        } else if (typed.equals(pin)) {
            lock.setPin(pin);
            done();
        } else {
            typed = null;
            title.setText("The PINs differ: choose a PIN");
        }
    }

    private void done() {
        setResult(RESULT_OK);
        finish();
    }
}
