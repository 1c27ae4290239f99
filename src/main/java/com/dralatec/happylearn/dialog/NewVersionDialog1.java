/*
 * Shows an app-update prompt. The constructor parses the update notes from a JSON array. show()
 * builds a Dialog from the update layout, lists each entry's introduce text in a RecyclerView and
 * shows the new version name. The forced-update flag arrives as a string, and it decides both
 * whether the dialog can be cancelled and whether the close icon is visible. "Update now" first
 * checks the write-storage permission, and the listener gets startDownload only when that
 * permission is held or the OS is below Android M. The views exist only after show() has run, and
 * until then dismiss() does nothing.
 */
package com.dralatec.happylearn.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.adapter.UpdateContentAdapter;
import com.dralatec.happylearn.model.bean.UpdateInfoEntity;
import com.dralatec.happylearn.utils.APPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Update prompt built on a plain Dialog. The listener hears startDownload from "update now" and
 * notDownload from every other dismissal of the dialog.
 */
public class NewVersionDialog1 {

    private static final String TAG = NewVersionDialog1.class.getSimpleName();
    private Activity               mContext;
    private Dialog                 dialog;
    private ImageView              mCancel;
    private RecyclerView           mUpdateContentRv;
    private UpdateContentAdapter   updateContentAdapter;
    private WhetherDownloadListener mWhetherDownloadListener;
    private String                   mNewVersionNameStr;
    private List<UpdateInfoEntity> updateList;// 更新内容
    /**
     * Compared case-sensitively with "true", so any other value, such as "True" or "false", means
     * a normal update.
     */
    private String                   misForceUpdate;   // 是否强制更新

    public NewVersionDialog1(Activity context, String newVersionNameStr, String updateInfo,
                             WhetherDownloadListener whetherDownloadListener, String isForceUpdate) {
        mContext = context;
        mNewVersionNameStr = newVersionNameStr;
        misForceUpdate = isForceUpdate;

        // Gson maps the JSON array to UpdateInfoEntity objects. If the result is null or empty,
        // initView sets no adapter and the list stays empty.
        updateList = new Gson().fromJson(updateInfo, new TypeToken<List<UpdateInfoEntity>>(){}.getType());

        mWhetherDownloadListener = whetherDownloadListener;

    }

    public void show() {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_new_version);

        try {
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
        // For a forced update, the back key and outside taps cannot dismiss the dialog, so it
        // closes only through "update now" or the close icon.
        if (misForceUpdate.equals("true")) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }

        // This runs on every dismissal except after "update now", which removes this listener
        // before startDownload.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mWhetherDownloadListener.notDownload();
            }
        });

        initView(dialog);
    }

    private void initView(Dialog dialog) {
        mUpdateContentRv = dialog.findViewById(R.id.rv_update_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mUpdateContentRv.setLayoutManager(layoutManager);

        if (updateList != null && updateList.size() > 0) {
            List<String> introduceList = new ArrayList<>();
            for (int i = 0; i < updateList.size(); i++) {
                introduceList.add(updateList.get(i).getIntroduce());
            }
            updateContentAdapter = new UpdateContentAdapter(mContext, introduceList);
            mUpdateContentRv.setAdapter(updateContentAdapter);
        }

        TextView mUpdateNow = dialog.findViewById(R.id.tv_update_now);
        mUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先检查sd卡写入权限 如果有则去下载 如果无则提示请去打开
                if (APPUtil.lacksPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 请求打开sd卡写入权限
                    APPUtil.requestPermission(mContext, 222);
                }else {
                    // The listener is cleared first so that the dismiss() call below does not also
                    // report notDownload.
                    NewVersionDialog1.this.dialog.setOnDismissListener(null);
                    mWhetherDownloadListener.startDownload();
                    dismiss();
                }
            }
        });

        TextView mUpdateName = dialog.findViewById(R.id.tv_new_version_name);

        mCancel = dialog.findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ends the whole process instead of just closing the dialog. This icon is visible
                // only for forced updates.
                System.exit(0);
            }
        });

        if (misForceUpdate.equals("true")) {
            mCancel.setVisibility(View.VISIBLE);
        } else {
            mCancel.setVisibility(View.GONE);
        }

        mUpdateName.setText(mNewVersionNameStr);
        dialog.getWindow().setGravity(Gravity.CENTER);

    }

    public void dismiss() {
        // Guards against dismiss() being called before show() has created the dialog, and against
        // a second dismissal.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // 是否下载更新包的回调
    public interface WhetherDownloadListener {
        // 请去下载
        void startDownload();
        // 不去下载
        void notDownload();
    }
}
