/*
 * Callback interface with a single no-argument hook for leaving trial viewing.
 */
package cn.jzvd;

public interface QuitTryWatchListener {
    void quitTryWatch();
}
