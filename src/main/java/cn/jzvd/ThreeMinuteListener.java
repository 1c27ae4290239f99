/*
 * Callback interface with a single hook that receives a long time value.
 */
package cn.jzvd;

public interface ThreeMinuteListener {
    void arriveThreeMinute(long mCurrentTimeInt);
}
