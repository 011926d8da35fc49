/*
 * Stand-in for the lock manager of a PIN-lock library that reached the app under its minified name
 * (e.c.a.a.a.n.e_2, LolliPin's LockManager by its use); no Maven registry serves that library.
 * ActivitySettings calls e_2.c().b().c() after a PIN code was set: the singleton, its app lock,
 * and enabling that lock. The lock keeps the PIN and its enabled state in the preferences file
 * "pin_lock", so both survive a restart; the PIN screen (e.c.a.a.a.PinCodeActivity) and the
 * lock-aware base activity (e.c.a.a.a.b) give it that file through with(Context).
 */
package e.c.a.a.a.n;

import android.content.Context;
import android.content.SharedPreferences;

public class e_2 {

    private static e_2 instance;

    private final AppLock appLock = new AppLock();

    /** The singleton (getInstance). */
    public static synchronized e_2 c() {
        if (instance == null) instance = new e_2();
        return instance;
    }

    /** The app lock (getAppLock). */
    public AppLock b() {
        return appLock;
    }

    public static class AppLock {

        private static final String ENABLED = "enabled";
        private static final String PIN = "pin";

        private SharedPreferences prefs;

        /** Reads and writes the lock in this context's app from now on. */
        public AppLock with(Context context) {
            prefs = context.getSharedPreferences("pin_lock", Context.MODE_PRIVATE);
            return this;
        }

        /** Enables the lock (enable). */
        public void c() {
            prefs.edit().putBoolean(ENABLED, true).apply();
        }

        public void setPin(String pin) {
            // Stores the PIN as typed, while LolliPin's lock keeps a salted hash of it and checks
            // a typed PIN by comparing hashes.
            prefs.edit().putString(PIN, pin).apply();
        }

        public boolean isPin(String pin) {
            return pin.equals(prefs.getString(PIN, null));
        }

        /** Enabled with a PIN set: a set-up left without a PIN leaves nothing to ask for. */
        public boolean isLocked() {
            return prefs.getBoolean(ENABLED, false) && prefs.contains(PIN);
        }
    }
}
