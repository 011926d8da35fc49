/*
 * Holds one static no-argument method whose body does nothing when called.
 */
package app.fileerrors;

public abstract class WarmupStub {

    public static void warmup() {
    }
}
