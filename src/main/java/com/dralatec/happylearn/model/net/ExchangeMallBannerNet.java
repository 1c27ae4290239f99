/*
 * Loads banner image lists for one image type. get and getMemberBanner differ only in the query:
 * both send the cached token, and the member variant adds a grade value taken from classId. Each
 * stores the requested type in a shared field that ImageTask reads when it builds the URL against
 * the IMAGE_LIST base, and parse returns the articleList array from the data object.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class ExchangeMallBannerNet {

	private static final String TAG = "ExchangeMallBannerNet";
	/**
	 * Banner type shared with ImageTask. It starts at 4 and is replaced on every get or
	 * getMemberBanner call.
	 */
	private int type = 4;
	public void get(int  type,TaskCallback<List<ImageList>> taskCallback){
		ImageTask task = new ImageTask(HappyLearnApplication.getAppContext(),getParams(), taskCallback);
		// The type is stored before execute() because buildRequest reads this outer field and does
		// not take a copy into the task.
		this.type = type;
		task.execute();
	}


	public void getMemberBanner(int  type,String classId,TaskCallback<List<ImageList>> taskCallback){
		ImageTask task = new ImageTask(HappyLearnApplication.getAppContext(),getParams2(classId), taskCallback);
		this.type = type;
		task.execute();
	}
	public String  getParams(){
		StringBuilder builder = new StringBuilder();
		builder.append("?token="+ StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
		return builder.toString();
	}
	/**
	 * For classId "3" this gives "?token=...&grade=3", and buildRequest then appends "&type=" and
	 * "&os=android".
	 */
	public String  getParams2(String classId){
		StringBuilder builder = new StringBuilder();
		builder.append("?token="+ StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
		builder.append("&grade="+classId);
		return builder.toString();
	}
	private class ImageTask extends BaseNetworkTask<List<ImageList>> {

		String params;

		public ImageTask(Context context, String params, TaskCallback<List<ImageList>> callback) {
			super(context);
			this.params = params;
			setCallback(callback);

		}

		@Override
		public NetworkRequest buildRequest() {
			return getRequestBuilder().setUrl(HappyLearnApi.IMAGE_LIST.getURL() + params+"&type="+ExchangeMallBannerNet.this.type+"&os=android").setMethod(HappyLearnApi.IMAGE_LIST.getMethod()).build();
		}

		@Override
		public List<ImageList> parse(NetworkResponse response, String result) throws ParseException {
			Log.d(TAG, "response-->" + result);
			BaseJson baseJson = mGson.fromJson(result,BaseJson.class);
			if (baseJson == null || baseJson.getCode() != 0) {
				throw new ParseException((baseJson == null) ? "UnKowun" : baseJson.getMessage());
			}
			// Expects data to be an object holding an articleList array. If data is not an object
			// or has no articleList, an unchecked exception comes out of this line instead of a
			// ParseException.
			return JSON.parseArray(baseJson.getData().getAsJsonObject().get("articleList").toString(),ImageList.class);
		}
		@Override
		public Class<List<ImageList>> getType() {
			return null;
		}
	}
}
