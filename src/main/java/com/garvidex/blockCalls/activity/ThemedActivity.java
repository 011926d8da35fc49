/*
 * Gives every subclass the app's background colour, unless it overrides allowsCustomBackground to
 * return true, and an up arrow that finishes the activity instead of navigating to a declared
 * parent.
 */
package com.garvidex.blockCalls.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.garvidex.blockCalls.R;

/**
 * Base of the screens with the app's action bar and a back arrow. A screen that does not allow a
 * custom background gets the plain background colour of the app.
 */
public abstract class ThemedActivity extends AppCompatActivity {

    boolean allowsCustomBackground() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!allowsCustomBackground()) {
            getWindow().setBackgroundDrawableResource(R.color.sfondo);
        }
        // The action bar is null when the theme supplies none; a subclass that sets a Toolbar
        // later has to enable the arrow itself, as BaseBannerActivity does.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow just closes this screen and returns to whatever started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
