package com.dralatec.happylearn.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 * <p>
 * Example of showing a 30 second countdown in a text field:
 * <p>
 * <pre class="prettyprint">
 * new CountDownTimerCopyFromAPI26(30000, 1000) {
 * <p>
 * public void onTick(long millisUntilFinished) {
 * mTextField.setText("seconds remaining: " + millisUntilFinished / 1000);
 * }
 * <p>
 * public void onFinish() {
 * mTextField.setText("done!");
 * }
 * }.start();
 * </pre>
 * <p>
 * The calls to {@link #onTick(long)} are synchronized to this object so that
 * one call to {@link #onTick(long)} won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * {@link #onTick(long)} takes an amount of time to execute that is significant
 * compared to the countdown interval.
 */
public abstract class CountDownTimerCopyFromAPI26 {

    /**
     * Time in {@link SystemClock#elapsedRealtime()} millis when the countdown should stop.
     */
    private long mStopTimeInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;


    private String TAG = "CountDownTimer-26";

    public CountDownTimerCopyFromAPI26(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        // handleMessage checks mCancelled under the same lock, so a message already dequeued does
        // not call back after cancel returns.
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimerCopyFromAPI26 start() {

        mCancelled = false;
        // A duration of zero or less calls onFinish at once, on the calling thread, with no
        // onTick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        Log.i(TAG, "start → mMillisInFuture = " + mMillisInFuture + ", seconds = " + mMillisInFuture / 1000);
        // The end time is fixed once using elapsedRealtime, which counts deep sleep. Each tick
        // computes the remaining time from this value instead of counting intervals.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        Log.i(TAG, "start → mStopTimeInFuture = " + mStopTimeInFuture);
        // The first message is sent without delay, so the first onTick comes almost immediately
        // with nearly the full duration.
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimerCopyFromAPI26.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                Log.i(TAG, "handleMessage → elapsedRealtime = " + SystemClock.elapsedRealtime());
                Log.i(TAG, "handleMessage → millisLeft = " + millisLeft + ", seconds = " + millisLeft / 1000);

                if (millisLeft <= 0) {
                    Log.i(TAG, "onFinish → millisLeft = " + millisLeft);
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    Log.i(TAG, "before onTick → lastTickStart = " + lastTickStart);
                    Log.i(TAG, "before onTick → millisLeft = " + millisLeft + ", seconds = " + millisLeft / 1000);
                    onTick(millisLeft);
                    // take into account user's onTick taking time to execute
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    Log.i(TAG, "after onTick → lastTickDuration = " + lastTickDuration);
                    Log.i(TAG, "after onTick → elapsedRealtime = " + SystemClock.elapsedRealtime());


                    long delay;
                    // Within the last partial interval, the timer waits only for the time left.
                    // For example, with 500 ms left and an onTick taking 20 ms, the delay is 480.
                    if (millisLeft < mCountdownInterval) {
                        // just delay until done
                        delay = millisLeft - lastTickDuration;
                        Log.i(TAG, "millisLeft < mCountdownInterval!");
                        Log.i(TAG, "after onTick → delay1 = " + delay);
                        if (delay < 0) delay = 0;
                        Log.i(TAG, "after onTick → delay2 = " + delay);
                    } else {
                        delay = mCountdownInterval - lastTickDuration;
                        Log.i(TAG, "after onTick → delay1 = " + delay);
                        // 跳过已错过的间隔，保证 delay 不小于 0
                        while (delay < 0) delay += mCountdownInterval;
                        Log.i(TAG, "after onTick → delay2 = " + delay);
                    }
                    Log.i(TAG, "before send msg → elapsedRealtime = " + SystemClock.elapsedRealtime());
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

    private boolean mCancelled = false;

    private final long mMillisInFuture;
}
