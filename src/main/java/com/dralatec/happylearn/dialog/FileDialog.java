/*
 * Lets the user pick courses of a topic for offline caching, then queues their downloads. Each
 * pick is checked against a per-user cache limit, and the limit counts courses already cached in
 * the JSON kept by PublicParam. Item clicks toggle courses in and out of returnList after several
 * checks. The open-cache button starts a Handler loop: each message 1 queues one download for
 * returnList[code], increments code and reposts itself. After the last course it appends the picks
 * and the topic data to the stored JSON. The loop shares returnList and code through fields, so
 * code must be reset to 0 before the first message.
 */
package com.dralatec.happylearn.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.adapter.FileDialogAdapter;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.Unit;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.utils.PublicParam;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileDialog extends android.app.AlertDialog implements View.OnClickListener {

	private ListView lv_kecheng;
	private Button bt_administrationcache;
	private Button bt_cancel;
	private Button bt_opencache;
	private FileDialogAdapter dialogAdapter;
	private TopicDetailInfo massageList;
	private List<CourseInfo> returnList;
	private TextView tv_tips;
	private Context mContext;
	private UserInfoJson userInfoJson;
	/**
	 * Default limit of 5, used when there is no user info or the user is not a member. For members
	 * it is overwritten from the user info.
	 */
	int userMemberCacheAmount = 5;

	public FileDialog(Context context, TopicDetailInfo massageList, UserInfoJson userInfoJson) {
		super(context);
		this.userInfoJson = userInfoJson;
		this.massageList = massageList;
		this.mContext = context;
		returnList = new ArrayList<CourseInfo>();
	}

	/**
	 * Unit suffixes indexed by a digit's place counted from the right, so index 2 is the hundreds
	 * place.
	 */
	static String units[] = { "", "十", "百", "千", "万", "十万", "百万", "千万", "亿",
			"十亿", "百亿", "千亿", "万亿" };

	/**
	 * Digit characters indexed by the digit value 0 to 9.
	 */
	static char numArray[] = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_massage_dialog);

		lv_kecheng = findViewById(R.id.lv_kecheng);
		bt_administrationcache = findViewById(R.id.bt_administrationcache);
		tv_tips = findViewById(R.id.tv_tips);
		bt_cancel = findViewById(R.id.bt_cancel);
		bt_opencache = findViewById(R.id.bt_opencache);

		bt_administrationcache.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		bt_opencache.setOnClickListener(this);

		dialogAdapter = new FileDialogAdapter(mContext, massageList);
		lv_kecheng.setAdapter(dialogAdapter);

		if (userInfoJson != null) {
			String isMember = userInfoJson.getIsMember();
			String memberName = userInfoJson.getMemberName();
			if ("1".equals(isMember)) {
				int maxMemberCacheAmount = StringUtils.hasEmptyZero(userInfoJson
						.getMaxMemberCacheAmount());
				userMemberCacheAmount = StringUtils.hasEmptyZero(userInfoJson
						.getUserMemberCacheAmount());
				// The membership hint is left out only when the user's own limit has reached the
				// maximum member limit.
				if(maxMemberCacheAmount<= userMemberCacheAmount){
				tv_tips.setText("（本地最多缓存 " + userMemberCacheAmount
						+ "个课程）");
				}else{
					tv_tips.setText("（本地最多缓存" + userMemberCacheAmount
							+ "个课程，开通会员离线观看更多内容）");
					}
			} else {
				tv_tips.setText("（本地最多缓存" + userMemberCacheAmount
						+ "个课程，开通会员离线观看更多内容）");
			}

		}

		lv_kecheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Type counts units with media type "5" that have a non-empty resource link,
				// across every task of the clicked course. Zero rejects the click.
				int Type = 0;
				TopicDetailInfo message;
				Gson gson = new Gson();
				// Previously stored cache JSON. It is null when nothing has been saved yet.
				message = gson.fromJson(PublicParam.getMessage(mContext),
						TopicDetailInfo.class);
				for (TaskInfo task : massageList.getPeriodList().get(position)
						.getPeriodTasks()) {
					for (Unit unit : task.getUnitList()) {
						if ("5".equals(unit.getMediaType())) {
							if (!TextUtils.isEmpty(unit.getResourceLink())) {
								Type++;
							}
						}
					}

				}
				if (Type == 0) {
					Toast.makeText(mContext, "视频即将上线，敬请期待！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Returns silently as soon as any stored course has the clicked course's period
				// id, so a course that is already cached cannot be picked again. The check sits
				// inside the unit loop, so it only runs if some task has at least one unit.
				for (TaskInfo task : massageList.getPeriodList().get(position)
						.getPeriodTasks()) {
					String periodId = massageList.getPeriodList()
							.get(position).getPeriodId();
					boolean found = false;
					for (Unit unit : task.getUnitList()) {
						String uid = unit.getId();
						if (message != null) {
							for (CourseInfo CourseInfo : message
									.getPeriodList()) {
								if (!periodId.equals(CourseInfo.getPeriodId())
										|| found) {
									found = false;
								} else {
									found = true;
									return;
								}
							}
						}
					}
				}

				for (TaskInfo task : massageList.getPeriodList().get(position)
						.getPeriodTasks()) {
					// 判断是否是会员视频
					if (task.getIsLock().equals("1")) {
						Toast.makeText(mContext, "该课程内存在VIP视频，请先办理VIP或购买专题",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// The limit counts new picks plus stored courses. For example, with a limit of 5,
				// 2 stored and 3 picked, 3+2 >= 5 refuses another unselected row. A row the
				// adapter reports as selected skips this check, so deselecting is always possible.
				if (!dialogAdapter.getItemChick(position)
						&& returnList.size()
								+ (message != null
										&& message.getPeriodList() != null ? message
										.getPeriodList().size() : 0) >= userMemberCacheAmount) {
					Toast.makeText(
							mContext,
							"本地最多缓存"
									+ formatInteger(userMemberCacheAmount)
									+ "个视频", Toast.LENGTH_SHORT).show();
					return;
				}
				if (returnList.size() > userMemberCacheAmount
						&& !dialogAdapter.getItemChick(position)) {
					Toast.makeText(
							mContext,
							"本地最多缓存"
									+ formatInteger(userMemberCacheAmount)
									+ "个视频", Toast.LENGTH_SHORT).show();
				} else {
					// Toggles the row in the adapter, then syncs returnList: the course is added
					// when the row is now selected, or removed otherwise.
					dialogAdapter.chickChickBox(position);
					if (dialogAdapter.getItemChick(position)) {
						returnList.add(massageList.getPeriodList().get(position));
					} else {
						for (int i = 0; i < returnList.size(); i++) {
							// Compares by reference, which matches the same object added at the
							// add branch.
							if (returnList.get(i) == massageList.getPeriodList()
									.get(position)) {
								returnList.remove(i);
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Index into returnList of the course the next message 1 will handle.
	 */
	private int code;
	/**
	 * The mobile-data confirmation dialog, dismissed once queuing ends. It is null on the direct
	 * path.
	 */
	private DialogInterface mDialogInterface;
	/**
	 * Bound to the looper of the thread that constructs the dialog. Each message 1 handles one
	 * course, so queuing is spread over separate messages.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			if (msg.what == 1) {

				UploadPageStatisticsUtil util = new UploadPageStatisticsUtil(getOwnerActivity());
				// Reports a cache statistic for every task of type "1" in the current course.
				for(TaskInfo taskInfo : returnList.get(code).getPeriodTasks()){
					// 课程视频缓存上报
					if (taskInfo.getTaskType().equals("1")) {
						util.startUpload(taskInfo.getId(), Constants.TARGET_TASK,Constants.SUB_TARGET_CACHE);
					}
				}

				// 添加下一个课程的下载任务
				if (code < returnList.size()) {
					boolean added = false;
					CourseInfo Courseinfo = returnList.get(code);
					List<TaskInfo> taskInfoList = Courseinfo.getPeriodTasks();
					// Only one download is queued per course: the first unit with a link in the
					// first type "1" task that has one. added breaks both loops. For example,
					// tasks A(type 2) and B(type 1, u1 with no link, u2 with a link) queue only
					// u2.
					for (TaskInfo taskInfo : taskInfoList) {
						List<Unit> unitList = taskInfo.getUnitList();
						for (Unit unit : unitList) {
							if (taskInfo.getTaskType().equals("1")) {
								if (!TextUtils.isEmpty(unit.getResourceLink())) {
									String id = unit.getId();
										PublicParam.manager.addTask(
												Courseinfo.getPeriodId(),
												unit.getResourceLink(), id);
										added = true;
									break;
								}
							}
						}
						if (added)
							break;
					}
					// Reposts while courses remain and returns, so the saving below runs only
					// after the last course.
					code++;
					if (code < returnList.size()) {
						mHandler.sendEmptyMessage(1);
						return;
					}
				}

				Gson gson = new Gson();
				TopicDetailInfo message = gson.fromJson(
						PublicParam.getMessage(mContext),
						TopicDetailInfo.class);

				// With nothing stored, the picks become the whole period list. Otherwise they are
				// appended to it.
				if (message == null || message.getPeriodList() == null|| message.getPeriodList().size() == 0) {
					message = new TopicDetailInfo();
					message.setPeriodList(returnList);
				} else {
					for (CourseInfo info : returnList) {
						message.getPeriodList().add(info);
					}
				}

				if(message.getDatas() == null){
					message.setDatas(new ArrayList<>());
				}
				// Adds this topic's data once per picked course.
				for(CourseInfo info : returnList){
					message.getDatas().add(massageList.getData());
				}

				String data = gson.toJson(message);
				PublicParam.setMessage(mContext, data);
				if (mDialogInterface != null) {
					mDialogInterface.dismiss();
				}
				dismiss();
			}
		};
	};

	/*** 将一个int 型的整数 转换为中文形式 */
	public static String formatInteger(int num) {
		// Builds the Chinese numeral digit by digit. Each nonzero digit is written with its place
		// unit, a run of zeros becomes one zero character, and a trailing zero is dropped. Exactly
		// 10 is special-cased. For 11 to 19 the leading digit is omitted, so only the tens unit is
		// written. A negative number throws NumberFormatException when its '-' is parsed.
		if (num == 10)
			return units[1];
		char[] val = String.valueOf(num).toCharArray();
		int len = val.length;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			String m_val = val[i] + "";
			int n = Integer.valueOf(m_val);
			boolean isZero = n == 0;
			String unit = units[(len - 1) - i];
			if (isZero) {
				if (i > 0 && '0' == val[i - 1]) {
					continue;
				} else {
					sb.append(numArray[n]);
				}
			} else {
				if (num < 20 && num > 10 && i == 0) {
					sb.append(unit);
				} else {
					sb.append(numArray[n]);
					sb.append(unit);
				}
			}
		}
		String temp = sb.toString();
		// For example, 100 builds one, hundred, zero (the second zero is skipped because the digit
		// before it is '0'), and the trailing zero is then removed. For 105 the result keeps the
		// inner zero.
		if (temp.length() > 1 && temp.endsWith("零")) {
			temp = temp.substring(0, temp.length() - 1);
		}
		return temp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_administrationcache:
			// Casts the context to Activity to finish it, so this throws ClassCastException for
			// any other context. The change is then announced by posting "CHANGED_WORK" on
			// EventBus.
			dismiss();
			((Activity) mContext).finish();
			EventBus.getDefault().post("CHANGED_WORK");
			break;
		case R.id.bt_cancel:
			dismiss();
			break;
		case R.id.bt_opencache:
			if (returnList.size() == 0) {
				Toast.makeText(mContext, "您未选中需要下载的课程",
						Toast.LENGTH_LONG).show();
				break;
			}
			boolean wiFi;
			wiFi = PublicParam.isWifi(mContext);
			boolean netWork=PublicParam.getIsWiFi(mContext);
			// Asks for confirmation only when both PublicParam checks return false. Otherwise it
			// shows a toast and starts queuing directly.
			if (!wiFi&&netWork==false) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("您已允许2G/3G/4G网络缓存视频，可能产生超额流量费，是否继续下载");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mDialogInterface = dialog;
								// Resets the loop index and sets up the download manager before
								// posting the first message.
								code = 0;
								PublicParam.setDownLoadManager();
								mHandler.sendEmptyMessage(1);

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				Toast.makeText(mContext, "已加入缓存列表，将在WIFI环境下自动缓存",
						Toast.LENGTH_LONG).show();
				code = 0;
				PublicParam.setDownLoadManager();
				mHandler.sendEmptyMessage(1);
				dismiss();
			}
			break;
		}
	}

}
