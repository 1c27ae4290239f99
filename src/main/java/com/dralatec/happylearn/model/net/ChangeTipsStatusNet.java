/*
 * Sets the status of one tip. changeStatus builds a path from the id and status plus the token
 * query, and the task appends it to the change-tips-status endpoint. parse returns the envelope
 * when its code is 0 and otherwise throws with the server message.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ChangeTipsStatusNet {

	private static final String TAG = "ActivityInfoNet";

	public void changeStatus(int id, int status, TaskCallback<BaseJson> callback) {
		Task task = new Task(HappyLearnApplication.getAppContext(),
                getParams(id, status), callback);
		task.execute();
	}



	/**
	 * 获取请求参数
	 */
	private String getParams(int id, int status) {

		// Id 5 and status 1 give "5/status/1?token=...&os=android". The id therefore follows the
		// endpoint URL directly, with no separator added here.
		String url = id + "/";
		url += "status/" + status;
		url += "?token="
				+ StringUtils.URLEconer(ACache.get().getAsString(
						Constants.TOKEN))
				+ "&os=android";
		return url;
										 
	}

	private class Task extends BaseNetworkTask<BaseJson> {
		String params;

		public Task(Context context, String params,
					TaskCallback<BaseJson> callback) {
			super(context);
			setCallback(callback);
			this.params = params;
		}

		@Override
		public Class<BaseJson> getType() {
			// parse is overridden below and does not call getType, so this null is not read.
			return null;
		}

		@Override
		public NetworkRequest buildRequest() {
			NetworkTask.RequestBuilder builder = getRequestBuilder();
			builder.setMethod(HappyLearnApi.CHANGE_TIPS_STATUS.getMethod());
			builder.setUrl(HappyLearnApi.CHANGE_TIPS_STATUS.getURL() + params);
			return builder.build();
		}

		@Override
		public BaseJson parse(NetworkResponse response, String body)
				throws ParseException {
			Log.d(TAG, "response-->" + body);
			BaseJson json = mGson.fromJson(body, BaseJson.class);
			// Code 0 returns the envelope itself. Any other code, or a body that parses to null,
			// throws with the server message or a fixed text.
			if (json != null && json.getCode() == 0) {
				return json;
			} else {
				throw new ParseException(json == null ? "UnKouwn"
						: json.getMessage());
			}
		}
	}
}
