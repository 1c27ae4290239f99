/*
 * Runs a timed spoken-answer step of a test: it shows the prompt content, records microphone audio
 * up to the time limit, lets the user replay it, uploads the file and then submits the returned
 * URL. The type field and setStatus drive one record button that toggles between start and stop,
 * and they enable replay and upload only after a recording has ended. Two countdown timers share
 * tv_time: one counts down while recording and the other counts up while replaying. After upload
 * the URL goes to TestEndPresenter, whose callbacks close the progress dialog and show the success
 * view.
 */
package com.dralatec.happylearn.activity.activi;

import android.Manifest;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.TestEndView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.TestEndBean;
import com.dralatec.happylearn.model.bean.TestIntroduceInfo;
import com.dralatec.happylearn.model.net.UploadHelper;
import com.dralatec.happylearn.model.net.UploadTask;
import com.dralatec.happylearn.prensenter.TestEndPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.CountDownTimerCopyFromAPI26;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.FileUtils;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.scaleview.ScaleTextView;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测试-测试录音
 */

public class TestRecordActivity extends BaseTitleActivity implements View.OnClickListener, UploadTask.UploadListener, TestEndView {

    private LinearLayout ll_content;
    private TextView tv_time;
    private ImageView iv_ct;
    private ImageView iv_ly;
    private ImageView iv_sc;
    private LinearLayout ll_sc_ok;

    /**
     * The value 2 is only passed to setStatus, which switches it straight back to 0, so type is 0
     * or 1 between calls.
     */
    private int type = 0;//0初始化，1开始录音

    private TestIntroduceInfo introduceInfo;
    private MediaRecorder mMediaRecorder;

    /**
     * Path of the latest recording. While it is empty, the record button starts at once; once set,
     * re-recording first asks for confirmation.
     */
    private String recordFile;
    /**
     * Both timers write to tv_time; stopPlay cancels the replay timer when recording starts, so
     * the two do not overwrite each other's display.
     */
    private CountdownUtil timer;
    private CountStartUtil timerStart;
    private TestEndPresenter testEndPresenter;
    private String processId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        testEndPresenter = new TestEndPresenter(this);
        setTitle("我爱中华诗词美");
        setRootContentView(R.layout.activity_test_record);
        // initData reads this object without a null check, so the intent must carry it.
        introduceInfo = (TestIntroduceInfo) getIntent().getSerializableExtra("introduceInfo");
        processId = getIntent().getStringExtra("processId");

        ll_content = getView(R.id.ll_content);
        tv_time = getView(R.id.tv_time);
        iv_ct = getView(R.id.iv_ct);
        iv_ly = getView(R.id.iv_ly);
        iv_sc = getView(R.id.iv_sc);
        ll_sc_ok = getView(R.id.ll_sc_ok);

        iv_ct.setOnClickListener(this);
        iv_ly.setOnClickListener(this);
        iv_sc.setOnClickListener(this);
        ll_sc_ok.setOnClickListener(this);

