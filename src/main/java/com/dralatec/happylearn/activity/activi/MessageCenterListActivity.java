/*
 * Lists messages in a pull-to-refresh list that loads 20 items a page, and also turns a share
 * command found on the clipboard into a dialog that opens the shared topic or task. Paging works
 * through loadData, which asks MessageListPresenter for currentPage, and then through
 * requestListSuccess or requestFail, which update the adapter and the pull layout. On each resume,
 * decodeUrl parses clipboard text into the copy_* fields. A topic or task detail request then
 * fills in the rest of them, and its success callback calls showCopyDialog, which reads those
 * fields and clears the clipboard. The title's right-hand text marks all messages read through
 * MessageVisitPresenter.
 */
package com.dralatec.happylearn.activity.activi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.adapter.MessageCenterListAdapter;
import com.dralatec.happylearn.bridge.MessageListView;
import com.dralatec.happylearn.bridge.MessageVisitView;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.LessonInfo;
import com.dralatec.happylearn.model.bean.MessageBean;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.prensenter.MessageListPresenter;
import com.dralatec.happylearn.prensenter.MessageVisitPresenter;
import com.dralatec.happylearn.prensenter.TaskPresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.utils.ClipboardUtil;
import com.dralatec.happylearn.utils.RoundedImageView;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:消息中心
 */
public class MessageCenterListActivity extends BaseTitleActivity implements View.OnClickListener, MessageListView, MessageVisitView, TopicDetailView, TaskDetailView {
    private PtrClassicFrameLayout refresh_list;
    private ListView lv_data;
    private View ll_no_data;
    private TextView tv_refresh;
    private MessageCenterListAdapter adapter;
    /**
     * 1-based page index shared by refresh, load-more and the response callbacks; it is changed
     * before the request is sent and stepped back in requestFail when a later page fails.
     */
    private int currentPage = 1;
    private MessageListPresenter messageListPresenter;

    /**
     * End-of-list text passed to every refreshComplete call.
     */
    private static String noStr = "没有更多了";
    /**
     * Set to the list delivered for page 1, so that page 2's first entry can be compared with page
     * 1's last one.
     */
    List<MessageBean> oldMessages = new ArrayList<>();

    private AlertDialog alertCopyDialog;
    private TopicDetailPresenter mTopDetailPresenter;
    private TaskPresenter mTaskPresenter;
    /**
     * The copy_* fields are shared by decodeUrl, the detail callbacks and showCopyDialog; they are
     * never reset between decodes, so a key missing from a new command keeps its earlier value.
     */
    private String copy_nick;
    private String copy_lesson_id;
    private String copy_period_id;
    private String copy_img;
    private String copy_lesson_name;
    private String copy_type;
    private String copy_task_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        messageListPresenter = new MessageListPresenter(this);
        setTitle("消息中心");
        setRightTv("全部已读");
        setRootContentView(R.layout.activity_message_center_list);
        refresh_list = getView(R.id.refresh_list);
        lv_data = getView(R.id.lv_data);
        ll_no_data = getView(R.id.ll_no_data);
        tv_refresh = getView(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        getTitleRightTv().setOnClickListener(this);
        initAdapter();
        mTopDetailPresenter = new TopicDetailPresenter(this);
        mTaskPresenter = new TaskPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, and any text containing "type" is treated as a possible share
        // command; showCopyDialog clears the clipboard, so a command that reaches the dialog is
        // not decoded again on the next resume.
        if (!ClipboardUtil.getClipContent().equals("") && ClipboardUtil.getClipContent().contains("type")) {
            //发现口令
            decodeUrl(ClipboardUtil.getClipContent());
        }
    }

