/*
 * Shows a 42-cell (six by seven) month grid for a sign-in popup and runs the daily sign-in through
 * a SignPresenter that reports back through the SignView callbacks. Day numbers arrive as rows and
 * are flattened into one array. Cells are matched to calendar dates by adding
 * mLastDaysInThisMonth, the count of cells before day 1. getView marks already-signed days from
 * the popup's sign record, highlights today and wires the popup's sign button; a click stores
 * today's cell in mView and then calls sign(). signSuccess and signFail update the popup button,
 * and signSuccess also updates the stored cell, so both expect mView to have been set by that
 * click.
 */
package com.dralatec.happylearn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.mall.ExchangeMallActivity;
import com.dralatec.happylearn.bridge.SignView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.fragment.MineFragment;
import com.dralatec.happylearn.popup.PopupSign;
import com.dralatec.happylearn.prensenter.SignPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.scaleview.ScaleCalculator;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DateAdapter extends BaseAdapter implements SignView {

    private static final String TAG = "DateAdapter";
    /**
     * Fixed at 42 cells, so getCount returns 42 whatever the month.
     */
    private int[] days = new int[7 * 6];
    private int[] androidDayList;
    private Context context;
    /**
     * Number of grid cells before the current month's day 1; a date d sits at position d + this -
     * 1.
     */
    private int mLastDaysInThisMonth;

    private View mView;
    private MineFragment mineFragment;

    private int continueDay;

    /**
     * One-based cell number of today. For example, date 10 with 3 leading cells gives 13, which
     * getView compares with position + 1, so position 12.
     */
    private int currentDay;
    private PopupSign mPopupSign;
    private SignPresenter signPresenter;

    /**
     * Runs about three seconds after a successful sign-in and then hides the popup's image view;
     * the ticks do nothing.
     */
    public CountDownTimer timer = new CountDownTimer(3010, 1000) {

        @Override
        public void onTick(long arg0) {
        }

        @Override
        public void onFinish() {
            getImageView().setVisibility(View.GONE);
        }
    };

    public DateAdapter(Context context, int[][] days, PopupSign popupSign, int daysInThisMonth) {

        this.context = context;

        this.mLastDaysInThisMonth = daysInThisMonth;

        // Copies the values row after row into the flat array; more than 42 values in total throw
        // ArrayIndexOutOfBoundsException.
        int temp = 0;
        for (int i = 0; i < days.length; i++) {
            for (int j = 0; j < days[i].length; j++) {
                this.days[temp] = days[i][j];
                temp++;
            }
        }

        this.mPopupSign = popupSign;
        // The presenter gets this adapter as its SignView, so its sign results come back to
        // signSuccess and signFail.
        signPresenter = new SignPresenter(this);
        signPresenter.init();

        currentDay = Calendar.getInstance().get(Calendar.DATE) + mLastDaysInThisMonth;


        Log.i(TAG, "DateAdapter: current day index===" + currentDay);
    }


    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View finalView;
        ViewHolder holder;
        if (convertView == null) {

            finalView = LayoutInflater.from(context).inflate(R.layout.item_day, null);
            convertView = finalView;


            holder = new ViewHolder();
            holder.dateTv = finalView.findViewById(R.id.tv_date);
            holder.beanIv = finalView.findViewById(R.id.iv_bean);


            finalView.setTag(holder);

            // Sign-record entries are dates of this month. With 3 leading cells, a record of 5
            // matches position 7, and that cell shows the bean icon instead of its number.
            for (Integer integer : getSignRecord()) {
                if ((integer + mLastDaysInThisMonth) == position + 1) {
                    holder.dateTv.setVisibility(View.INVISIBLE);
                    holder.beanIv.setVisibility(View.VISIBLE);
                }

            }

            // currentDay minus the offset is today's date, so a record that contains it means
            // today is already signed, and the button becomes a link to the exchange mall.
            if (getSignRecord().contains(currentDay - mLastDaysInThisMonth)) {
                getSignTv().setText("签到完成 去兑换商城看看");
                getSignTv().setTextSize(ScaleCalculator.getInstance().scaleTextSize(22));
                getSignTv().setBackgroundResource(R.mipmap.topic_pay_btn_blue);
                getSignTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ExchangeMallActivity.class);
                        context.startActivity(intent);
                    }
                });
            }

            if (currentDay == position + 1) {

                finalView.setBackgroundResource(R.color.bg_blue);

                // Saves this row view before calling sign(), so that signSuccess can mark it later
                // without redrawing the grid.
                getSignTv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mView = finalView;

                        signPresenter.sign();

                        new UploadPageStatisticsUtil((Activity) context).startUpload("", Constants.TARGET_SIGN, Constants.SUB_TARGET_SIGN);
                    }
                });


            } else {

                finalView.setClickable(false);

            }


        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // First-row cells above 20 belong to the previous month, and cells after position 20 below
        // 15 belong to the next month, so their numbers are hidden. For example, position 2
        // holding 29 is blank.
        if (position < 7 && days[position] > 20) {
            holder.dateTv.setVisibility(View.INVISIBLE);
        } else if (position > 20 && days[position] < 15) {
            holder.dateTv.setVisibility(View.INVISIBLE);
        }

        holder.dateTv.setText(days[position] + "");
        return convertView;
    }

    @Override
    public void signSuccess(int continuousdays) {
        Log.i(TAG, "signSuccess: ===" + continuousdays);

        // Records in the ACache store, under IS_SIGN, that signing is done.
        ACache.get().put(Constants.IS_SIGN, "1");

        // The toast's bean reward equals the streak for one to four days and stays at five from
        // the fifth day on.
        if (continuousdays == 1) {
            Toast.makeText(context, "签到第一天，逆袭豆 +1", Toast.LENGTH_SHORT).show();
        } else if (continuousdays == 2) {
            Toast.makeText(context, "连续签到两天，逆袭豆 +2", Toast.LENGTH_SHORT).show();
        } else if (continuousdays == 3) {
            Toast.makeText(context, "连续签到三天，逆袭豆 +3", Toast.LENGTH_SHORT).show();
        } else if (continuousdays == 4) {
            Toast.makeText(context, "连续签到四天，逆袭豆 +4", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "连续签到" + continuousdays + "天，逆袭豆 +5", Toast.LENGTH_SHORT).show();
        }


        getSignTv().setText("签到完成 去兑换商城看看");
        getSignTv().setTextSize(ScaleCalculator.getInstance().scaleTextSize(22));
        getSignTv().setBackgroundResource(R.mipmap.topic_pay_btn_blue);
        getSignTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExchangeMallActivity.class);
                context.startActivity(intent);
            }
        });


        // Starts the three-second timer that later hides the popup image.
        timer.start();

        // mView is the row saved by the sign click in getView; it switches to the signed look
        // directly.
        mView.setBackgroundResource(R.color.bg_blue);

        mView.findViewById(R.id.tv_date).setVisibility(View.INVISIBLE);
        mView.findViewById(R.id.iv_bean).setVisibility(View.VISIBLE);

        // Posts the plain string event "SCORE_CHANGED" on the default EventBus so subscribers can
        // refresh the score.
        EventBus.getDefault().post("SCORE_CHANGED");


    }

    @Override
    public void signFail(int code) {

        Log.i(TAG, "signFail: ====" + mView.getTag());

        getSignTv().setBackgroundResource(R.mipmap.btn_register_bg);
        getSignTv().setText("签到失败");


        // Code -2017 gets a separate "already signed today" toast; any other code gets the generic
        // failure toast.
        if (code == -2017) {
            Toast.makeText(context, "当日已签到", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "签到失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Holds a cell's date text and bean icon so that a reused view skips the lookups.
     */
    class ViewHolder {

        ImageView beanIv;
        TextView dateTv;
    }


    /**
     * The accessors read the popup's state on every call, so the button, image and record are not
     * held by this adapter.
     */
    private TextView getSignTv() {
        return mPopupSign.getSignTv();
    }

    private ImageView getImageView() {
        return mPopupSign.getImageView();
    }

    private int getContinueDay() {
        return mPopupSign.getContinueDay();
    }

    private List<Integer> getSignRecord() {
        return mPopupSign.getSignRecord();
    }
}
