/*
 * Callback carrying a single onComplete notification with no result.
 */
package cn.dradario.apps;

public interface CompletionCallback {
    public void onComplete();
}
