/*
 * Binds an account identified by openId, type and verify. bind fills a raw-typed task with the
 * three values, and buildRequest posts them form-encoded to the bind endpoint with the device
 * token in the query. parse returns the decoded NoDataJson whatever its code.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.NoDataJson;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 绑定
 * */
public class BindNet {

	private static final String TAG = "BindNet";
	/**
	 * setParams has to run before execute because buildRequest reads these fields.
	 */
	public void bind(String openId,String type,String verify,TaskCallback<NoDataJson> callback){
		BindTask task = new BindTask(HappyLearnApplication.getAppContext(), callback);
		task.setParams(openId,type,verify);
		task.execute();
	}
	
	/**
	 * This extends the raw BaseNetworkTask, so getType returns a plain Class and the callback's
	 * type comes only from the constructor parameter.
	 */
	private class BindTask extends BaseNetworkTask {

		String mOpenid;
		String mType;
		String mVerify;

		public BindTask(Context context,
				TaskCallback<NoDataJson> callback) {
			super(context);
			setCallback(callback);
		}

		public void setParams(String openid,String type,String verify){
			mOpenid = openid;
			mType = type;
			mVerify = verify;
		}

		@Override
		public Class getType() {
			return NoDataJson.class;
		}

		@Override
		public NetworkRequest buildRequest() {
			String params = "";
			try {
				// Each value is UTF-8 URL-encoded, so openid "a b" becomes "a+b". A null value
				// makes encode throw NullPointerException, which this catch does not handle. Every
				// JVM supports UTF-8, so params is not left empty by the catch.
				params = "openid=" + URLEncoder.encode(mOpenid, "UTF-8") + "&type=" + URLEncoder.encode(mType, "UTF-8") + "&verify=" + URLEncoder.encode(mVerify, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "buildRequest: type===" + mType);
			RequestBuilder requestBuilder = getRequestBuilder();
			requestBuilder.setHeader(Constants.header);
			requestBuilder.setUrl(HappyLearnApi.BIND.getURL() + "?deviceToken=" +
					ACache.get().getAsString(Constants.DEVICE_TOKEN)
					+ "&os=android");
			requestBuilder.setMethod(HappyLearnApi.BIND.getMethod());
			requestBuilder.setPostBody(params);
			return requestBuilder.build();
		}

		@Override
		public NoDataJson parse(NetworkResponse response,
				String jsonBody) throws ParseException {
			Log.i(TAG, "parse: ===" + jsonBody);
			Gson gson = new Gson();
			NoDataJson resultEntity = gson.fromJson(jsonBody, NoDataJson.class);
			// No code is checked, so a failure code reaches the callback as a normal result and
			// the caller must inspect it. Only a body that parses to null fails.
			if (resultEntity != null) {
				return resultEntity;
			} else {
				throw new ParseException("unknown");
			}
		}
	}
}
