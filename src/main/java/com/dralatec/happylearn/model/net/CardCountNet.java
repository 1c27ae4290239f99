/*
 * Asks the server for a card count of a given type. getCount runs a task that sends the encoded
 * token and the type to the card-count endpoint, with the app header and the device token. parse
 * returns the whole envelope when its code is 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.NetworkTask;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获取卡数量
 * */
public class CardCountNet {

	private static final String TAG = "OpenVipNet";
	public void getCount(int type,TaskCallback<BaseJson> callback){
		Task task = new Task(HappyLearnApplication.getAppContext(),type, callback);
		task.execute();
	}

	private class Task extends BaseNetworkTask {

		int type;

		public Task(Context context,int type,
				TaskCallback<BaseJson> callback) {
			super(context);
			this.type = type;
			setCallback(callback);
		}

		@Override
		public Class getType() {
			// parse is overridden below and does not call getType.
			return BaseJson.class;
		}

		@Override
		public NetworkRequest buildRequest() {
			String params = "";
			try {
				// The token is read through ACache.get(context), while the device token below uses
				// ACache.get(). A null token makes encode throw NullPointerException, which this
				// catch does not handle.
				params = "token=" + URLEncoder.encode(ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.TOKEN), "UTF-8");
				// type is appended as decimal text, so 2 gives "&type=2".
				params += "&type=" + type;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			NetworkTask.RequestBuilder requestBuilder = getRequestBuilder();
			requestBuilder.setHeader(Constants.header);
			requestBuilder.setUrl(HappyLearnApi.CARD_COUNT.getURL() + "?" +
					params  +
					"&deviceToken=" +
					ACache.get().getAsString(Constants.DEVICE_TOKEN)
					+ "&os=android");
			requestBuilder.setMethod(HappyLearnApi.CARD_COUNT.getMethod());
			return requestBuilder.build();
		}

		@Override
		public BaseJson parse(NetworkResponse response,
							  String jsonBody) throws ParseException {
			Log.i(TAG, "parse: ===" + jsonBody);
			Gson gson = new Gson();
			BaseJson resultEntity = gson.fromJson(jsonBody, BaseJson.class);
			// Only code 0 succeeds. Otherwise the exception message is the raw body, which is also
			// logged just above.
			if (resultEntity != null && resultEntity.getCode() == 0) {
				return resultEntity;
			} else {
				throw new ParseException(jsonBody);
			}
		}
	}
}
