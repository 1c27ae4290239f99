/*
 * Common fragment base offering typed view lookup, toasts that are skipped when no activity is
 * attached, a single reusable loading dialog, and tips dialogs built by DialogUtils. The
 * showTipsTitleDialog overloads fill in defaults and funnel into the six-argument form, which
 * passes everything to DialogUtils; the five-argument form always asks for two buttons.
 */
package com.dralatec.happylearn.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.dialog.CommonDialog;
import com.dralatec.happylearn.dialog.LoadingDialog;
import com.dralatec.happylearn.view.DialogUtils;

import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment {
    private LoadingDialog loadingDialog;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <E> E getView(View parent, int id) {
        // The cast is unchecked: the type comes from the caller's target, so a mismatch throws
        // ClassCastException at the caller's assignment, not here.
        return (E) parent.findViewById(id);
    }

    /**
     * 显示长时间toast.
     *
     * @param message the message
     */
    protected void showLongToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示短时间toast.
     *
     * @param message the message
     */
    protected void showShortToast(String message) {
        // Concatenation turns a null message into the text "null" instead of failing.
        String toastMessage = "" + message;
        if (getActivity() != null) {
            Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showProgressDialog(String title, String message) {
        try {
            // Any showing dialog is closed first, then the same LoadingDialog instance is reused
            // with the new message; exceptions are swallowed, so a failure leaves no dialog and
            // raises no error.
            dismissProgressDialog();
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.setMessage(message);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    protected void dismissProgressDialog() {
        dimssDialog(loadingDialog);
    }

    protected void dimssDialog(Dialog dialog) {
        try {
            // Null or already hidden dialogs are left alone, and exceptions from dismiss are
            // ignored.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    protected CommonDialog showTipsDialog(String message) {
        return showTipsDialog(message, "", null);
    }

    protected CommonDialog showTipsDialog(String message, String title, View.OnClickListener listener) {
        return DialogUtils.showTipsDialog(getActivity(), message, title, listener);
    }


    /**
     * @param message 显示提示的通知dialog
     * @param btnCancel 左边取消按钮的提示
     * @param btnOk 右边确定按钮的提示
     * @param title 标题
     * @param listener 按钮的点击事件
     * */
    protected CommonDialog showTipsTitleDialog(String message, String btnCancel, String btnOk,
                                               String title, View.OnClickListener listener) {
        return showTipsTitleDialog(message, btnCancel, btnOk, title, true, listener);
    }

    /**
     * @param message 显示提示的通知dialog
     * @param btnCancel 左边取消按钮的提示
     * @param btnOk 右边确定按钮的提示
     * @param title 标题
     * @param isShow2Btn 是否显示确定取消两个按钮
     * @param listener 按钮的点击事件
     * */
    protected CommonDialog showTipsTitleDialog(String message, String btnCancel, String btnOk, String title,
                                               boolean isShow2Btn, View.OnClickListener listener) {
        return DialogUtils.showTipsDialog(getActivity(), message, btnCancel, btnOk, title, isShow2Btn, listener);
    }

    protected CommonDialog showTipsTitleDialog(String message) {
        // The title defaults to 提示, with empty button texts and no listener.
        return showTipsTitleDialog(message, "", "", "提示", null);
    }


    /**
     * @param message 提示消息
     * @param btnOk   确定按钮的提示
     * @param title   标题
     * */
    protected CommonDialog showTipsTitleDialog(String message, String btnOk, String title) {
        return showTipsTitleDialog(message, "", btnOk, title, null);
    }

    /**
     * 显示取消、确定两个按钮的dialog
     * @param message 提示消息
     * @param title   标题
     * @param listener 按钮的点击事件
     * */
    protected CommonDialog showTipsTitleDialog(String message, String title, View.OnClickListener listener) {
        // Fills in 取消 and 确定 as the left and right button texts.
        return showTipsTitleDialog(message, "取消", "确定", title, listener);
    }



    @Subscribe
    public void onEventMainThread(EventBusBean eventBusBean) {
    }

}
