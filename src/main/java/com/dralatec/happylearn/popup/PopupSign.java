/*
 * Shows this month's sign-in calendar in a bottom dialog. Construction inflates the layout, builds
 * the day grid for the current month and asks the presenter for the sign-in record of the year and
 * month given by DateUtils. On success, the day strings are parsed into androidDayList, the streak
 * is stored, and a DateAdapter built from the grid and this dialog is set on the grid view.
 * getContinueDay and getSignRecord expose the parsed data and return -1 and null until then.
 */
package com.dralatec.happylearn.popup;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.adapter.DateAdapter;
import com.dralatec.happylearn.bridge.SignRecordView;
import com.dralatec.happylearn.model.bean.SignDayEntity;
import com.dralatec.happylearn.model.bean.SignRecordEntity;
import com.dralatec.happylearn.prensenter.SignRecordPresenter;
import com.dralatec.happylearn.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description: 签到日记记录
 */
public class PopupSign extends PopUpSignDialog implements SignRecordView {
    private static final String TAG = "PopupSign";
    private DateAdapter dateAdapter;
    private Context mContext;
    private TextView signTv;
    private TextView titleTv;
    private ImageView mCloseIv;
    private GridView recordGv;
    private int year;
    private ImageView mImageView;
    private int month;
    private SignRecordPresenter signRecordPresenter;
    /**
     * Replaced in initView by the grid DateUtils builds for the current month.
     */
    private int[][] days = new int[6][7];
    private int continueDay = -1;
    private int lastDaysInThisWeek = 0;
    private List<Integer> androidDayList = null;

    public PopupSign(Context context) {
        super(context);
        // super(context) has already set the shell layout, so build inside initView can find the
        // container; mContext must be assigned first because initView inflates with it.
        this.mContext = context;
        initView();
        initData();
    }

    private void initView() {
        Log.i(TAG, "initView: ===");
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_sign, null);
        // Passing false keeps taps on the background from closing the calendar, so closing is left
        // to the close icon.
        build(contentView, false);
        signTv = contentView.findViewById(R.id.tv_sign);
        titleTv = contentView.findViewById(R.id.tv_month);
        recordGv = contentView.findViewById(R.id.gv_record);
        mCloseIv = contentView.findViewById(R.id.iv_close);
        mImageView = contentView.findViewById(R.id.sign_img);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get 1 to 12.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        days = DateUtils.getDayOfMonthFormat(currentYear, currentMonth);
        lastDaysInThisWeek = DateUtils.lastDaysInThisWeek();
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: ===");
                PopupSign.this.dismiss();
            }
        });

    }

    private void initData() {
        year = DateUtils.getYear();
        month = DateUtils.getMonth();
        titleTv.setText(year + "年" + month + "月");
        signRecordPresenter = new SignRecordPresenter(this);
        signRecordPresenter.init();
        // The grid has no adapter until this request succeeds.
        signRecordPresenter.getSignRecord(year, month);
    }

    public TextView getSignTv() {
        return signTv;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    @Override
    public void getSignRecordSuccess(SignRecordEntity entity) {
        androidDayList = new ArrayList<>();
        continueDay = entity.getContinueDay();
        if (entity.getAndroidDayList() != null) {
            List<SignDayEntity> list = entity.getAndroidDayList();
            for (int i = 0; i < list.size(); i++) {
                // Null and empty day strings are skipped; any other value goes through
                // Integer.parseInt, so a non-numeric day throws NumberFormatException.
                if (list.get(i).getDay() != null && !list.get(i).getDay().equals("")) {
                    androidDayList.add(Integer.parseInt(list.get(i).getDay()));
                }
            }
        }
        // Each successful response builds a fresh adapter that replaces any earlier one.
        dateAdapter = new DateAdapter(mContext, days, this, lastDaysInThisWeek);
        recordGv.setAdapter(dateAdapter);
    }

    public int getContinueDay() {
        return continueDay;
    }

    public List<Integer> getSignRecord() {
        return androidDayList;
    }

    @Override
    public void getSignRecordFail(int code) {
        // On failure only a toast appears: no adapter is set, and the getters keep whatever they
        // held before.
        Log.i(TAG, "getSignRecordFail: ====");
        Toast.makeText(mContext, "获取签到记录失败", Toast.LENGTH_SHORT).show();
    }

}
