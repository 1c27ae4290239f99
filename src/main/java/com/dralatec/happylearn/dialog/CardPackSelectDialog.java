/*
 * Shows a bottom-sheet list of vouchers the user can pick from, plus a row for using none, and
 * reports the choice through Callback. The constructor inflates the layout, anchors the window,
 * finds the views and builds an adapter with an empty list, so setData must come afterwards to
 * fill the list. Picking a row and tapping the "no use" row both call finishSelected, with the
 * chosen voucher or null, and then dismiss the dialog; the exchange links and the close button
 * dismiss it without calling back.
 */
package com.dralatec.happylearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.mall.ExchangeMallActivity;
import com.dralatec.happylearn.adapter.CardPackSelectAdapter;
import com.dralatec.happylearn.model.bean.newbean.VoucherTtfBean;
import com.dralatec.happylearn.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class CardPackSelectDialog extends Dialog implements android.view.View.OnClickListener, DialogInterface.OnDismissListener {
    private View view;
    protected Context mContext;
    private ListView lv_data;
    private LinearLayout ll_no_card;
    private LinearLayout ll_card_list;
    private TextView tv_exchange;
    private TextView tv_to_exchange;
    private CardPackSelectAdapter adapter;
    private RelativeLayout rl_no_use;
    private CheckBox cb_no_use;
    private Callback callback;

    public CardPackSelectDialog(Context context, Callback callback) {
        super(context, R.style.commonDialog);

        this.mContext = context;
        this.callback=callback;
        view = View.inflate(context, R.layout.dialog_card_pack, null);
        setContentView(view);
        setOnDismissListener(this);
        this.initDialog();
        this.initView();
    }

    private void initView() {
        lv_data = findViewById(R.id.lv_data);
        ll_card_list = findViewById(R.id.ll_card_list);
        ll_no_card = findViewById(R.id.ll_no_card);
        tv_exchange = findViewById(R.id.tv_exchange);
        tv_to_exchange = findViewById(R.id.tv_to_exchange);
        cb_no_use = findViewById(R.id.cb_no_use);
        rl_no_use = findViewById(R.id.rl_no_use);

        tv_to_exchange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//添加下划线

        initListener();
        initAdapter();
    }

    /**
     * Puts the dialog into its no-voucher state without notifying the callback: the checkbox is
     * ticked and -1 is passed to the adapter, the same position the "no use" row passes.
     */
    public void checkDefault(){
        cb_no_use.setChecked(true);
        adapter.checkItem(-1);
    }

    private void initAdapter() {

        adapter = new CardPackSelectAdapter(mContext, new ArrayList<VoucherTtfBean>(),
                new CardPackSelectAdapter.Callback() {

                    // Runs when the adapter reports a row choice: the "no use" box is cleared
                    // before the voucher is passed on, so it does not stay ticked beside a chosen
                    // voucher, and the dialog then closes.
                    @Override
                    public void selected(int position, VoucherTtfBean ticketInfo) {
                        cb_no_use.setChecked(false);
                        callback.finishSelected(ticketInfo);
                        dismiss();
                    }
                });
        lv_data.setAdapter(adapter);
    }

    /**
     * Adds the given vouchers to the adapter and keeps the list for getAvailableCount. The list
     * view is shown first and swapped for the empty view when the list is null or empty; above
     * four items the window is regrown to 80% of the screen height, e.g. a 1920-pixel display
     * gives 1536.
     */
    public void setData(List<VoucherTtfBean> mDatas) {
        this.mDatas = mDatas;
        adapter.addAll(1, mDatas);
        ll_no_card.setVisibility(View.GONE);
        ll_card_list.setVisibility(View.VISIBLE);

        if (ListUtil.isEmpty(mDatas)) {
            ll_no_card.setVisibility(View.VISIBLE);
            ll_card_list.setVisibility(View.GONE);
        } else if (mDatas.size() > 4) {
            init2Dialog();
        }
    }

    public interface Callback {
        void finishSelected(VoucherTtfBean ticketInfo);
    }

    /**
     * Counts only the list last passed to setData; before any call, or for a null list, it is 0.
     */
    public int getAvailableCount(){
        return ListUtil.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    private void initListener() {
        findViewById(R.id.tv_close).setOnClickListener(this);
        rl_no_use.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
        tv_to_exchange.setOnClickListener(this);
    }

    private List<VoucherTtfBean> mDatas;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing no voucher reports null to the callback, so receivers must accept a null
            // ticket.
            case R.id.rl_no_use:
                cb_no_use.setChecked(true);
                if (adapter != null) {
                    adapter.checkItem(-1);
                    callback.finishSelected(null);
                    dismiss();
                }
                break;
            case R.id.tv_exchange:
            // After opening the mall there is no break, so control falls through to the close case
            // and the dialog is dismissed as well.
            case R.id.tv_to_exchange:
                mContext.startActivity(new Intent(mContext, ExchangeMallActivity.class));
            case R.id.tv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    private String mCurmoney;

    public void showCardPackage(String mCurmoney) {
        this.mCurmoney = mCurmoney;
    }


    /**
     * Anchors the dialog to the bottom of the screen at full width, with height following the
     * content; setData may later replace the height.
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

    /**
     * Like initDialog but with a fixed height of 80% of the default display's pixel height, cast
     * down to an int.
     */
    private void init2Dialog() {
        Window window = this.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        int height = wm.getDefaultDisplay().getHeight();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (height * 0.8);
        window.setWindowAnimations(R.style.popwindow_anim_style); // 添加动画
        window.setAttributes(lp);
    }
}
