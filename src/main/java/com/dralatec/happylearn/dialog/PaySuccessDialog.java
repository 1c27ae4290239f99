/*
 * Confirms a successful membership purchase. The caller fills in the purchase details through
 * setData after construction. initView sets a personal-assistant contact by matching the cached
 * department id against the WeChat number constants. OK dismisses the dialog and then notifies the
 * Callback.
 */
package com.dralatec.happylearn.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.WxNumberConstant;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;

import java.util.List;

public class PaySuccessDialog extends CommonDialog implements View.OnClickListener {
    protected Context  mContext;
    private   TextView tv_name;
    private   TextView tv_count;
    private   TextView tv_period;
    private   TextView tv_weix;

    private Callback callback;

    public PaySuccessDialog(Context context, Callback callback) {
        super(context, R.style.commonDialog, R.layout.dialog_pay_success,
                Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.dialog_anim_style);
        this.mContext = context;
        this.callback = callback;
        initView();
    }

    private void initView() {
        tv_count = findViewById(R.id.tv_count);
        tv_name = findViewById(R.id.tv_name);
        tv_period = findViewById(R.id.tv_period);
        tv_weix = findViewById(R.id.tv_weix);
        initListener();
        try {
            // Any exception here, such as a missing cached department or no loaded constants, is
            // printed and leaves the contact text as the layout has it. Only the first constant
            // whose gradeDept equals the cached string is used.
            String demp = ACache.get().getAsString(Constants.GRADEDEPT);
            List<WxNumberConstant> constants = Constants.wxNumberEntity.getConstant();
            if (!ListUtil.isEmpty(constants)) {
                for (WxNumberConstant c : constants){
                    if (demp.equals(c.getGradeDept())) {
                        tv_weix.setText( "您的私人助教：" + c.getWeixin());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setData(int sub,String name ,String count, int period) {
        // count is formatted with the "#0" pattern before display.
        String format = StringUtils.formatPoint(count, "#0");
        // Always overwritten by one of the branches below.
        tv_name.setText("您已成功购买全科会员");
        String demp = name.replace("部", "");
        // A sub of -1 marks all-subject membership, and every "部" is removed from the name, so
        // "高中部" shows as "高中全科会员". Otherwise the same name shows as "高中部会员".
        if (sub==-1){
            tv_name.setText( demp+ "全科会员");
        }   else{
            tv_name.setText(name+ "会员");
        }
        tv_period.setText(period + "");
        tv_count.setText("逆袭豆+" + format);
    }

    //  初始化监听器
    private void initListener() {
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    //  点击事件
    @Override
    public void onClick(View v) {
        //  点击了确定按钮
        if (v.getId() == R.id.tv_ok) {
            dismiss();
            if (callback != null) {
                callback.checkOk();
            }
        }
    }

    // 点击事件接口
    public interface Callback {
        //  点击了确定
        void checkOk();
    }
}