    /**
     * Handles two formats: text containing the share host needs the "试看" marker and uses the text
     * between "链接" and "试看", while other text needs "下载哦" and uses what follows it. Either way the
     * text is URL-decoded, a decode failure is printed and the raw text kept, the part after the
     * first "?" is split on "&", and id, nick and type go into fields while other keys are
     * ignored.
     */
    public void decodeUrl(String content) {
        String dogParamStr = "";
        if (content.contains("www.sharelink.example")) {
            if (!content.contains("试看")) {
                return;
            }
            // The start is lastIndexOf("链接") + 3, one character past the end of the two-character
            // marker, and the end is lastIndexOf("试看") - 1, so the character just before "试看" is
            // dropped too.
            content = content.substring(content.lastIndexOf("链接") + 3, content.lastIndexOf("试看") - 1);
            try {
                content = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // With no "?", indexOf gives -1, so the whole decoded text is parsed as the query.
            dogParamStr = content.substring(content.indexOf("?") + 1);
            Log.i("dogParamStr", dogParamStr);
            String[] dogparams = dogParamStr.split("&");
            for (String dogTemp : dogparams) {
                // Pieces without "=" are skipped, and limit -1 keeps an empty trailing value, so
                // "nick=" gives an empty nick. Example: "id=12&nick=abc&type=1" sets lesson id
                // "12", nick "abc" and type "1", and type "1" then requests topic details.
                if (dogTemp.contains("=")) {
                    String[] dogParam = dogTemp.split("=", -1);
                    String dogKey = dogParam[0];
                    String dogValue = dogParam[1];
                    if ("id".equals(dogKey)) {
                        copy_lesson_id = dogValue;
                    } else if ("nick".equals(dogKey)) {
                        copy_nick = dogValue;
                    } else if ("type".equals(dogKey)) {
                        copy_type = dogValue;
                    }
                }
            }
            // Whichever detail callback fires dismisses this progress dialog.
            showProgressDialog("", "获取口令中，请稍后");
            // Type 1 fetches topic details and other types fetch task details. The success callback
            // then opens the copy dialog.
            if("1".equals(copy_type)){
                mTopDetailPresenter.get(copy_lesson_id);
            }else{
                mTaskPresenter.get(copy_lesson_id);
            }

        } else {
            // "下载哦" is three characters, so +3 starts right after the marker and keeps everything
            // to the end. Text without the marker is no share command.
            if (!content.contains("下载哦")) {
                return;
            }
            content = content.substring(content.lastIndexOf("下载哦") + 3);
            try {
                content = URLDecoder.decode(content, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            dogParamStr = content.substring(content.indexOf("?") + 1);
            Log.i("dogParamStr", dogParamStr);
            String[] dogparams = dogParamStr.split("&");
            for (String dogTemp : dogparams) {
                if (dogTemp.contains("=")) {
                    String[] dogParam = dogTemp.split("=", -1);
                    String dogKey = dogParam[0];
                    String dogValue = dogParam[1];
                    if ("id".equals(dogKey)) {
                        copy_lesson_id = dogValue;
                    } else if ("nick".equals(dogKey)) {
                        copy_nick = dogValue;
                    } else if ("type".equals(dogKey)) {
                        copy_type = dogValue;
                    }
                }
            }
            showProgressDialog("", "获取口令中，请稍后");
            // This format always fetches task details, whatever type it carries.
            mTaskPresenter.get(copy_lesson_id);
        }
    }

    /**
     * Builds the share dialog from the copy_* fields, so it must run only after a detail callback
     * has filled them; the dialog is not cancelable, and only the close icon or the open button
     * dismisses it.
     */
    public void showCopyDialog() {
        alertCopyDialog = new AlertDialog.Builder(mContext, R.style.AppTheme).create();
        View view = View.inflate(mContext, R.layout.dialog_copy, null);
        alertCopyDialog.setView(view);
        Window window = alertCopyDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);//设置背景颜色为空
        alertCopyDialog.setCancelable(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Assigning flags replaces them with FLAG_DIM_BEHIND alone, which together with dimAmount
        // 0.5 dims the screen behind the dialog at half strength.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);                            //设置属性
        alertCopyDialog.show();
        ClipboardUtil.clearClipboard();

        RoundedImageView iv_copy_img = view.findViewById(R.id.iv_copy_img);
        TextView tv_copy_nick = view.findViewById(R.id.tv_copy_nick);
        TextView tv_copy_lesson_name = view.findViewById(R.id.tv_copy_lesson_name);
        Button bt_copy_open = view.findViewById(R.id.bt_copy_open);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        //填写数据
        tv_copy_nick.setText(copy_nick + "给你分享了");
        tv_copy_lesson_name.setText("【" + copy_lesson_name + "】");
        // Type "3" shows the period name plus the task name with a fixed image; other types load
        // the cover URL only when it is not empty, otherwise the layout's own image stays.
        if("3".equals(copy_type)){
            tv_copy_lesson_name.setText("【" + copy_lesson_name + "】课程习题【" + copy_task_name +"】");
            Glide.with(this).load(R.mipmap.share_no_url).into(iv_copy_img);
        }else {
            if (!copy_img.equals("")) {
                Glide.with(this).load(copy_img).placeholder(R.drawable.ic_default_light).into(iv_copy_img);
            }
        }

        bt_copy_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" opens the topic by lesson id; any other type opens TaskActivity with
                // the period id as "id" and the lesson id as "task_id", and the period id is set
                // in taskSuccess.
                if ("1".equals(copy_type)) {
                    startActivity(new Intent(mContext, TopicDetailActivity.class)
                            .putExtra("id", copy_lesson_id));
                } else if ("2".equals(copy_type)) {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    intent.putExtra("id", copy_period_id);
                    intent.putExtra("task_id", copy_lesson_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    intent.putExtra("id", copy_period_id);
                    intent.putExtra("task_id", copy_lesson_id);
                    startActivity(intent);
                }
                alertCopyDialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertCopyDialog.dismiss();
            }
        });
    }

    @Override
    public void topicDetailSuccess(TopicDetailInfo data) {
        dismissProgressDialog();
        LessonInfo lessonInfo = data.getData();
        // Topic details fill only the name and cover, so copy_period_id and copy_task_name keep
        // any earlier values.
        copy_lesson_name = lessonInfo.getLessonName();
        copy_img = lessonInfo.getFrontCoverURL();
        showCopyDialog();
    }

    @Override
    public void topicDetailFail(String message) {
        dismissProgressDialog();
        showShortToast(message);
    }

    @Override
    public void taskSuccess(TaskData data) {
        dismissProgressDialog();
        TaskInfo taskInfo = data.getData();
        // Task details also supply the period id that the open button passes to TaskActivity.
        copy_lesson_name = taskInfo.getPeriodName();
        copy_task_name = taskInfo.getTaskName();
        copy_img = taskInfo.getFrontCoverURL();
        copy_period_id = taskInfo.getPeriodId();
        showCopyDialog();

    }

    @Override
    public void taskFail(String message) {
        dismissProgressDialog();
        showShortToast(message);
    }

    /**
     * Pull-to-refresh resets to page 1 and load-more advances the page; both load 20 items without
     * the progress dialog, while the first load at the end of this method shows it.
     */
    private void initAdapter() {
        adapter = new MessageCenterListAdapter(this, new ArrayList<MessageBean>());
        lv_data.setAdapter(adapter);

        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                loadData(false, 20);
            }
        });
        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                currentPage++;
                loadData(false, 20);
            }
        });
        refresh_list.refreshComplete(null, currentPage, noStr);
        loadData(true, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                currentPage = 1;
                loadData(true, 20);
                break;

            case R.id.tv_title_right:
                showProgressDialog("", "正在请求...");
                // The all-read request is sent with an empty argument; on success, visitSuccess
                // marks the adapter's rows read without reloading.
                new MessageVisitPresenter(this).showVisit("");
                break;
        }
    }


    /**
     * isLoading only decides whether the progress dialog appears; the page comes from currentPage,
     * so callers set that first.
     */
    private void loadData(boolean isLoading, int pageSize) {
        if (isLoading) {
            showProgressDialog("", "正在加载...");
        }
        messageListPresenter.getList(currentPage, pageSize);
    }

    @Override
    public void requestListSuccess(List<MessageBean> messageList) {
        dismissProgressDialog();
        if (currentPage == 1) {
            oldMessages.clear();
            // oldMessages now points at the same list object, so the duplicate removal below
            // changes it as well.
            oldMessages = messageList;
        }
        if (messageList.size() > 1) {
            // For each entry i, later entries with the same id are removed, and j runs from the
            // end so a removal never shifts an index still to be visited. Example: ids [5, 7, 5,
            // 9, 7] become [5, 7, 9].
            for (int i = 0; i < messageList.size() - 1; i++) {
                for (int j = messageList.size() - 1; j > i; j--) {
                    if (messageList.get(j).getId() == messageList.get(i).getId()) {
                        messageList.remove(j);
                    }
                }
            }
        }
        // Only the boundary between pages 1 and 2 is checked: if page 2's first id equals page 1's
        // last id, that entry is dropped; later pages are not compared.
        if (currentPage == 2) {
            if (messageList.size() > 0) {
                if (oldMessages.get(oldMessages.size() - 1).getId() == messageList.get(0).getId()) {
                    messageList.remove(0);
                }
            }
        }

        adapter.addAll(currentPage, messageList);
        refresh_list.refreshComplete(messageList, currentPage, noStr);
        // Uses the adapter's total count, not this page's size, so an empty later page does not
        // show the empty view while rows remain.
        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestFail(String message) {
        dismissProgressDialog();
        // The empty view is shown only when the message contains the no-connection marker from
        // Constants.
        if (!TextUtils.isEmpty(message)) {
            if (message.contains(Constants.NO_INTERNET_EXCEPTION_STR)) {
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }
        refresh_list.refreshComplete(null, currentPage, noStr);
        // A failed later page is stepped back so the next load-more requests it again: page 3
        // failing sets currentPage to 2, and load-more raises it back to 3.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void visitSuccess() {
        dismissProgressDialog();
        adapter.allRead();
    }

    @Override
    public void visitFail(String message) {
        showToast(message);
        dismissProgressDialog();
    }
}
