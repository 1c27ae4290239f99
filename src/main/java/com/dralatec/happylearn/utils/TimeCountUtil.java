/*
 * Drives a text view through a countdown. On each tick it blocks clicks and shows the seconds
 * left; when time runs out it shows the retry label and allows clicks again.
 */
package com.dralatec.happylearn.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {
    private TextView mTimeCountTv;

    public TimeCountUtil(TextView timeCountTv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的间隔时间
        mTimeCountTv = timeCountTv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTimeCountTv.setClickable(false);
        //设置倒计时时间
        mTimeCountTv.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mTimeCountTv.setText("重新获取");
        mTimeCountTv.setClickable(true);
    }
}
