/*
 * Fetches the current user's application info. getInfo builds a path and query from the cached
 * user id and token, then hands it to a private task that appends it to the apply-info endpoint.
 * parse turns the data field of the response envelope into an ApplyInfo, which is delivered
 * through the callback. Each call creates and runs a new task.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.ApplyInfo;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 获取申请信息
 */
public class ApplyInfoNet {

	private static final String TAG = "ApplyInfoNet";

	public void getInfo(String prefix, TaskCallback<ApplyInfo> callback) {
		Task task = new Task(HappyLearnApplication.getAppContext(),
				getParams(prefix), callback);
		task.execute();
	}

	/**
	 * 获取请求参数
	 * 
	 * @param prefix 路径前缀
	 */
	private String getParams(String prefix) {
		// The cached UID is cast to Integer and unboxed, so a null value throws
		// NullPointerException before any request exists. For example, prefix "/p" and uid 42 give
		// "/p/user/42/signinfo".
		String url = prefix
				+ "/user/"
				+ StringUtils.URLEconer(String.valueOf(((Integer) ACache.get()
						.getAsObject(Constants.UID)).intValue()))
				+ "/signinfo";
		url += "?token="
				+ StringUtils.URLEconer(ACache.get().getAsString(
						Constants.TOKEN))
				+ "&os=android";
		return url;
	}

	private class Task extends BaseNetworkTask<ApplyInfo> {
		String params;

		public Task(Context context, String params,
				TaskCallback<ApplyInfo> callback) {
			super(context);
			setCallback(callback);
			this.params = params;
		}

		@Override
		public Class<ApplyInfo> getType() {
			// The overridden parse below names ApplyInfo directly and does not call getType, so
			// this null is not read by the shown code.
			return null;
		}

		@Override
		public NetworkRequest buildRequest() {
			NetworkTask.RequestBuilder builder = getRequestBuilder();
			builder.setMethod(HappyLearnApi.APPLY_INFO_URL.getMethod());
			builder.setUrl(HappyLearnApi.APPLY_INFO_URL.getURL() + params);
			return builder.build();
		}

		@Override
		public ApplyInfo parse(NetworkResponse response, String body)
				throws ParseException {
			Log.d(TAG, "response-->" + body);
			BaseJson json = mGson.fromJson(body, BaseJson.class);
			// Only code 0 counts as success. Any other code fails with the server's message, and
			// so does an empty body, which Gson maps to null.
			if (json != null && json.getCode() == 0) {
				return mGson.fromJson(json.getData(), ApplyInfo.class);
			} else {
				throw new ParseException(json == null ? "UnKouwn"
						: json.getMessage());
			}
		}
	}
}
