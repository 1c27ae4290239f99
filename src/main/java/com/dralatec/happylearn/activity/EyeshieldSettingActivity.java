/*
 * Lets the user pick the eye-rest reminder interval of 30, 45 or 60 minutes, or turn reminders
 * off, from a radio group. The saved choice is read from ACache under REMIND_PERIOD to preselect a
 * button. A new selection restarts the application timer with that period and reports it through
 * ChangeTipsPresenter with TARGET_ID. It then saves the period as a string, shows a centered toast
 * and closes the screen. Turning reminders off is represented by the period -10.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.ChangeTipsView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.ChangeTipsPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

public class EyeshieldSettingActivity extends BaseTitleActivity implements ChangeTipsView{

    private static final String TAG = "EyeshieldSettingActivity";
    private RadioGroup mRemindRg;
    /**
     * Fixed target id sent with every period change to changeTipsStatus.
     */
    private static final int TARGET_ID = 10;
    private ChangeTipsPresenter mChangeTipsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_eyeshield_setting);
        setTitle("护眼设置");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mRemindRg = getView(R.id.rg_remind);
        String remindPeriod = ACache.get().getAsString(Constants.REMIND_PERIOD);
        // A missing or empty cache entry counts as 30 minutes, so on first run the 30-minute
        // button is checked.
        if(TextUtils.isEmpty(remindPeriod)){
            remindPeriod = "30";
        }

        // Matches the stored string exactly; any other value, including the "-10" saved for off,
        // checks the no-reminder button. The 30 case uses the button whose id is
        // rb_thirty_five_minutes.
        switch (remindPeriod) {
            case "30":
                mRemindRg.check(R.id.rb_thirty_five_minutes);
                break;
            case "45":
                mRemindRg.check(R.id.rb_forty_five_minutes);
                break;
            case "60":
                mRemindRg.check(R.id.rb_sixty_minutes);
                break;
            default:
                mRemindRg.check(R.id.rb_un_remind);
                break;
        }

        // Registered only after the initial check() calls above, so preselecting the saved value
        // does not save again or close the screen.
        mRemindRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String remindMsg = "";
                // Defaults used if checkedId matches no case: the period stays 30 and the toast
                // text is empty, yet the period is still reported, saved and the screen closed.
                int remindPeriod = 30;
                HappyLearnApplication happlyLearnAPP = (HappyLearnApplication)getApplication();
                switch (checkedId) {
                    case R.id.rb_un_remind:
                        remindMsg = getResources().getString(R.string.remind_close_tips);
                        // -10 marks reminders as off; it is passed to the timer and saved, and on
                        // the next visit it falls into the default branch of initView.
                        remindPeriod = -10;
                        happlyLearnAPP.actionTiming(remindPeriod);
                        break;
                    case R.id.rb_forty_five_minutes:
                        remindPeriod = 45;
                        remindMsg = String.format(getResources().getString(R.string.remind_tips), "45");
                        happlyLearnAPP.actionTiming(remindPeriod);
                        break;
                    case R.id.rb_sixty_minutes:
                        remindPeriod = 60;
                        remindMsg = String.format(getResources().getString(R.string.remind_tips), "60");
                        happlyLearnAPP.actionTiming(remindPeriod);
                        break;
                    case R.id.rb_thirty_five_minutes:
                        remindPeriod = 30;
                        remindMsg = String.format(getResources().getString(R.string.remind_tips), "30");
                        happlyLearnAPP.actionTiming(remindPeriod);
                        break;
                    default:break;
                }

                // mChangeTipsPresenter is created in initData after initView, but this listener
                // fires only on a user change, after onCreate has finished.
                mChangeTipsPresenter.changeTipsStatus(TARGET_ID,remindPeriod);
                ACache.get().put(Constants.REMIND_PERIOD, Integer.toString(remindPeriod));
                showCustomToast(remindMsg);
                // Every selection closes the screen, so at most one change is made per visit.
                finish();
            }
        });
    }

    private void initData() {
        mChangeTipsPresenter = new ChangeTipsPresenter(this);
    }

    /**
     * Builds a toast from layout_center_toast instead of the default look and centers it on screen
     * with no offset.
     */
    private void showCustomToast(String msg) {
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.layout_center_toast, null);
        TextView message = toastRoot.findViewById(R.id.tv_message);
        toast.setView(toastRoot);
        message.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void changeTipsSuccess() {

    }

}
