/*
 * Declares two callbacks, one receiving an AdLoader2 and one without arguments.
 */
package app.ads;

public interface LoadListener {
    public void onResult(AdLoader2 loader);
    public void onComplete();
}
