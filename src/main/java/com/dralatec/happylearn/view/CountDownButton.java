package com.dralatec.happylearn.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Gives a button a countdown: start disables and greys it, shows the remaining seconds every
 * second, and when the timer ends restores the saved label and colour and calls the finish
 * listener. The label and colour are saved on each start, before the grey is applied, and
 * setEnabled uses the saved colour when re-enabling.
 */
public class CountDownButton extends Button {

    /**
     * 不可使用的按钮颜色
     */
    private int NOT_USE = Color.LTGRAY;
    /**
     * 定时器
     */
    private CountTimer countTimer;

    /**
     * 控件初始化名称和颜色
     */
    private String OLD_NAME;
    /**
     * Saved from the default text colour so that setEnabled(true) can restore it.
     */
    private int OLD_COLOR;
    private OnCountFinishListener countFinishListener;

    /**
     * 定时器计时
     */
    private int COUNT_TIME = 60 * 1000;


    public CountDownButton(Context context) {
        super(context);
        initTime(COUNT_TIME);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTime(COUNT_TIME);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTime(COUNT_TIME);

    }

    /**
     * 初始化计时器  默认计时器根据时间
     *
     * @param countTime 计时器时间
     */
    public void initTime(long countTime) {
        //总的时间  和改变的时间间隔
        countTimer = new CountTimer(countTime, 1000);
        // A layout label is already set by the super constructor here, so it becomes the text to
        // restore.
        OLD_NAME = getText().toString();
        OLD_COLOR = getTextColors().getDefaultColor();
    }

    public void start() {
        if (countTimer != null) {
            // Saved again on every start, before setEnabled(false) turns the text grey, so a label
            // changed later is restored and grey is never saved as the colour.
            OLD_NAME = getText().toString();
            OLD_COLOR = getTextColors().getDefaultColor();
            setEnabled(false);
            countTimer.start();
        }
    }

    public void onFinish() {
        if (countTimer != null) {
            // Calls the timer's finish step directly: the button is restored at once and the
            // finish listener is called.
            countTimer.onFinish();
        }
    }

    public void onCancel() {
        if (countTimer != null) {
            // Stops the ticks only; the button stays disabled and shows its last countdown text.
            countTimer.cancel();
        }
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // Clearing the drawing cache also stops the timer and restores the button.
        initDefaultBtn();
    }

    /**
     * 初始化button
     */
    public void initDefaultBtn() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        setText(OLD_NAME);
        setEnabled(true);
    }

    public interface OnCountFinishListener {
        void onFinish(View view);
    }

    public class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            initDefaultBtn();
            if (countFinishListener != null) {
                //完成时回调
                countFinishListener.onFinish(CountDownButton.this);
            }

        }

        // 计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated: 45,800 ms left shows 45 after the fixed prefix.
            setText("重新发送" + "(" + millisUntilFinished / 1000
                    + "S)");
        }
    }

    /**
     * 获取完成的监听
     *
     * @return
     */
    public OnCountFinishListener getCountFinishListener() {
        return countFinishListener;
    }


    /**
     * 设置完成的监听
     */
    public void setCountFinishListener(OnCountFinishListener countFinishListener) {
        this.countFinishListener = countFinishListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled text turns light grey; enabled text takes the last saved colour.
        setTextColor(enabled ? OLD_COLOR : NOT_USE);
    }
}
