/*
 * Presents a full-screen popup where the user picks one of two payment methods for a topic and
 * confirms. The constructor sets the layout, and then initView binds views, bolds parts of the
 * instruction text and fills in the cover, name and price from values read from ACache. initData
 * and action then create a TopicDetailPresenter and request details through it, while the two
 * TopicDetailView callbacks are empty. Each selector click rewrites payWay and swaps the selected
 * and unselected images; the confirm button hands payWay to the TopicPatWayListener and dismisses.
 * Tapping the outer container dismisses without choosing.
 */
package com.dralatec.happylearn.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ImageUtil;

public class TopicPayWayPopup extends BasePopupWindow implements View.OnClickListener, TopicDetailView {

    private static final String TAG = "TopicPayWayPopup";
    private LinearLayout mContainer;
    private ImageView mWechatPayIv;
    private ImageView mAliPayIv;
    /**
     * Starts at ALI_PAY, so confirming without touching a selector reports that method.
     */
    private int payWay = Constants.ALI_PAY;
    private TextView mTvSure;
    private boolean isAgreeProtocol = false;
    private ImageView mProtocolAgreeIsIv;
    private Activity mContext;
    private TopicPatWayListener topicPatWayListener;
    private ImageView mTopic;
    private ImageView mTopicAli;
    private ImageView mTopicWx;
    private TextView mTopicName;
    private TextView mPayInstruction;
    private TextView mTopicItemType;
    private String mSubjectName;
    private String mAppCoverURL;
    private String mPrice;
    private Drawable appcoverurl;
    private TopicDetailPresenter mtopicDetailPresenter;
    private String id;

