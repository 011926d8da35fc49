/*
 * A single-method interface, so a lambda can supply the click decision.
 */
package interceptor;

/**
 * Decides whether a view's own click listener takes the click instead of its default action.
 */
public interface ClickInterceptor {
    boolean shouldIntercept();
}
