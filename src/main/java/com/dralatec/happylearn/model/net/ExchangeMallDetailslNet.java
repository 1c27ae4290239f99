/*
 * Fetches the details of one exchange-mall item. getList appends the cached token to the caller's
 * URL fragment, MallTask places that after the GOODS_DETAILS base and adds "&os=android", and
 * parse maps the envelope's data object onto a single ExchangeInfo once the code is 0.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.ExchangeInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

public class ExchangeMallDetailslNet {

	private static final String TAG = "ExchangeMallDatalNet";

	public void getList(String URL,TaskCallback<ExchangeInfo> taskCallback){
		MallTask task = new MallTask(HappyLearnApplication.getAppContext(),getParams(URL), taskCallback);
		task.execute();
	}


	/**
	 * The caller's url goes before the query, so an item path such as "/12" becomes
	 * "/12?token=..." after the GOODS_DETAILS base.
	 */
	private String getParams(String url){
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("?token="+ StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
		return builder.toString();
	}

	private class MallTask extends BaseNetworkTask<ExchangeInfo> {
		String params;

		public MallTask(Context context, String params, TaskCallback<ExchangeInfo> callback) {
			super(context);
			setCallback(callback);
			this.params = params;
		}

		@Override
		public NetworkRequest buildRequest() {
			return getRequestBuilder().setMethod(HappyLearnApi.GOODS_DETAILS.getMethod()).setUrl(HappyLearnApi.GOODS_DETAILS.getURL() + params+"&os=android").build();
		}

		@Override
		public ExchangeInfo parse(NetworkResponse response, String result) throws ParseException {
			Log.d(TAG, "response-->" + result);
			BaseJson baseJson = mGson.fromJson(result, BaseJson.class);
			// A missing envelope or a non-zero code becomes a ParseException, carrying the server
			// message when there is one.
			if (baseJson == null || baseJson.getCode() != 0) {
				throw new ParseException((baseJson == null) ? "UnKouwn" : baseJson.getMessage());
			}
			// Unlike the goods list request, data here is a single object, so Gson maps it
			// straight to ExchangeInfo.
			return mGson.fromJson(baseJson.getData(), ExchangeInfo.class);
		}

		@Override
		public Class<ExchangeInfo> getType() {
			return null;
		}
	}
}
