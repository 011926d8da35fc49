/*
 * Callback interface with a single method that receives a method name string.
 */
package app.ads;

public interface ResultListener {

    void onResult(String methodName);

}
