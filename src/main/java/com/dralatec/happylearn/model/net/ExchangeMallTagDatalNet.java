/*
 * Loads the exchange-mall tab labels. getTabList builds a query holding only the token, TabTask
 * sends it to the LABLE_LIST endpoint, and parse turns the data array into TabInfo objects once
 * the envelope code is 0. Other codes, or a body that gives no envelope, reach the callback as a
 * ParseException.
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
import com.dralatec.happylearn.model.bean.TabInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class ExchangeMallTagDatalNet {

	private static final String TAG = "ExchangeMallDatalNet";
	public void getTabList(TaskCallback<List<TabInfo>> taskCallback){
		TabTask task = new TabTask(HappyLearnApplication.getAppContext(),getParams(), taskCallback);
		task.execute();
	}


	/**
	 * Only the token is sent. buildRequest adds "&os=android" and relies on this string already
	 * holding the "?".
	 */
	private String  getParams(){
		StringBuilder builder = new StringBuilder();
		builder.append("?token="+ StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
		return builder.toString();
	}


	private class TabTask extends BaseNetworkTask<List<TabInfo>> {

		String params;

		public TabTask(Context context, String params, TaskCallback<List<TabInfo>> callback) {
			super(context);
			setCallback(callback);
			this.params = params;
		}

		@Override
		public NetworkRequest buildRequest() {
			return getRequestBuilder().setMethod(HappyLearnApi.LABLE_LIST.getMethod()).setUrl(HappyLearnApi.LABLE_LIST.getURL() + params+"&os=android").build();
		}

		@Override
		public List<TabInfo> parse(NetworkResponse response, String result) throws ParseException {
			Log.d(TAG, "response-->" + result);
			BaseJson baseJson =mGson.fromJson(result,BaseJson.class);
			if (baseJson == null || baseJson.getCode() != 0){
				throw new ParseException(baseJson == null ? "UnKouwn" :baseJson.getMessage());
			}
			// The TypeToken keeps the List<TabInfo> element type for Gson, so each array entry
			// becomes a TabInfo.
			return mGson.fromJson(baseJson.getData(),new TypeToken<List<TabInfo>>(){}.getType());
		}

		@Override
		public Class<List<TabInfo>> getType() {
			return null;
		}
	}
}
