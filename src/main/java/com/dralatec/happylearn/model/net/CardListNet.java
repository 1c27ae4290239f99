/*
 * Loads one page of the user's cards filtered by status. getList builds a query with the token,
 * status, page and a fixed page size of 10. The task appends it and "&os=android" to the card-list
 * endpoint, and parse maps the data array of the envelope to a List<CardInfo>.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.CardInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

/**
 * 按状态分页获取卡列表
 * */
public class CardListNet {

	private static final String TAG = "CardListNet";

	public void getList(int status, int page, TaskCallback<List<CardInfo>> callback) {
		Task task = new Task(HappyLearnApplication.getAppContext(),
                getParams(status, page), callback);
		task.execute();
	}

	/**
	 * 获取请求参数
	 */
	private String getParams(int status, int page) {
		// Status 1 and page 2 give "?token=...&status=1&page=2&size=10". The leading "?" is needed
		// because buildRequest puts this string straight after the endpoint URL.
		String url = "?token="
				+ StringUtils.URLEconer(ACache.get().getAsString(
						Constants.TOKEN))
				+ "&status="
				+ status
				+ "&page="
				+ page
				+ "&size=10";

		return url;
	}

	private class Task extends BaseNetworkTask<List<CardInfo>> {
		String params;

		public Task(Context context, String params,
				TaskCallback<List<CardInfo>> callback) {
			super(context);
			setCallback(callback);
			this.params = params;
		}

		@Override
		public Class<List<CardInfo>> getType() {
			// Not read by this class's parse, which uses a TypeToken instead.
			return null;
		}

		@Override
		public NetworkRequest buildRequest() {
			NetworkTask.RequestBuilder builder = getRequestBuilder();
			builder.setMethod(HappyLearnApi.CARD_LIST.getMethod());
			builder.setUrl(HappyLearnApi.CARD_LIST.getURL() + params
					+ "&os=android");
			return builder.build();
		}

		@Override
		public List<CardInfo> parse(NetworkResponse response, String body)
				throws ParseException {
			Log.d(TAG, "response-->" + body);
			BaseJson json = mGson.fromJson(body, BaseJson.class);
			// Code 0 returns the mapped list, which is null when data is absent. Other codes fail
			// with the server message.
			if (json != null && json.getCode() == 0) {

				return mGson.fromJson(json.getData(),
						new TypeToken<List<CardInfo>>() {
						}.getType());
			} else {
				throw new ParseException(json == null ? "UnKouwn"
						: json.getMessage());
			}
		}
	}
}
