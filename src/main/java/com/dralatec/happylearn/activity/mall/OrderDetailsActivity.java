/*
 * Shows one exchange order. If the launching intent carries an OrderInfo under "data", it is shown
 * at once; otherwise the order is fetched by the "id" extra and shown when requestSuccess arrives.
 * Both paths end in initData, which needs info to be set and fills the image, name, amount, date,
 * order number and content blocks. Tapping the underlined card text opens CardPackActivity.
 */
package com.dralatec.happylearn.activity.mall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.OrderDetailsView;
import com.dralatec.happylearn.model.bean.OrderInfo;
import com.dralatec.happylearn.prensenter.OrderDetailsPresenter;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.scaleview.ScaleTextView;

import org.json.JSONArray;
import org.json.JSONObject;

// 兑换记录 订单详情
public class OrderDetailsActivity extends BaseTitleActivity implements View.OnClickListener, OrderDetailsView {

    private ImageView iv_img;
    private TextView tv_name, tv_count, tv_orderno, tv_date, tv_card;
    private LinearLayout ll_content;
    /**
     * Used only when no order object was passed in.
     */
    String orderId;
    /**
     * Set from the intent or from requestSuccess; initData reads it and must not run while it is
     * null.
     */
    private OrderInfo info;
    OrderDetailsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        presenter = new OrderDetailsPresenter(this);
        setTitle("订单详情");
        setRootContentView(R.layout.activity_order_details);
        iv_img = getView(R.id.iv_img);
        tv_name = getView(R.id.tv_name);
        tv_count = getView(R.id.tv_count);
        tv_orderno = getView(R.id.tv_orderno);
        tv_date = getView(R.id.tv_date);
        ll_content = getView(R.id.ll_content);
        tv_card = getView(R.id.tv_card);
        tv_card.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
        tv_card.setOnClickListener(this);
        orderId = getIntent().getStringExtra("id");
        info = (OrderInfo) getIntent().getSerializableExtra("data");
        // A passed-in order skips both the network request and the progress dialog.
        if (info != null)
            initData();
        else {
            showProgressDialog("", "正在加载...");
            presenter.getOrderInfo(orderId);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_card) {
            // Opens the card pack screen without passing this order.
            startActivity(new Intent(this, CardPackActivity.class));
        }
    }

    @Override
    public void requestSuccess(OrderInfo mOrderInfo) {
        dismissProgressDialog();
        // Stores the fetched order before initData, which reads only this field.
        this.info = mOrderInfo;
        initData();
    }

    @Override
    public void requestFail(String message) {
        // A failed fetch leaves the fields as the layout set them, and no retry is made.
        dismissProgressDialog();
        showToast(message);
    }

    private void initData() {
        // Uses the order's home image, whereas the goods screen loads the item's info image.
        Glide.with(HappyLearnApplication.getAppContext())
                .load(info.getImgHome())
                .placeholder(R.color.bg_D8D9D8)
                .crossFade()
                .into(iv_img);
        tv_name.setText(info.getGoodsName());
        tv_count.setText("支付金额：" + info.getScore() + "逆袭豆");
        // The creation time is formatted by DateUtils before the date label is added.
        tv_date.setText("下单日期：" + DateUtils.simpleDate(info.getCreateAt(), ""));
        tv_orderno.setText("订单编号：" + info.getOrderId());
        setInfoContent(info.getContent());
    }

    /**
     * Same block format as in GoodsDetailsActivity. Type 2 is an image URL; any other type is
     * nested JSON with appFontSize, fontColor and textContent. Any other parse error silently
     * stops at the current block.
     */
    public void setInfoContent(String content) {
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONArray contentArr = new JSONArray(content);
            for (int i = 0; i < contentArr.length(); i++) {
                JSONObject obj = contentArr.getJSONObject(i);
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
                    // "16px" becomes 16 and "14.5px" becomes 14.5.
                    String fontSize = textObj.getString("appFontSize").replace("px", "");
                    String fontColor = textObj.getString("fontColor");
                    textView.setText(textObj.getString("textContent"));
                    // setTextSize(float) takes scaled pixels, so "14.5px" is shown as 14.5sp.
                    textView.setTextSize(Float.parseFloat(fontSize));
                    // Unlike the goods screen, a bad colour is dropped without a log. The text
                    // keeps its default colour and the block is still added.
                    try {
                        textView.setTextColor(Color.parseColor(fontColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                    ll_content.addView(postView);
                }
            }
        } catch (Exception e) {
        }
    }
}
