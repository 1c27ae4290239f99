/*
 * Callback interface with two hooks: a time mark reached, and playback complete.
 */
package cn.jzvd;

public interface OneMinuteListener {
    void arriveOneMinute();

    void playComplete();
}
