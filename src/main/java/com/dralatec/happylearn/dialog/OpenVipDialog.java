/*
 * A bottom-anchored purchase dialog that lets the user pick the school department to open
 * membership for. The MemberBean passed in supplies the departments and the membership options.
 * initShow labels each department as all-subject or plain membership, tags it onto a fixed radio
 * button, and preselects the cached department or else the first visible button. Every selection
 * goes through setTypeText, which records the tagged bean as currBean and rewrites the tip. OK
 * dismisses the dialog and hands currBean to the Callback. A type of 1 swaps in blue backgrounds
 * and a blue highlight for the checked button.
 */
package com.dralatec.happylearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.MemberBean;
import com.dralatec.happylearn.model.bean.MemberOptionEntity;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ListUtil;

import java.util.List;

public class OpenVipDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    protected Context        mContext;
    //  确定按钮
    private   TextView       tv_ok;
    private   TextView       tv_tips;
    private   Callback       callback;
    private   View           view;
    private   RadioGroup     rg_layout;
    private   RadioButton    rb_1, rb_2, rb_3, rb_4;
    /**
     * Source data passed in. Its gradeDepts entries are changed in place with display strings
     * during initShow.
     */
    private   MemberBean     bean;
    /**
     * The bean of the checked button, and the value checkOk receives. It stays null if no button
     * was ever selected, for example when gradeDepts is empty.
     */
    private   MemberBean     currBean;
    /**
     * 1 selects the blue style. Any other value, including the default 0, keeps the standard look.
     */
    private   int            type;

    public OpenVipDialog(Context context, Callback back, MemberBean bean) {
        this(context, 0, back, bean);
    }

   public OpenVipDialog(@NonNull Context context, int i, Callback back, MemberBean bean) {
        super(context, com.dralatec.happylearn.R.style.commonDialog);
        this.type = 0;

        this.callback = back;
        this.mContext = context;
        this.bean = bean;
        this.type = i;

        // The content is set before initDialog and initView because the findViewById calls in
        // initView need it.
        view = View.inflate(this.mContext, com.dralatec.happylearn.R.layout.dialog_open_vip, null);
        setContentView(view);
        initDialog();
        initView();
    }


    private void initView() {
        tv_ok = findViewById(com.dralatec.happylearn.R.id.tv_ok);
        tv_tips = findViewById(com.dralatec.happylearn.R.id.tv_tips);
        rg_layout = findViewById(com.dralatec.happylearn.R.id.rg_layout);
        rb_1 = findViewById(com.dralatec.happylearn.R.id.rb_1);
        rb_2 = findViewById(com.dralatec.happylearn.R.id.rb_2);
        rb_3 = findViewById(com.dralatec.happylearn.R.id.rb_3);
        rb_4 = findViewById(com.dralatec.happylearn.R.id.rb_4);
        if(type == 1){
            rb_1.setBackgroundResource(com.dralatec.happylearn.R.drawable.selector_check_blue_bg);
            rb_2.setBackgroundResource(com.dralatec.happylearn.R.drawable.selector_check_blue_bg);
            rb_3.setBackgroundResource(com.dralatec.happylearn.R.drawable.selector_check_blue_bg);
            rb_4.setBackgroundResource(com.dralatec.happylearn.R.drawable.selector_check_blue_bg);

            tv_ok.setBackgroundResource(com.dralatec.happylearn.R.drawable.shape_corners_blue_btn);
        }

        // initShow runs before initListener, so its setChecked calls do not reach
        // onCheckedChanged. That is why initShow calls setTypeText itself.
        initShow();
        initListener();
    }

    private void setTypeText(RadioButton radioButton) {
        // The tag is the department's bean, set in initShow.
        MemberBean tag = (MemberBean) radioButton.getTag();
        currBean = tag;
        Spanned fromHtml = Html.fromHtml("即将为您开通的是 <strong><font color=#000000>" + tag.getGradeStr() + "</font></strong> 的" + tag.getGradeVipType());
        // In blue mode the checked button turns blue. onCheckedChanged first resets all four
        // buttons to dark grey, so only one is highlighted after a change.
        if(type == 1){
            radioButton.setTextColor(mContext.getResources().getColor(com.dralatec.happylearn.R.color.blue_search_color));
           fromHtml = Html.fromHtml("即将为您开通的是 <font color=#64A9FB>" + tag.getGradeStr() + "</font></strong> 的" + tag.getGradeVipType());
        }
        tv_tips.setText(fromHtml);
    }

    private void initShow() {
        List<MemberBean> gradeDepts = bean.getGradeDepts();
        List<MemberOptionEntity> memberOptionList = bean.getMemberOptionList();
        // The cached department id as a string. SelectDivisionDialog stores "1" to "4" under the
        // same key. It is null if nothing has been stored.
        String selectDept  = ACache.get().getAsString(Constants.GRADEDEPT);
        if (!ListUtil.isEmpty(gradeDepts)) {//更新UI
            String dept = "";
            for (MemberBean mb : gradeDepts) {
                // Scans every option whose gradeDept equals this department's. Any match sets
                // "会员", but a match with subjectId -1 sets "全科会员" and stops the scan, so it wins
                // whatever the order: options with subjectIds 5 then -1 end as "全科会员". A
                // department with no matching option keeps the type it already had.
                for (MemberOptionEntity moe : memberOptionList) {
                    if (mb.getGradeDept() == moe.getGradeDept()){
                        if (moe.getSubjectId()==-1){
                            mb.setGradeVipType("全科会员");
                            break;
                        }
                        mb.setGradeVipType("会员"); }
                    else { continue; }
                }
                // Departments map to fixed buttons: 4 to rb_1, 1 to rb_2, 2 to rb_3 and 3 to rb_4.
                // Any other value is skipped and gets no button.
                switch (mb.getGradeDept()) {
                    case 1:
                        mb.setGradeStr("初中部"); rb_2.setTag(mb);
                        rb_2.setVisibility(View.VISIBLE);
                        if ("1".equals(selectDept)) {
                            rb_2.setChecked(true);
                            setTypeText(rb_2);
                            dept = "初中部";
                        }
                        break;
                    case 2:
                        mb.setGradeStr("高中部"); rb_3.setTag(mb);
                        rb_3.setVisibility(View.VISIBLE);
                        if ("2".equals(selectDept)) {
                            rb_3.setChecked(true);
                            setTypeText(rb_3);
                            dept = "高中部";
                        }
                        break;
                    case 3:
                        mb.setGradeStr("留学部"); rb_4.setTag(mb);
                        // rb_4 is tagged but kept hidden. It is still checked if the cached
                        // department is "3".
                        rb_4.setVisibility(View.GONE);
                        if ("3".equals(selectDept)) {
                            rb_4.setChecked(true);
                            setTypeText(rb_4);
                            dept = "留学部";
                        }
                        break;
                    case 4:
                        mb.setGradeStr("小学部"); rb_1.setTag(mb);
                        rb_1.setVisibility(View.VISIBLE);
                        if ("4".equals(selectDept)) {
                            rb_1.setChecked(true);
                            setTypeText(rb_1);
                            dept = "小学部";
                        }
                        break;
                }
            }

            // dept stays empty when the cache is unset or names a department that is not in
            // gradeDepts. The first visible button, checked in rb_1 to rb_4 order, is then
            // selected.
            if (TextUtils.isEmpty(dept)) {
                // 当前学部没有会员时，默认选中第一个可见的学部
                if (rb_1.getVisibility() == View.VISIBLE) {
                    rb_1.setChecked(true); setTypeText(rb_1);
                } else if (rb_2.getVisibility() == View.VISIBLE) {
                    rb_2.setChecked(true); setTypeText(rb_2);
                } else if (rb_3.getVisibility() == View.VISIBLE) {
                    rb_3.setChecked(true); setTypeText(rb_3);
                } else if (rb_4.getVisibility() == View.VISIBLE) {
                    rb_4.setChecked(true); setTypeText(rb_4);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if(type == 1){
            rb_1.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            rb_2.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            rb_3.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            rb_4.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
            // Each check change replaces currBean with the newly checked button's bean and
            // refreshes the tip.
            switch (checkedId) {
                case R.id.rb_1:
                    setTypeText(rb_1);
                    break;
                case R.id.rb_2:
                    setTypeText(rb_2);
                    break;
                case R.id.rb_3:
                    setTypeText(rb_3);
                    break;
                case R.id.rb_4:
                    setTypeText(rb_4);
                    break;
            }
    }

    // 点击事件接口
    public interface Callback {
        //  点击了确定
        void checkOk(MemberBean bean);
    }

    //  初始化监听器
    private void initListener() {
        tv_ok.setOnClickListener(this);
        rg_layout.setOnCheckedChangeListener(this);
    }

    //  点击事件
    @Override
    public void onClick(View v) {
        //  点击了确定按钮
        if (v.getId() == R.id.tv_ok) {
            // Dismisses first, then passes currBean, which may be null as noted on that field.
            dismiss();
            if (callback != null) {
                callback.checkOk(currBean);
            }
        }
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // Anchored at the bottom, full width and as tall as its content, using the
        // popwindow_anim_style animations.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setWindowAnimations(com.dralatec.happylearn.R.style.popwindow_anim_style);
        window.setAttributes(attributes);


    }

}