        // Replay and upload stay disabled until setStatus(2) enables them after a recording.
        iv_ct.setEnabled(false);
        iv_sc.setEnabled(false);
        initData();
    }

    private void initData() {
        // The time limit is taken as seconds: "60" gives 60 * 1000 = 60000 ms, which both timers
        // use and which is shown before recording starts.
        long totalTime = StringUtils.parseInt(introduceInfo.getTimeLimit()) * 1000;
        timer = new CountdownUtil(totalTime, 1000);//剩余时间
        timerStart = new CountStartUtil(totalTime, 1000);//开始时间
        tv_time.setText(DateUtils.getDHMSTime(totalTime));
        setInfoContent(introduceInfo.getAudioContent());
        setTitle(introduceInfo.getTitle());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ct:
                startPlay(recordFile);
                break;
            case R.id.iv_ly:
                // With type 0 the button starts recording; with type 1 it stops it.
                switch (type) {
                    case 0:
                        if (TextUtils.isEmpty(recordFile)) {
                            startRecord();
                        } else {
                            showTipsTitleDialog("重录将覆盖之前录音，确认重录吗？", "取消", "确定", "提示", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (view.getId() == R.id.dialog_button_ok) {
                                        startRecord();
                                    }
                                }
                            });
                        }
                        break;
                    case 1:
                        // The countdown is cancelled before stopping so its onFinish cannot later
                        // call setStatus and stopRecord a second time. setStatus(2) then enables
                        // replay and upload and returns type to 0.
                        type = 2;
                        timer.cancel();
                        stopRecord();
                        setStatus(type);
                        break;
                }
                break;
            case R.id.iv_sc:
                showTipsTitleDialog("录音上传后不可更改，请慎重！", "取消", "继续上传", "提示", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.dialog_button_ok) {//上传文件
                            upLoad();
                        }
                    }
                });
                break;
        }
    }

    private void upLoad() {
        // Playback is stopped first so the file is not open in the player while it is sent.
        stopPlay();
        showProgressDialog("", "正在上传...");
        File file = new File(recordFile);
        // The device token from ACache and the platform go in as query parameters on the upload
        // URL.
        String endPoint = HappyLearnApi.UPLOAD_RECORD_FILE.getURL() + "?deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android";
        UploadHelper.uploadFile(mContext, file, endPoint, this);
    }

    @Override
    public void onUploadSuccess(File file, String response) {
        dismissProgressDialog();
        try {
            // The response must hold a data object with a url string; any other shape throws and
            // its message is shown as a toast.
            JSONObject object = new JSONObject(response);
            JSONObject data = object.getJSONObject("data");
            String url = data.getString("url");
            Log.e("tag", "url--->" + url);
            // This dialog stays open until requestEndSuccess or requestFail dismisses it.
            showProgressDialog("", "正在提交...");
            submit(url);
        } catch (Exception e) {
            showToast("" + e.getMessage());
        }
    }

    @Override
    public void onUploadError(File file, VolleyError error) {
        dismissProgressDialog();
        showToast("上传失败!");
    }

    /**
     * @param url 提交
     */
    private void submit(String url) {
        Log.e("tag", "UserAnswer----->" + url);
        testEndPresenter.testEnd(processId, 2, url);
    }

    @Override
    public void requestEndSuccess(TestEndBean bean) {
        dismissProgressDialog();
        // Shows the completed view and then sends a page statistics event for the record upload.
        ll_sc_ok.setVisibility(View.VISIBLE);
        new UploadPageStatisticsUtil(this).startUpload("", Constants.TARGET_TEST_RECORD_UPLOAD, "0");
    }

    @Override
    public void requestFail(String message) {
        dismissProgressDialog();
        showToast(message);
    }

    /**
     * 设置状态是否可以点击
     *
     * @param type
     */
    private void setStatus(int type) {
        this.type = type;
        switch (type) {
            case 0://初始化
                iv_ct.setEnabled(false);
                iv_sc.setEnabled(false);
                iv_ct.setImageResource(R.mipmap.ic_ct_bky);
                iv_sc.setImageResource(R.mipmap.ic_sc_bky);
                iv_ly.setImageResource(R.mipmap.ic_ly_ks);
                break;
            case 1:
                iv_ct.setEnabled(false);
                iv_sc.setEnabled(false);
                iv_ct.setImageResource(R.mipmap.ic_ct_bky);
                iv_sc.setImageResource(R.mipmap.ic_sc_bky);
                iv_ly.setImageResource(R.mipmap.ic_ly_js);
                break;
            case 2:
                iv_ct.setEnabled(true);
                iv_sc.setEnabled(true);
                iv_ct.setImageResource(R.mipmap.ic_ct_ky);
                iv_sc.setImageResource(R.mipmap.ic_sc_ky);
                iv_ly.setImageResource(R.mipmap.ic_ly_ks);
                this.type = 0;
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 is the request code startRecord uses when it asks for the microphone permission.
        if (requestCode == 111) {
            if (!APPUtil.lacksPermission(this, Manifest.permission.RECORD_AUDIO)) {
                startRecord();
                setStatus(1);
            } else {
                Toast.makeText(this, "权限拒绝!", Toast.LENGTH_SHORT).show();
                setStatus(0);
            }
        }
    }

    /**
     * 初始化录音配置
     */
    public void startRecord() {
        // Without the permission it is asked for with request code 111, whose result calls this
        // again once granted.
        if (APPUtil.lacksPermission(this, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 111);
            return;
        }
        // The countdown starts and the button shows the stop image before the recorder is set up.
        // If setup fails, the catch block cancels the timer and restores state 0.
        type = 1;
        timer.start();
        setStatus(type);
        stopPlay();
        // stopRecord and the failure path both set the field to null, so a new recorder is
        // normally built here for each recording.
        if (mMediaRecorder == null) mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // A millisecond timestamp gives each recording a new file name under Constants.TEMP.
            // recordFile points at it before prepare, so it stays set even if setup fails.
            String fileName = System.currentTimeMillis() + ".m4a";
            recordFile = FileUtils.createFile(Constants.TEMP, fileName);
            mMediaRecorder.setOutputFile(recordFile);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A recorder that failed setup cannot be configured again, so the next start builds a
            // fresh one.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            setStatus(0);
            timer.cancel();
            showToast("录音失败!");
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, as when
        // stop follows start almost at once. The recorder is then reset before release, and the
        // field is cleared in both cases.
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
                mMediaRecorder.release();
            } catch (RuntimeException e) {
                mMediaRecorder.reset();
                mMediaRecorder.release();
            }
            mMediaRecorder = null;
        }
    }

    private MediaPlayer mediaPlayer;
    /**
     * Set before the player is built and cleared by stopPlay, so a second press of replay during
     * playback is ignored.
     */
    private volatile boolean isPlaying;

    /**
     * 开始播放录音的音频
     */
    private void startPlay(String recordFile) {
        try {
            if (TextUtils.isEmpty(recordFile)) return;
            // Drops the call while a playback is still running, so only one MediaPlayer exists at
            // a time.
            if (isPlaying) return;
            isPlaying = true;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(recordFile);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlay();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    stopPlay();
                    return true;
                }
            });
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Starts the count-up display. It runs for the full time limit, not the clip length,
            // and completion or error cancels it through stopPlay.
            timerStart.start();
        } catch (IOException e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    /**
     * 停止播放之前播放的音频
     */
    private void stopPlay() {
        // Listeners are removed before teardown so a late completion or error callback cannot call
        // stopPlay on a released player.
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            // stop() is only valid once prepared; a player whose prepare failed or that reported an
            // error goes straight to reset().
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timerStart != null) {
            timerStart.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder and player and cancels both timers so none of them touches views
        // after the activity is gone.
        stopRecord();
        stopPlay();
        if (timerStart != null) {
            timerStart.cancel();
            timerStart = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 设置文本内容
     */
    public void setInfoContent(String audioContent) {
        // Old content is removed first, so an empty or null string leaves the area blank.
        ll_content.removeAllViews();
        if (TextUtils.isEmpty(audioContent)) return;
        try {
            // The content is a JSON array of items, each with an integer type and a content field.
            // A parse error ends the loop silently, and the items added before it stay shown.
            JSONArray jsonArray = new JSONArray(audioContent);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                int type = object.getInt("type");
                // Type 2 items are image URLs loaded with Glide, with the source cached on disk
                // and a grey color shown on failure. All other types are treated as text.
                if (type == 2) {
                    View view = View.inflate(mContext, R.layout.item_article_image_2, null);
                    ImageView iv = view.findViewById(R.id.article_image);
                    String iv_url = object.getString("content");
                    Glide.with(mContext).load(iv_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.color.bg_D8D9D8).crossFade().into(iv);
                    ll_content.addView(view);
                } else {
                    View view = View.inflate(mContext, R.layout.item_article_content, null);
                    ScaleTextView tv = view.findViewById(R.id.article_content);
                    String content = object.getString("content");
                    // For text items, content is itself a JSON string holding appFontSize,
                    // fontColor and textContent.
                    JSONObject textObj = new JSONObject(content);
                    String textSize = textObj.getString("appFontSize");
                    String textColor = textObj.getString("fontColor");
                    String text_content = textObj.getString("textContent");
                    // Font size arrives with a unit, so "16px" becomes 16 and "14.5px" 14.5.
                    textSize = textSize.replace("px", "");
                    tv.setText(text_content);
                    tv.setTextSize(Float.parseFloat(textSize));
                    // An unknown color format keeps the default color.
                    try {
                        tv.setTextColor(Color.parseColor(textColor));
                    } catch (IllegalArgumentException ignored) {
                    }
                    ll_content.addView(view);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 录音音频倒计时帮助类计时
     */
    private class CountdownUtil extends CountDownTimerCopyFromAPI26 {

        /**
         * totalTime is the full limit in ms; currentTime holds the remaining time from the last
         * tick and is set to 0 when the countdown finishes.
         */
        long totalTime;
        long currentTime;

        public CountdownUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.totalTime = millisInFuture;
        }

        @Override
        public void onTick(long l) {
            tv_time.setText(DateUtils.getDHMSTime(l));
            this.currentTime = l;
        }

        @Override
        public void onFinish() {
            // When time runs out, the display shows zero, replay and upload are enabled, and then
            // the recorder is stopped.
            currentTime = 0;
            tv_time.setText("00:00:00");
            setStatus(2);
            stopRecord();
        }

        /**
         * Elapsed recording time is the limit minus the last remaining value: 60000 - 45000 =
         * 15000 ms, formatted by getMSTime.
         */
        public String getConsumptionTime() {
            return DateUtils.getMSTime(totalTime - currentTime);
        }
    }

    /**
     * 音频播放倒计时帮助类计时
     */
    private class CountStartUtil extends CountDownTimerCopyFromAPI26 {

        long totalTime;

        public CountStartUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.totalTime = millisInFuture;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long l) {
            // Shows elapsed rather than remaining time: with totalTime 60000 and a tick of 45000,
            // the display shows 15000 ms.
            tv_time.setText(DateUtils.getDHMSTime(totalTime - l));
        }
    }
}
