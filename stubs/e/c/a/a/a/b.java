/*
 * Stand-in for the base activity of a PIN-lock library that reached the app under its minified
 * name (e.c.a.a.a.b, LolliPin's PinCompatActivity by its use); no Maven registry serves that
 * library. An AppCompatActivity that, while the lock (e.c.a.a.a.n.e_2) is enabled, asks for the
 * PIN on PinCodeActivity when it opens: the screen stays under the PIN screen until the right PIN
 * is typed, and closes when the PIN screen is left without it.
 */
package e.c.a.a.a;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import e.c.a.a.a.n.e_2;

public class b extends AppCompatActivity {

    private final ActivityResultLauncher<Intent> unlock = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() != RESULT_OK) finish();
            }
    );

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks only when the screen is first created, not again on each return from the
        // background, as LolliPin's lock does once its timeout has passed.
        if (savedInstanceState == null && e_2.c().b().with(this).isLocked())
            unlock.launch(new Intent(this, PinCodeActivity.class).putExtra(PinCodeActivity.UNLOCK, true));
    }
}
