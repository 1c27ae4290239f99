/*
 * Submits a sign-up application. uesrApply packs the name, region, school, grade and mobile into a
 * query on the given prefix plus "/sign", and a private task appends that to the apply endpoint
 * and runs it. parse passes the whole response envelope back to the callback when its code is 0
 * and throws otherwise.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

/**
 * 提交申请信息
 * */
public class ApplyNet {

	private static final String TAG = "ApplyNet";

	public void uesrApply(String prefix, String name, String province,
			String city, String county, String schoolId, String schoolName,
			String gradeDept, String mobile, TaskCallback<BaseJson> callback) {
		Task task = new Task(HappyLearnApplication.getAppContext(), getParams(
				prefix, name, province, city, county, schoolId, schoolName,
				gradeDept, mobile), callback);
		task.execute();
	}

	/**
	 * 获取请求参数
	 * */
	private String getParams(String prefix, String name, String province,
			String city, String county, String schoolId, String schoolName,
			String gradeDept, String mobile) {
		// Only the token, name and schoolName go through URLEconer, and the other values are
		// inserted as given. For example, province "P" and mobile "123" produce "&province=P" and
		// "&mobile=123".
		String url = prefix + "/sign";
		url += "?token="
				+ StringUtils.URLEconer(ACache.get().getAsString(
						Constants.TOKEN))

				+ "&name=" + StringUtils.URLEconer(name)
				+ "&province=" + province
				+ "&city=" + city + "&county="
				+ county + "&schoolId=" + schoolId
				+ "&schoolName="
				+ StringUtils.URLEconer(schoolName)
				+ "&gradeDept=" + gradeDept
				+ "&mobile=" + mobile

				+ "&os=android";
		return url;
	}

	private class Task extends BaseNetworkTask<BaseJson> {
		String params;

		public Task(Context context, String params,
				TaskCallback<BaseJson> callback) {
			super(context);

			setCallback(callback);
			this.params = params;
		}

		@Override
		public Class<BaseJson> getType() {

			// parse is overridden below and does not call getType, so this null is not read by the
			// shown code.
			return null;
		}

		@Override
		public NetworkRequest buildRequest() {
			RequestBuilder requestBuilder = getRequestBuilder();
			requestBuilder.setMethod(HappyLearnApi.APPLY_URL.getMethod());
			// params is placed straight after the endpoint URL, so it carries the prefix path and
			// opens the query with "?".
			requestBuilder.setUrl(HappyLearnApi.APPLY_URL.getURL() + params);

			return requestBuilder.build();
		}

		@Override
		public BaseJson parse(NetworkResponse response, String body)
				throws ParseException {
			Log.d(TAG, "response-->" + body);
			BaseJson resultEntity = mGson.fromJson(body, BaseJson.class);
			// On code 0 the parsed envelope itself is the result. Otherwise the ParseException
			// carries the server message, or a fixed text when the body parses to null.
			if (resultEntity != null && 0 == resultEntity.getCode()) {
				return resultEntity;
			} else {
				throw new ParseException(resultEntity == null ? "UnKouwn"
						: resultEntity.getMessage());
			}

		}
	}
}
