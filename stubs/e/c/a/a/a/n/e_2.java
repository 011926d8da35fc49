/*
 * Stand-in for the lock manager of a PIN-lock library that reached the app under its minified name
 * (e.c.a.a.a.n.e_2, LolliPin's LockManager by its use); no Maven registry serves that library.
 * ActivitySettings calls e_2.c().b().c() after a PIN code was set: the singleton, its app lock,
 * and enabling that lock. The stand-in keeps the enabled state in memory; nothing else reads it.
 */
package e.c.a.a.a.n;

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

        private boolean enabled;

        /** Enables the lock (enable). */
        public void c() {
            enabled = true;
        }
    }
}
