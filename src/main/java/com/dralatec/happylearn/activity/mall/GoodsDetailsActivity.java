/*
 * Shows one exchange-mall item and lets the user spend points on it. The item id and a provisional
 * title come from the launching intent. The presenter's details reply fills the image, name, cost
 * and JSON content blocks, stores the cost in score, and enables the exchange button only when the
 * cached user balance covers it. The button opens a confirmation dialog, and its OK button calls
 * the presenter's exchange with the same id. On success the cached balance is reduced and the
 * order screen opens with the returned order. Both presenter calls share requestFail, which closes
 * the dialog and shows the message.
 */
package com.dralatec.happylearn.activity.mall;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.ExchangeMallDetailsView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.ExchangeInfo;
import com.dralatec.happylearn.model.bean.OrderInfo;
import com.dralatec.happylearn.prensenter.ExchangeMallDetailsPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.scaleview.ScaleTextView;

import org.json.JSONArray;
import org.json.JSONObject;

// 兑换商城 商品详情
public class GoodsDetailsActivity extends BaseTitleActivity implements View.OnClickListener, ExchangeMallDetailsView {

    private ImageView iv_img;
    private TextView tv_name, tv_count, tv_price, tv_exchange;
    private LinearLayout ll_content;
    ExchangeMallDetailsPresenter exchangeMallDetailsPresenter;
    private String id;
    /**
     * Cost of the item in points; it stays 0 until requestSuccess sets it, and exchangeSuccess
     * subtracts it from the cached balance.
     */
    private int score = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        setTitle("商品详情");
        setRootContentView(R.layout.activity_goods_details);
        iv_img = getView(R.id.iv_img);
        tv_name = getView(R.id.tv_name);
        tv_count = getView(R.id.tv_count);
        tv_price = getView(R.id.tv_price);
        tv_exchange = getView(R.id.tv_exchange);
        ll_content = getView(R.id.ll_content);
        tv_exchange.setOnClickListener(this);
        // OR-ing keeps the existing paint flags and adds the strikethrough, so tv_price is drawn
        // crossed out.
        tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        initData();
    }

    private void initData() {
        exchangeMallDetailsPresenter = new ExchangeMallDetailsPresenter(this);
        id = getIntent().getStringExtra("id");
        // This title is shown only until requestSuccess replaces it with the item name.
        setTitle(getIntent().getStringExtra("title"));
        showProgressDialog("", "正在加载...");
        exchangeMallDetailsPresenter.getDetails(id);
        // Reports a view of this item's page, keyed by the same id used for the details fetch.
        new UploadPageStatisticsUtil(this).startUpload(id, Constants.TARGET_EXCHANGE_DETAILS, "1");
    }

    @Override
    public void onClick(View view) {
        // This local id shadows the item-id field, which is why the dialog below reaches the field
        // as GoodsDetailsActivity.this.id.
        int id = view.getId();
        if (id == R.id.tv_exchange) {
            showTipsTitleDialog("确定使用" + score + "逆袭豆兑换?\n兑换成功后自动发放到您的账户。", "兑换提示", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the OK button starts the exchange; any other button in the dialog does
                    // nothing here.
                    switch (view.getId()) {
                        case R.id.dialog_button_ok:
                            showProgressDialog("", "正在请求...");
                            exchangeMallDetailsPresenter.exchange(GoodsDetailsActivity.this.id);
                            break;
                    }
                }
            });
        }
    }

    /*
    * 商品详情
    * */
    @Override
    public void requestSuccess(ExchangeInfo mExchangeInfo) {
        dismissProgressDialog();
        Glide.with(HappyLearnApplication.getAppContext())
                .load(mExchangeInfo.getImgInfo())
                .placeholder(R.color.bg_D8D9D8)
                .crossFade()
                .into(iv_img);
        setTitle(mExchangeInfo.getName());
        tv_name.setText(mExchangeInfo.getName());
        tv_count.setText(mExchangeInfo.getScore() + "");
        // A volume of 0 hides the price line, so "¥0" is never visible.
        int volume = StringUtils.hasEmptyZero(mExchangeInfo.getVolumes());
        tv_price.setVisibility(volume == 0 ? View.GONE : View.VISIBLE);
        tv_price.setText("¥" + volume);
        // Converts the int to a string and back, which leaves the value unchanged.
        score = Integer.parseInt(StringUtils.hasEmptyZero(mExchangeInfo.getScore()) + "");
        // The user's balance comes from the local ACache entry under Constants.SCORE, not from
        // this reply.
        String user_score = ACache.get(this).getAsString(Constants.SCORE);
        int userScore = StringUtils.hasEmptyZero(user_score);
        // An equal amount is enough: a cost of 300 with a cached balance of 300 enables the
        // button, while a cost of 301 leaves it as the layout set it.
        if (score <= userScore) {
            tv_exchange.setEnabled(true);
            tv_exchange.setText("立即兑换");
            tv_exchange.setBackgroundColor(getResources().getColor(R.color.blue_search_color));
        }
        setInfoContent(mExchangeInfo.getContent());
    }

    /*
    * 兑换
    * */
    @Override
    public void exchangeSuccess(OrderInfo mOrderInfo) {
        // Subtracts the cost from the cached balance locally: a balance of 500 and a cost of 300
        // store "200". The local score shadows the field, hence the qualified name.
        int score = StringUtils.hasEmptyZero(ACache.get(this).getAsString(Constants.SCORE)) - GoodsDetailsActivity.this.score;
        ACache.get(this).put(Constants.SCORE, score + "");//兑换完,更新我的积分
        Bundle bundle = new Bundle();
        // "data" is the extra OrderDetailsActivity reads, so that screen can show this order
        // without fetching it again.
        bundle.putSerializable("data", mOrderInfo);
        AppUtils.forwardStartActivity(mContext, OrderDetailsActivity.class, bundle, true);
    }

    @Override
    public void requestFail(String message) {
        dismissProgressDialog();
        showToast(message);
    }

    /**
     * Content is a JSON array of blocks, each appended to ll_content in order, so a second call
     * duplicates them. Any exception is logged, ends parsing and keeps the blocks already added.
     */
    public void setInfoContent(String content) {
        // Null or empty content adds nothing.
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONArray contentArr = new JSONArray(content);
            for (int i = 0; i < contentArr.length(); i++) {
                JSONObject obj = contentArr.getJSONObject(i);
                // Type 2 is an image block whose content is a URL. Any other type is treated as
                // text whose content is itself a JSON string.
                if (obj.getInt("type") == 2) {//图片
                    View postView = View.inflate(mContext, R.layout.item_article_image, null);
                    ImageView imageView = postView.findViewById(R.id.article_image);
                    String imgURL = obj.getString("content");
                    Glide.with(mContext)
                            .load(imgURL)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(R.color.bg_D8D9D8)
                            .crossFade()
                            .into(imageView);
                    ll_content.addView(postView);
                } else {
                    View postView = View.inflate(mContext, R.layout.item_article_content, null);
                    ScaleTextView textView = postView.findViewById(R.id.article_content);
                    String textContent = obj.getString("content");
                    JSONObject textObj = new JSONObject(textContent);
                    // "16px" becomes 16. A fractional size such as "14.5px" becomes 14.5.
                    String fontSize = textObj.getString("appFontSize").replace("px", "");
                    String fontColor = textObj.getString("fontColor");
                    textView.setText(textObj.getString("textContent"));
                    // setTextSize(float) takes scaled pixels, so "16px" in the data is shown as
                    // 16sp.
                    textView.setTextSize(Float.parseFloat(fontSize));
                    // A bad colour only loses the colour: the block keeps the default text colour,
                    // is still added, and parsing goes on.
                    try {
                        textView.setTextColor(Color.parseColor(fontColor));
                    } catch (IllegalArgumentException e) {
                        Log.w("GoodsDetailsActivity", "Unparsable font colour: " + fontColor, e);
                    }
                    ll_content.addView(postView);
                }
            }
        } catch (Exception e) {
            Log.e("GoodsDetailsActivity", "Failed to render goods content", e);
        }
    }
}
