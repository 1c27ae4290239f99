/*
 * Submits an exchange of mall goods and returns the resulting order. exchange adds "/exchange" and
 * the cached token to the caller's URL fragment, MallTask sends that to the EXCHANGE_GOODS
 * endpoint with "&os=android", and parse maps the data object to OrderInfo after the envelope
 * check.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.OrderInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ExchangeNet {
	private static final String TAG = "ExchangeMallDatalNet";
	public void exchange(String URL,TaskCallback<OrderInfo> taskCallback){
		MallTask task = new MallTask(HappyLearnApplication.getAppContext(),getParams(URL), taskCallback);
		task.execute();
	}


	/**
	 * For URL "/7" the result is "/7/exchange?token=...". The suffix goes before the query so that
	 * the token stays a query parameter.
	 */
	private String getParams(String URL){
		StringBuilder builder = new StringBuilder();
		builder.append(URL+"/exchange");
		builder.append("?token="+ StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
		return builder.toString();
	}

	private class MallTask extends BaseNetworkTask<OrderInfo> {

		String params;
		

		public MallTask(Context context, String params, TaskCallback<OrderInfo> callback) {
			super(context);
			setCallback(callback);
			this.params = params;
		}

		@Override
		public NetworkRequest buildRequest() {
			return getRequestBuilder().setMethod(HappyLearnApi.EXCHANGE_GOODS.getMethod()).setUrl(HappyLearnApi.EXCHANGE_GOODS.getURL() + params+"&os=android").build();
		}

		@Override
		public OrderInfo parse(NetworkResponse response, String result) throws ParseException {
			Log.d(TAG, "response-->" + result);
			BaseJson baseJson = mGson.fromJson(result, BaseJson.class);
			// Only code 0 counts as success. Otherwise the server message, or a fixed text when
			// the body did not parse, is passed on in the ParseException.
			if (baseJson == null || baseJson.getCode() != 0) {
				throw new ParseException((baseJson == null) ? "UnKouwn" : baseJson.getMessage());
			}
			// data is expected to be a single object that matches OrderInfo.
			return mGson.fromJson(baseJson.getData(), OrderInfo.class);
		}
		
		@Override
		public Class<OrderInfo> getType() {
			return null;
		}	
	}
}
