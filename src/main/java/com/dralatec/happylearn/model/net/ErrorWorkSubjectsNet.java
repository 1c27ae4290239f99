/*
 * Fetches a subject error-work summary. getList appends a query with the cached token, page 1 and
 * size 1000 to the caller's path, and the inner Task puts the SUBJECT_ITEM_LIST base URL in front
 * and runs the request. parse checks the envelope code, then reads the lessonStatInfo counts into
 * one result object and attaches the per-lesson flaw counts, each named from the lessons map. A
 * non-zero code or any reading failure reaches the callback as a ParseException.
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
import com.dralatec.happylearn.model.bean.ErrorWorkSubjectItem;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

import org.json.JSONObject;

public class ErrorWorkSubjectsNet {

	private static final String TAG = "WorkListNet";
	/**
	 * Builds the task with the application context, not a caller context, and starts it; the
	 * result arrives only through taskCallback.
	 */
	public void getList(String URL,TaskCallback<ErrorWorkSubjectItem> taskCallback){
		Task task = new Task(HappyLearnApplication.getAppContext(),getParams(URL), taskCallback);
		task.execute();
	}

	
	/**
	 * The caller's URL is a path fragment that buildRequest later places after the
	 * SUBJECT_ITEM_LIST base, so for URL "/5" the request ends
	 * "/5?token=...&page=1&size=1000&os=android". Fixing page 1 with size 1000 fetches the whole
	 * list in one request.
	 */
	private String getParams(String URL){
		StringBuilder builder = new StringBuilder();
		builder.append(URL);
		builder.append("?token="+ StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
		builder.append("&page="+1);
		builder.append("&size="+1000);
		builder.append("&os=android");
		return builder.toString();
	}

	private class Task extends BaseNetworkTask<ErrorWorkSubjectItem> {

		String params;

		public Task(Context context, String params, TaskCallback<ErrorWorkSubjectItem> callback) {
			super(context);
			setCallback(callback);
			this.params = params;
		}

		@Override
		public NetworkRequest buildRequest() {
			return getRequestBuilder().setMethod(HappyLearnApi.SUBJECT_ITEM_LIST.getMethod()).setUrl(HappyLearnApi.SUBJECT_ITEM_LIST.getURL() + params).build();
		}

		@Override
		public ErrorWorkSubjectItem parse(NetworkResponse response, String result) throws ParseException {
			Log.d(TAG, "response-->" + result);
			BaseJson baseJson = mGson.fromJson(result, BaseJson.class);
			// A null envelope or any code other than 0 stops parsing, and the server message
			// becomes the exception text.
			if (baseJson == null || baseJson.getCode() != 0) {
				throw new ParseException((baseJson == null) ? "UnKouwn" : baseJson.getMessage());
			}
			// One ErrorWorkSubjectItem acts as the container: it carries the totals and holds the
			// per-lesson items as its lesson list.
			ErrorWorkSubjectItem	 mResponse = new ErrorWorkSubjectItem();
			// Any failure while reading the data, such as a missing key or a lesson id absent from
			// "lessons", is logged and reported as a ParseException.
			try {
				JSONObject jsonObject = new JSONObject(baseJson.getData().toString());
				JSONObject lessonStatInfo = jsonObject.getJSONObject("lessonStatInfo");
				mResponse.setTodayNew(lessonStatInfo.getString("todayNew"));
				mResponse.setTotal(lessonStatInfo.getString("total"));
				mResponse.setStudentHomeworkRelId(lessonStatInfo.getString("studentHomeworkRelId"));
				// fastjson turns the lessonId2FlawCounts array into items. The list is set on the
				// result before the names are filled in, and the loop below names those same
				// objects, so the result still ends up with the names.
				List<ErrorWorkSubjectItem> list_data = JSON.parseArray(jsonObject.getString("lessonId2FlawCounts"),ErrorWorkSubjectItem.class);
				mResponse.setLessonList(list_data);
				JSONObject lessons = jsonObject.getJSONObject("lessons");
				// An empty or null list skips the naming, but lessons has already been read by
				// then, so a missing lessons key fails even in that case.
				if (!ListUtil.isEmpty(list_data)){
					// fill in each lesson's name from the "lessons" map keyed by lesson id
					for (ErrorWorkSubjectItem subjectItem : list_data) {
						JSONObject lesson = lessons.getJSONObject(subjectItem.getLessonId());
						subjectItem.setName(lesson.getString("name"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new ParseException(e.toString());
			}
			return mResponse;
		}

		@Override
		public Class<ErrorWorkSubjectItem> getType() {
			return null;
		}

	}
}
