/*
 * Requests one page of exchange-mall goods. getList turns a zone id, a label id and a page number
 * into a query with the cached token and a fixed page size of 10, and MallTask sends it to the
 * GOODS_LIST endpoint. parse rejects any non-zero envelope code and reads the data array into
 * ExchangeInfo items with Gson.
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
import com.dralatec.happylearn.model.bean.ExchangeInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class ExchangeMallDatalNet {

	private static final String TAG = "ExchangeMallDatalNet";

	public void getList(int mall,int tabId,int page,TaskCallback<List<ExchangeInfo>> taskCallback){
		MallTask task = new MallTask(HappyLearnApplication.getAppContext(),getParams(mall,tabId,page), taskCallback);
		task.execute();
	}
	/**
	 * -1 means no filter for either id. For example, getParams(-1, 2, 1) gives
	 * "?token=...&page=1&size=10&isSelect=2" with no zoneId. The label id is sent under the name
	 * isSelect.
	 */
	private String  getParams(int mallId,int labelId,int page){
		StringBuilder builder = new StringBuilder();
		builder.append("?token="+ StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
		builder.append("&page="+page);
		builder.append("&size="+10);
		if (mallId!=-1){
			builder.append("&zoneId="+mallId);
		}
		if (labelId!=-1){
			builder.append("&isSelect="+labelId);
		}

		return builder.toString();
	}


	private class MallTask extends BaseNetworkTask<List<ExchangeInfo>> {

		String params;

		public MallTask(Context context, String params, TaskCallback<List<ExchangeInfo>> callback) {
			super(context);
			setCallback(callback);
			this.params = params;
		}

		@Override
		public NetworkRequest buildRequest() {
			// The query already starts with "?token=", so "&os=android" can be appended directly.
			return getRequestBuilder().setMethod(HappyLearnApi.GOODS_LIST.getMethod()).setUrl(HappyLearnApi.GOODS_LIST.getURL()+params+"&os=android").build();
		}

		@Override
		public List<ExchangeInfo> parse(NetworkResponse response, String result) throws ParseException {
			Log.d(TAG, "response-->" + result);
			BaseJson baseJson = mGson.fromJson(result,BaseJson.class);
			if (baseJson == null || baseJson.getCode() != 0){
				throw new ParseException(baseJson == null ? "UnKouwn" :baseJson.getMessage());
			}
			// The anonymous TypeToken subclass keeps the List<ExchangeInfo> element type, so Gson
			// builds ExchangeInfo objects and not generic maps.
			return mGson.fromJson(baseJson.getData() ,new TypeToken<List<ExchangeInfo>>(){
			}.getType());
		}

		@Override
		public Class<List<ExchangeInfo>> getType() {
			return null;
		}
	}
}
