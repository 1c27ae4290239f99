/*
 * Loads the exercises of a task and joins each exercise with its units and answers. get builds a
 * query string from the cached token and the given ids, then starts a CourseTask against the
 * exercise-detail endpoint. parse unpacks the reply's data into three arrays (tasks, units and
 * answers) and turns each into beans with fastjson. It then attaches to every TaskInfo a TaskData
 * holding the units and answers whose exercise id matches its own.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.AnswerInfo;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.UnitInfo;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseTestWorkNet {

    private static final String TAG = "CourseNet";

    /**
     * taskIds, studentId and subjectId go into the query without encoding, so they must already be
     * URL-safe.
     */
    public void get(String taskIds, String studentId, String subjectId, int type, TaskCallback<List<TaskInfo>> callback) {
        String params = getParams(taskIds, studentId, subjectId, type);
        new CourseTask(HappyLearnApplication.getAppContext(), params, callback).execute();
    }

    /**
     * Example: studentId "-1", subjectId "5" and type 2 give
     * "?token=...&taskId=T&type=2&subjectId=5&os=android".
     */
    private String getParams(String taskIds, String studentId, String subjectId, int type) {
        StringBuilder builder = new StringBuilder();
        builder.append("?token=");
        builder.append(StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN)));
        builder.append("&taskId=");
        builder.append(taskIds);
        // Only type 2 adds a type parameter; any other value sends no type at all.
        if (type == 2) {
            builder.append("&type=");
            builder.append(2);
        }
        // An empty id and the value "-1" both mean there is no student record, and the parameter
        // is then left out.
        if (!TextUtils.isEmpty(studentId) && !"-1".equals(studentId)) {
            builder.append("&studentHomeworkRelId=");
            builder.append(studentId);
        }
        if (!TextUtils.isEmpty(subjectId)) {
            builder.append("&subjectId=");
            builder.append(subjectId);
        }
        builder.append("&os=android");
        return builder.toString();
    }

    private class CourseTask extends BaseNetworkTask<List<TaskInfo>> {

        String params;

        public CourseTask(Context context, String params, TaskCallback<List<TaskInfo>> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            String url = HappyLearnApi.EXERCISE_DETAIL.getURL();
            return getRequestBuilder()
                    .setUrl(url + params)
                    .setMethod(HappyLearnApi.EXERCISE_DETAIL.getMethod())
                    .build();
        }

        @Override
        public List<TaskInfo> parse(NetworkResponse response, String data) throws ParseException {
            Log.i(TAG, "parse: ===" + data);
            BaseJson baseJson = mGson.fromJson(data, BaseJson.class);
            if (baseJson == null || baseJson.getCode() != 0) {
                throw new ParseException(baseJson == null ? "UNKNOWN" : baseJson.getMessage());
            }
            // Starts as an empty list so that an empty tasks array, or a failure before the tasks
            // are parsed, yields an empty list rather than null. Any exception in the block below
            // is caught, and the list as it stands at that point is returned.
            List<TaskInfo> info = new ArrayList<>();
            try {
                // The data value is turned back into text and read with org.json. All three keys
                // must be present, or getJSONArray throws and the result stays empty.
                JSONObject obj = new JSONObject(baseJson.getData().toString());
                JSONArray taskObj = obj.getJSONArray("tasks");
                JSONArray unitObj = obj.getJSONArray("units");
                JSONArray answerObj = obj.getJSONArray("answers");
                // Units and answers are read only when there is at least one task.
                if (taskObj.length() > 0) {
                    info = JSON.parseArray(taskObj.toString(),TaskInfo.class);
                    List<UnitInfo> units = JSON.parseArray(unitObj.toString(),UnitInfo.class);
                    List<AnswerInfo> answers = JSON.parseArray(answerObj.toString(),AnswerInfo.class);

                    // Matching is a nested scan, so the work grows with tasks times (units plus
                    // answers). A unit or answer that matches no task's exercise id is dropped.
                    // One that matches several tasks sharing an exercise id lands in each of their
                    // lists.
                    for (int i = 0; i < info.size(); i++) {
                        TaskInfo taskInfo = info.get(i);
                        // exerciseId.equals is called on this value, so a task without an exercise
                        // id throws. The exception is caught below, which leaves that task and
                        // every later one without TaskData.
                        String exerciseId = taskInfo.getExerciseId();

                        // Each task gets its own TaskData with its own unit and answer lists,
                        // which are empty when nothing matches and are never null.
                        TaskData taskData = new TaskData();
                        taskInfo.setTaskData(taskData);
                        List<UnitInfo> unitList = new ArrayList<>();
                        taskData.setUnitList(unitList);

                        List<AnswerInfo> answerList = new ArrayList<>();
                        taskData.setAnswerList(answerList);

                        if(!ListUtil.isEmpty(units)){
                            for(int j=0; j<units.size(); j++)
                            {
                                UnitInfo unitInfo = units.get(j);
                                if(exerciseId.equals(unitInfo.getExerciseId()))
                                {
                                    unitList.add(unitInfo);
                                }
                            }
                        }

                        if(!ListUtil.isEmpty(answers)){
                            for(int j=0; j<answers.size(); j++)
                            {
                                AnswerInfo answerInfo = answers.get(j);
                                if(exerciseId.equals(answerInfo.getExerciseId()))
                                {
                                    answerList.add(answerInfo);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
            return info;
        }

        @Override
        public Class<List<TaskInfo>> getType() {
            return null;
        }
    }
}
