/*
 * Lists the cards the user can apply to one target. getList builds a query with the token, target
 * id and type, and a single page of up to 100 entries. The task sends it to the available-card
 * endpoint with "&os=android" added, and parse maps the data of the envelope to a List<CardInfo>.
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
 * 获取目标可用的卡列表
 * */
public class CardUseListNet {

	private static final String TAG = "CardListNet";

	public void getList(String targetId, String targetType, TaskCallback<List<CardInfo>> callback) {
		Task task = new Task(HappyLearnApplication.getAppContext(),
                getParams(targetId, targetType), callback);
		task.execute();
	}

	/**
	 * 获取请求参数
	 */
	private String getParams(String targetId, String targetType) {
		// targetId and targetType are inserted unencoded, giving for example
		// "?token=...&targetId=7&targetType=2&page=1&size=100". Because only page 1 with size 100
		// is requested, entries beyond the first 100 are not fetched.
		String url = "?token="
				+ StringUtils.URLEconer(ACache.get().getAsString(
						Constants.TOKEN))
				+ "&targetId="
				+ targetId
				+ "&targetType="
				+ targetType
				+ "&page=1"
				+ "&size=100"
                ;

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
			builder.setMethod(HappyLearnApi.CARD_AVAILABLE_VISIT.getMethod());
			builder.setUrl(HappyLearnApi.CARD_AVAILABLE_VISIT.getURL() + params
					+ "&os=android");
			return builder.build();
		}

		@Override
		public List<CardInfo> parse(NetworkResponse response, String body)
				throws ParseException {
			Log.d(TAG, "response-->" + body);
			BaseJson json = mGson.fromJson(body, BaseJson.class);
			// Code 0 returns the mapped list, which is null when data is absent. Any other code,
			// or a body that parses to null, throws with the server message or a fixed text.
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
