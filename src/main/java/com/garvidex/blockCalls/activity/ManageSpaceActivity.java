/*
 * Lets the user wipe the app's local data from a separate screen. The button starts a background
 * task that clears the default preferences and deletes the top-level entries of the app's data
 * directory, keeping the shared_prefs folder but not its files. The task then writes the
 * enable_ads flag again and ends the process.
 */
package com.garvidex.blockCalls.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.garvidex.blockCalls.R;

import java.io.File;

public class ManageSpaceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_space);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow and
        // title are set only when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.manage_space_title);
        }

        // configura la generalDescription
        TextView generalDescription = findViewById(R.id.general_description);
        generalDescription.setText(getString(R.string.manage_space_description, getString(R.string.app_name_icon)));

        // listener del pulsante di eliminazione dei dati
        Button clearCache = findViewById(R.id.clearDataButton);
        // AsyncTask runs the deletion off the main thread; each tap starts a new task.
        clearCache.setOnClickListener(v -> new DeleteCacheTask().execute());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in onCreate; any other item falls through to
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DeleteCacheTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Works depth-first and returns false at the first child that fails or a directory that
         * can't be listed. With exclude set, the contents are deleted but dir stays. Example: an
         * excluded folder holding two deletable files returns true and remains in place.
         */
        public boolean deleteRecursively(File dir, boolean exclude) {
            // una directory esclusa non conta come errore
            boolean success = dir != null && exclude;
            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                if (children == null) {
                    return false;
                }
                for (String child : children) {
                    boolean result = deleteRecursively(new File(dir, child), false);
                    if (!result) {
                        return false;
                    }
                }
            }
            if ((dir != null) && !exclude) {
                success = dir.delete();
            }
            return success;
        }

        public boolean deleteAppData() {
            boolean success = true;
            // The parent of the cache directory is the app's private data directory. Every
            // top-level entry in it is attempted, and only the one named shared_prefs (in any
            // case) is excluded.
            File appDataFilesDir = new File(getCacheDir().getParent());
            if (appDataFilesDir.exists()) {
                String[] children = appDataFilesDir.list();
                if (children == null) {
                    return false;
                }
                for (String internalDir : children) {
                    File file = new File(appDataFilesDir, internalDir);
                    boolean isSharedPrefs = internalDir.equalsIgnoreCase("shared_prefs");
                    // Every directory is attempted even after a failure; the result still
                    // records that one failed.
                    success = deleteRecursively(file, isSharedPrefs) && success;
                }
            }
            return success;
        }

        @SuppressLint("ApplySharedPref")
        @Override
        protected Boolean doInBackground(Void... voids) {
            // cancella tutte le shared preferences
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ManageSpaceActivity.this);
            // commit writes synchronously, so the preferences are empty on disk before the files
            // under the data directory are removed.
            sharedPref.edit().clear().commit();

            // Elimina le directory dei dati dell'app
            boolean deleteExecuted = deleteAppData();

            // Riabilita la pubblicità
            SharedPreferences prefs = getSharedPreferences("my_shared_preference.xml", MODE_PRIVATE);
            SharedPreferences.Editor editorMain = prefs.edit();
            // The flag is written after the deletion, so it survives the wipe; the shared_prefs
            // directory itself was not removed.
            editorMain.putBoolean("enable_ads", true).commit();
            return (deleteExecuted);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Ends the process whether or not the deletion succeeded, so no in-memory state from
            // before the wipe carries on.
            System.exit(0);
        }
    }
}
