/*
 * Shows a video task. It reads a task id from the arguments, requests the task through a
 * TaskPresenter, and on the TaskView callback rebuilds mainLayout from the unit list. A type "5"
 * unit configures the single JZVideoPlayerStandard, while type "1" and "2" units add images and
 * text below it. A locked task is played only when the stored VIP status is "1"; otherwise a tip
 * and a VIP button, which opens MemberServiceActivity, are shown instead. Orientation changes
 * toggle fullscreen system UI and the flag that isFullscreen reports, and bus event 1228 hides the
 * tip views.
 */
package com.dralatec.happylearn.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.event.BusEvent;
import com.dralatec.happylearn.activity.MemberServiceActivity;
import com.dralatec.happylearn.contract.TaskView;
import com.dralatec.happylearn.constant.PrefKeys;
import com.dralatec.happylearn.presenter.TaskPresenter;
import com.dralatec.happylearn.util.PreferenceHelper;
import com.dralatec.happylearn.util.ViewStyler;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.UnitInfo;
import com.dralatec.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TaskVideoFragment extends BaseFragment implements View.OnClickListener, TaskView {
    private static final String TAG = "TaskVideoFragment";
    private JZVideoPlayerStandard videoPlayer;
    private String videoUrl = "";
    private boolean isLandscape = false;
    private String taskId;
    private TaskData taskData;
    private TextView tipView;
    private Button vipButton;
    private List<UnitInfo> unitList;
    private TaskPresenter taskPresenter;
    private LinearLayout mainLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        initView((ViewGroup) view);
        loadTask((ViewGroup) view);
        return view;
    }

    private void initView(ViewGroup rootView) {
        // The returned value is not used. This is the only call here that passes a context to
        // PreferenceHelper.getInstance; renderUnits later uses the no-argument form.
        PreferenceHelper.getInstance(getActivity()).getValue(PrefKeys.VIP_STATUS);
        initTitle("", "");
        tipView = (TextView) findView(rootView, R.id.tv_vip);
        vipButton = (Button) findView(rootView, R.id.btn_vip);
        mainLayout = (LinearLayout) findView(rootView, R.id.ll_main);
        videoPlayer = (JZVideoPlayerStandard) findView(rootView, R.id.jc_video);
        vipButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskId = bundle.getString("id");
        }
        Log.i(TAG, "initView: "+taskId);
    }

    private void loadTask(ViewGroup view) {
        // Created before requestTask so showTaskData can clear it whenever the presenter answers.
        unitList = new ArrayList<>();
        taskPresenter = new TaskPresenter(this);
        taskPresenter.requestTask(taskId);
    }

    @Override
    public void showTaskData(TaskData taskData) {
        this.taskData = taskData;
        unitList.clear();
        unitList.addAll(taskData.getUnitList());
        // Removing children first makes a repeated delivery replace the previous images and text
        // rather than duplicate them.
        mainLayout.removeAllViews();
        renderUnits();
        // Broadcasts the favorite flag under code 1224, as the exercise fragment does.
        BusEvent busEvent = new BusEvent(1224);
        busEvent.setData(taskData.getData().getIsFavorite());
        EventBus.getDefault().post(busEvent);
        dismissProgress();
    }

    @Override
    public void showError(String error) {
        showToast(error);
        // Hides the progress indicator on failure as well as on success.
        dismissProgress();
    }

    private void renderUnits() {
        // Units are handled in list order; types other than "1", "2" and "5" are skipped. With
        // several type "5" units there is still one player, so the last one configured wins.
        for (UnitInfo unit : unitList) {
            if (unit.getMediaType().equals("5")) {
                videoUrl = unit.getResourceLink();
                Log.i(TAG, "initUnitList: " + videoUrl);
                // A null or empty link never calls setUp and only applies the video_back image.
                if (videoUrl == null || videoUrl.equals("")) {
                    videoPlayer.ax.setImageResource(R.mipmap.video_back);
                } else {
                    // 锁定内容仅对会员开放
                    if (taskData.getData().getIsLock().equals("1") && !PreferenceHelper.getInstance().getValue(PrefKeys.VIP_STATUS).equals("1")) {
                        tipView.setVisibility(View.VISIBLE);
                        vipButton.setVisibility(View.VISIBLE);
                        // The locked path never hands the URL to the player, so nothing can start
                        // until the task is rendered again.
                        videoPlayer.a(false);
                    } else {
                        // setUp comes before the cover image and the start flag, so both apply to
                        // the URL just set.
                        videoPlayer.setUp(videoUrl, 0, "");
                        ViewStyler.loadImage(videoPlayer.ax, taskData.getData().getFrontCoverURL());
                        tipView.setVisibility(View.GONE);
                        vipButton.setVisibility(View.GONE);
                        videoPlayer.a(true);
                        videoPlayer.setStart(true);
                    }
                }
            }
            if (unit.getMediaType().equals("1")) {
                addImageView(unit.getResourceLink());
            }
            if(unit.getMediaType().equals("2")){
                addTextView(unit.getTextContent());
            }
        }
    }

    private void addImageView(String url) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a 20-pixel bottom margin, so items stack flush left under the player.
        params.setMargins(0, 0, 0, 20);
        imageView.setLayoutParams(params);
        mainLayout.addView(imageView);
        Glide.with(HappyLearnApplication.getInstance()).load(url).into(imageView);
        Log.i(TAG, "addImageView: "+params.width);
    }

    private void addTextView(String text){
        ScaleTextView textView = new ScaleTextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 20);
        textView.setLayoutParams(params);
        // A styled text unit is JSON with textContent, fontColor and appFontSize ("28px").
        try {
            // For {"textContent":"Hi","fontColor":"#FF0000","appFontSize":"28px"}, the text is
            // "Hi" in red at 28 pixels after "px" is stripped.
            JSONObject jsonObject = new JSONObject(text);
            textView.setText(jsonObject.getString("textContent"));
            textView.setTextColor(Color.parseColor(jsonObject.getString("fontColor")));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(jsonObject.getString("appFontSize").replace("px", "")));
        } catch (Exception e) {
            textView.setText(text);
            ViewStyler.setTextColor(textView, R.color.text_black);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f);
        }
        mainLayout.addView(textView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JZVideoPlayer.a();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than portrait and landscape leave both the system UI and the flag
        // unchanged. getView must be non-null here.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            isLandscape = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            isLandscape = true;
        }
    }

    /**
     * The flag starts false and changes only in onConfigurationChanged, so it reflects orientation
     * changes delivered to this fragment, not the orientation it started in.
     */
    public boolean isFullscreen() {
        return isLandscape;
    }

    public void resetPlayer() {
        if (videoPlayer != null) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vip://VIP按钮
                // Opens the membership screen.
                startActivity(new Intent(getActivity(), MemberServiceActivity.class));
                break;
        }
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        switch (event.getCode()) {
            case 1228://隐藏会员提示
                // Only the tip and the button are hidden; this handler does not set up the player.
                tipView.setVisibility(View.GONE);
                vipButton.setVisibility(View.GONE);
                break;
        }
    }
}
