/*
 * Bottom-anchored picker with up to three wheels, whose mode comes from the constructor's type: 0
 * picks province, city and district from CityManager, 1 picks a school from the supplied list, and
 * any other value picks a school section built from the ActivityInfo flags. Wheel listeners keep
 * pIndex, cIndex and dIndex in step with the wheels and, in city mode, refill the lower wheels
 * whenever a higher one moves. Pressing OK reads the lists at those indices, calls the matching
 * Callback method and dismisses.
 */
package com.dralatec.happylearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.adapter.CityWheelAdapter;
import com.dralatec.happylearn.adapter.SchoolWheelAdapter;
import com.dralatec.happylearn.model.bean.ActivityInfo;
import com.dralatec.happylearn.model.bean.ProvinceItem;
import com.dralatec.happylearn.model.bean.SchoolInfo;
import com.dralatec.happylearn.utils.CityManager;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.WheelView.ArrayWheelAdapter;
import com.dralatec.happylearn.view.WheelView.OnWheelChangedListener;
import com.dralatec.happylearn.view.WheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ChooseDialog extends Dialog implements android.view.View.OnClickListener, DialogInterface.OnDismissListener {
    private View view;
    protected Context mContext;
    private WheelView wv_1;
    private WheelView wv_2;
    private WheelView wv_3;
    private Callback callback;
    /**
     * Parallel lists: the label at a wheel position and the section ID sent with it share the same
     * index.
     */
    private List<String> gradeList = new ArrayList<>();
    private List<String> gradeListID = new ArrayList<>();
    private int type = 0;
    /**
     * Positions of the first, second and third wheels; pIndex is used by every mode, the other two
     * only by the city mode.
     */
    private int pIndex;
    private int cIndex;
    private int dIndex;
    private List<ProvinceItem> provinces = new ArrayList<ProvinceItem>();
    private List<ProvinceItem> cities = new ArrayList<ProvinceItem>();
    private List<ProvinceItem> districts = new ArrayList<ProvinceItem>();
    private List<SchoolInfo> schoolDatas;
    private ActivityInfo mInfo;

    public ChooseDialog(Context context, int type, List<SchoolInfo> datas,ActivityInfo info, Callback callback) {
        super(context, R.style.commonDialog);
        this.schoolDatas = datas;
        this.type = type;
        this.mInfo = info;
        this.mContext = context;
        this.callback = callback;
        view = View.inflate(context, R.layout.dialog_choose, null);
        setContentView(view);
        setOnDismissListener(this);
        this.initDialog();
        this.initView();
    }

    private void initView() {
        wv_1 = findViewById(R.id.wv_1);
        wv_2 = findViewById(R.id.wv_2);
        wv_3 = findViewById(R.id.wv_3);
        initData();
        initListener();
    }

    private void initData() {
        // The wheels start at the first province and its first city, so the lower wheels are
        // filled from those; this assumes the first province has at least one city, and with no
        // provinces the lists stay empty.
        if (type == 0) {
            provinces = CityManager.getProvinces();
            if (provinces.size() != 0) {
                cities = provinces.get(0).getCities();
                districts = cities.get(0).getDistricts();
            }

            CityWheelAdapter adapter1 = new CityWheelAdapter(getContext(), provinces, 0);
            wv_1.setViewAdapter(adapter1);
            wv_1.setVisibleItems(6);

            CityWheelAdapter adapter2 = new CityWheelAdapter(getContext(), cities, 1);
            wv_2.setViewAdapter(adapter2);
            wv_2.setVisibleItems(6);

            CityWheelAdapter adapter3 = new CityWheelAdapter(getContext(), districts, 2);
            wv_3.setViewAdapter(adapter3);
            wv_3.setVisibleItems(6);
        } else if (type == 1) {
            SchoolWheelAdapter adapter1 = new SchoolWheelAdapter(getContext(), schoolDatas);
            wv_1.setViewAdapter(adapter1);
            wv_1.setVisibleItems(6);
        } else {
            String[] types = getList();
            ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(getContext(), types);
            adapter1.setTextSize(22);
            adapter1.setTextColor(Color.BLACK);
            wv_1.setViewAdapter(adapter1);
            wv_1.setVisibleItems(6);
        }

        // Only the city picker uses the second and third wheels
        if (type != 0) {
            wv_2.setVisibility(View.GONE);
            wv_3.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one label and ID per ActivityInfo flag equal to "1", in a fixed order whose IDs are
     * not sequential. For example, with only the junior-high and high-school flags set, the wheel
     * shows two entries and gradeListID holds "1" and "2". The lists are appended to, not cleared,
     * so this relies on being called once, from initData.
     */
    private String[] getList() {
        if ("1".equals(mInfo.getPrimarySchool())) {
            gradeList.add("小学部");
            gradeListID.add("4");
        }
        if ("1".equals(mInfo.getJuniorHighSchool())) {
            gradeList.add("初中部");
            gradeListID.add("1");
        }
        if ("1".equals(mInfo.getHighSchool())) {
            gradeList.add("高中部");
            gradeListID.add("2");
        }
        if ("1".equals(mInfo.getStudyAbroad())) {
            gradeList.add("留学部");
            gradeListID.add("3");
        }

        // Copies the labels into an array, the form ArrayWheelAdapter takes.
        String[] mString = new String[gradeList.size()];
        for (int i = 0; i < gradeList.size(); i++) {
            mString[i] = gradeList.get(i);
        }
        return mString;
    }

    private void initListener() {
        findViewById(R.id.tv_ok).setOnClickListener(this);
        wv_1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Any move of the first wheel resets the lower indices to 0, matching the lower
                // wheels being set back to their first item below.
                pIndex = newValue;
                cIndex = 0;
                dIndex = 0;
                // Only the city mode cascades: the city wheel gets the new province's cities and
                // the district wheel that first city's districts.
                if (type == 0) {
                    cities = provinces.get(newValue).getCities();
                    districts = cities.get(0).getDistricts();

                    CityWheelAdapter adapter2 = new CityWheelAdapter(getContext(), cities, 1);
                    wv_2.setCurrentItem(0);
                    wv_2.setViewAdapter(adapter2);

                    CityWheelAdapter adapter3 = new CityWheelAdapter(getContext(), districts, 2);
                    wv_3.setCurrentItem(0);
                    wv_3.setViewAdapter(adapter3);
                }
            }
        });
        wv_2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cIndex = newValue;
                dIndex = 0;
                // Fires only in city mode, since this wheel is hidden otherwise; it refills the
                // district wheel for the newly chosen city.
                districts = cities.get(newValue).getDistricts();

                CityWheelAdapter adapter3 = new CityWheelAdapter(getContext(), districts, 2);
                wv_3.setCurrentItem(0);
                wv_3.setViewAdapter(adapter3);
            }
        });
        wv_3.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dIndex = newValue;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            switch (type) {
                case 0:
                    // A district is optional: when the current city has none, districtItem stays
                    // null and an empty name and ID are sent.
                    ProvinceItem provinceItem = provinces.get(pIndex);
                    ProvinceItem cityItem = cities.get(cIndex);
                    ProvinceItem districtItem = null;
                    if (!ListUtil.isEmpty(districts)) {
                        districtItem = districts.get(dIndex);
                    }

                    String province = provinceItem.toString();
                    String city = cityItem.toString();
                    String district = "";
                    if(districtItem != null){
                        district = districtItem.toString();
                    }
                    if (null != callback) {
                        // The address joins names with "/". When StringUtils.isCity accepts the
                        // province name the city level is skipped, so "A" with district "B" gives
                        // "A/B"; otherwise "A", city "C" and district "B" give "A/C/B", or "A/C"
                        // without a district.
                        if(StringUtils.isCity(province)){
                            if(!TextUtils.isEmpty(district)){
                                province += "/" + district;
                            }
                        } else{
                            if(TextUtils.isEmpty(district)){
                                province += "/" + city;
                            } else{
                                province += "/" + city + "/" + district;
                            }
                        }
                        // IDs become strings by concatenation with ""; the district ID is empty
                        // when no district was chosen.
                        callback.citySelected(province, "" + provinceItem.getProID(), "" + cityItem.getCityID(),
                                districtItem != null ? districtItem.getId() + "" : "");
                    }
                    break;
                case 1:
                    SchoolInfo info = schoolDatas.get(pIndex);
                    if (null != callback) {
                        callback.schoolSelected(info.getName(), info.getId() + "");
                    }
                    break;
                case 2:
                    // pIndex indexes both parallel lists, so the label and its ID stay matched.
                    String grade = gradeList.get(pIndex);
                    String gradeID = gradeListID.get(pIndex);
                    if (null != callback) {
                        callback.gradeSelected(grade, gradeID+"");
                    }
                    break;
            }
            // The dialog closes after OK in every mode, including a type with no case above, which
            // sends nothing to the callback.
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public interface Callback {
        void citySelected(String address, String province, String city, String district);

        void schoolSelected(String schoolName, String schoolId);

        void gradeSelected(String grade, String gradeId);
    }

    /**
     * Anchors the dialog at the bottom, full width, with content height and the pop-up animation.
     */
    private void initDialog() {
        Window window = this.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.popwindow_anim_style); // 添加动画
        window.setAttributes(lp);
    }
}