    /**
     * The order of these calls is fixed: setContentView must come before initView, which looks
     * views up by id, and initData must create the presenter before action uses it.
     */
    public TopicPayWayPopup(Activity context, TopicPatWayListener topicPatWayListener) {
        super(context);
        this.mContext = context;
        this.topicPatWayListener = topicPatWayListener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.popup_topic_pay);
        initView();
        //覆盖除状态栏以外的所有区域
        setClippingEnabled(false);
        initData();
        action();
    }

    private void initView() {
        mWechatPayIv = getView(R.id.iv_wechat_pay);
        mAliPayIv = getView(R.id.iv_ali_pay);
        mTvSure = getView(R.id.tv_sure);
        mContainer = getView(R.id.ll_popup_container);
        mTopic = getView(R.id.topic);
        mTopicName = getView(R.id.tv_subject_name);
        mPayInstruction = getView(R.id.pay_instruction);
        SpannableString spString = new SpannableString(mPayInstruction.getText());
        // Span offsets are fixed character positions in the layout text, so bolding 28 to 33 needs
        // at least 33 characters or setSpan throws IndexOutOfBoundsException.
        spString.setSpan(new StyleSpan(Typeface.BOLD), 28, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bolds the five characters before the final one; for a 40-character text the span runs
        // from index 34 up to, but not including, 39.
        spString.setSpan(new StyleSpan(Typeface.BOLD), mPayInstruction.getText().toString().length() - 6, mPayInstruction.getText().toString().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPayInstruction.setText(spString);
        mTopicAli = getView(R.id.topic_zhifubao);
        mTopicWx = getView(R.id.topic_wx);
        mTopicItemType = getView(R.id.tv_topic_item_type);
        SpannableStringBuilder ssb = new SpannableStringBuilder(mPayInstruction.getText());
        ssb.setSpan(new ForegroundColorSpan(Color.RED),0,3,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mWechatPayIv.setOnClickListener(this);
        mAliPayIv.setOnClickListener(this);
        mTvSure.setOnClickListener(this);
        mContainer.setOnClickListener(this);
        mTopicAli.setOnClickListener(this);
        mTopicWx.setOnClickListener(this);

        // After the values are read, the cover URL and subject name entries are overwritten with
        // empty strings, while the price entry is left in place.
        mAppCoverURL = ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.APPCOVERURL);
        mSubjectName = ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.SUBJECTNAME);
        mPrice = ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.SUBJECTPRICE);
        ACache.get().put(Constants.APPCOVERURL, "");
        ACache.get().put(Constants.SUBJECTNAME, "");
        ImageUtil.setImageDrawableByUrl(mAppCoverURL, appcoverurl, mTopic);
        mTopicName.setText(mSubjectName);
        // A null price would appear as the text "null" after the currency sign, because Java
        // string concatenation converts null that way.
        mTopicItemType.setText(" ￥ " + mPrice);
    }

    private void initData() {
        mtopicDetailPresenter = new TopicDetailPresenter(this);
    }


    private void action() {
        mtopicDetailPresenter.get(id);
    }

    @Override
    public void onClick(View v) {
        // Four selectors drive two choices: iv_wechat_pay and topic_zhifubao both set WX_PAY with
        // identical image updates, and iv_ali_pay and topic_wx both set ALI_PAY. Every branch sets
        // the confirm button background to the same resource.
        switch (v.getId()) {
            case R.id.iv_wechat_pay:

                payWay = Constants.WX_PAY;
                mAliPayIv.setImageResource(R.mipmap.weixuan);
                mWechatPayIv.setImageResource(R.mipmap.xuan);
                mTopicWx.setImageResource(R.mipmap.topic_pay_zhifubao_weixuan);
                mTopicAli.setImageResource(R.mipmap.topic_pay_wx_xuan);
                mTvSure.setBackgroundResource(R.mipmap.topic_pay_btn_blue);
                break;
            case R.id.iv_ali_pay:
                payWay = Constants.ALI_PAY;
                mAliPayIv.setImageResource(R.mipmap.xuan);
                mWechatPayIv.setImageResource(R.mipmap.weixuan);
                mTopicWx.setImageResource(R.mipmap.topic_pay_zhifubao_xuan);
                mTopicAli.setImageResource(R.mipmap.topic_pay_wx);
                mTvSure.setBackgroundResource(R.mipmap.topic_pay_btn_blue);
                break;
            case R.id.topic_zhifubao:
                payWay = Constants.WX_PAY;
                Log.i("1q2112", "asasas");
                mAliPayIv.setImageResource(R.mipmap.weixuan);
                mWechatPayIv.setImageResource(R.mipmap.xuan);
                mTopicWx.setImageResource(R.mipmap.topic_pay_zhifubao_weixuan);
                mTopicAli.setImageResource(R.mipmap.topic_pay_wx_xuan);
                mTvSure.setBackgroundResource(R.mipmap.topic_pay_btn_blue);
                break;
            case R.id.topic_wx:
                payWay = Constants.ALI_PAY;
                mAliPayIv.setImageResource(R.mipmap.xuan);
                mWechatPayIv.setImageResource(R.mipmap.weixuan);
                mTopicWx.setImageResource(R.mipmap.topic_pay_zhifubao_xuan);
                mTopicAli.setImageResource(R.mipmap.topic_pay_wx);
                mTvSure.setBackgroundResource(R.mipmap.topic_pay_btn_blue);
                break;
            case R.id.tv_sure:
                // Only a payWay other than -1 is passed on; otherwise a toast asks the user to
                // choose a payment method and the popup stays open.
                if (payWay != -1) {
                    // The listener is called without a null check, so the constructor argument
                    // must be non-null.
                    topicPatWayListener.payWay(payWay);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
                break;
            // A container click closes the popup without reporting a payment method.
            case R.id.ll_popup_container:
                dismiss();
                break;
        }
    }


    /**
     * Both presenter result callbacks are empty, so the detail request started in action has no
     * visible effect in this popup.
     */
    @Override
    public void topicDetailSuccess(TopicDetailInfo topicDetailInfo) {
    }

    @Override
    public void topicDetailFail(String msg) {
    }

    /**
     * Uses the anchor only to reach its window; the popup is placed with CENTER_VERTICAL gravity
     * and zero offsets.
     */
    public void showAtLocation(TextView anchor) {
        showAtLocation(anchor , Gravity.CENTER_VERTICAL, 0, 0);
    }

    public interface TopicPatWayListener {
        public void payWay(int payWay);
    }
}
