/*
 * Looks up the clerk id linked to the current user. getClerk starts a GetClerkTask whose
 * buildRequest asks the outer class for a query with the cached token and user id and sends it to
 * GET_CLERK_INFO. parse then returns the clerkId string from the data object.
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
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class GetClerkNet {

	private static final String TAG = "GetUserInfoNet";
	public void getClerk(TaskCallback<String> callback){
		GetClerkTask task = new GetClerkTask(HappyLearnApplication.getAppContext(), callback);
		task.execute();
	}

	/**
	 * Runs when the request is built, not when getClerk is called, so it reads the cache at that
	 * moment. The user id is stored as an Integer object and turned into a string, so uid 42 gives
	 * "&userId=42&os=android".
	 */
	private String getParams(){
		StringBuilder builder = new StringBuilder();
		builder.append("?token="+ StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
		builder.append("&userId="+ StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue()))+"&os=android");
		return builder.toString();
	}

	private class GetClerkTask extends BaseNetworkTask<String> {

		public GetClerkTask(Context context, TaskCallback<String> callback) {
			super(context);
			setCallback(callback);
		}

		@Override
		public NetworkRequest buildRequest() {
			return getRequestBuilder().setUrl(HappyLearnApi.GET_CLERK_INFO.getURL() + GetClerkNet.this.getParams()).setMethod(HappyLearnApi.GET_CLERK_INFO.getMethod()).build();
		}

		@Override
		public String parse(NetworkResponse response, String result) throws ParseException {
			Log.i(TAG, "parse: ==="+result);
			BaseJson userInfo = new Gson().fromJson(result,BaseJson.class);
			// On failure the whole response body becomes the exception message, not just the
			// server message.
			if (userInfo==null||userInfo.getCode()!=0){
				throw new ParseException(result);
			}
			// Defaults to an empty string. If data has no clerkId or cannot be read, the error is
			// only logged and "" is returned as a success.
			String clerkId ="";
			try {
				JSONObject jsonObject =new JSONObject(userInfo.getData().toString());
				clerkId = jsonObject.getString("clerkId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return clerkId;
		}

		@Override
		public Class getType() {
			return null;
		}
	}
}
