/*
 * Fetches the data for starting a test and rebuilds it into a SequenceIdBean of questions. getList
 * builds a path from the id plus the cached, URL-encoded token. MallTask appends that path to the
 * TEST_START URL with "&os=android" and executes it. parse checks the BaseJson envelope's code,
 * then reads three flat arrays from the data object: tasks, answers and units. Answers and units
 * are joined to each task by matching taskId, and each task becomes one SequenceBean, kept in the
 * tasks array's order.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.SequenceBean;
import com.dralatec.happylearn.model.bean.SequenceIdBean;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.StringUtils;
import com.prirotor.app.engine.net.NetworkRequest;
import com.prirotor.app.engine.net.ParseException;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestStartNet {
    private static final String TAG = "TestIntroduceNet";


    public void getList(String id, TaskCallback<SequenceIdBean> callback) {
        MallTask task = new MallTask(HappyLearnApplication.getAppContext(), getParams(id), callback);
        task.execute();
    }

    /**
     * The id becomes the leading path segment; e.g. id "12" with token "ab" yields "12?token=ab",
     * and buildRequest then adds "&os=android".
     */
    private String getParams(String id) {
        //Token
        String token = StringUtils.URLEconer(ACache.get().getAsString(Constants.TOKEN));
        return id + "?token=" + token;
    }

    private class MallTask extends BaseNetworkTask<SequenceIdBean> {
        /**
         * Path and query from getParams, already holding the '?' before token.
         */
        String params;

        public MallTask(Context context, String params, TaskCallback<SequenceIdBean> callback) {
            super(context);
            setCallback(callback);
            this.params = params;
        }

        @Override
        public NetworkRequest buildRequest() {
            return getRequestBuilder()
                    .setMethod(HappyLearnApi.TEST_START.getMethod())
                    .setUrl(HappyLearnApi.TEST_START.getURL() + params + "&os=android")
                    .build();
        }

        @Override
        public SequenceIdBean parse(NetworkResponse response, String json) throws ParseException {
            Log.d(TAG, "response-->" + json);

            // A null envelope (empty body) or any non-zero code is rejected with the server's
            // message before any data field is read.
            BaseJson base = mGson.fromJson(json, BaseJson.class);
            if (base == null || base.getCode() != 0) {
                throw new ParseException(base == null ? "UnKouwn" : base.getMessage());
            }
            SequenceIdBean sequenceIdBean = new SequenceIdBean();
            try {
                // Data is re-serialised with toString and parsed with org.json. Any missing key or
                // wrong type below therefore throws, and the catch turns it into the generic parse
                // error.
                JSONObject data = new JSONObject(base.getData().toString());
                sequenceIdBean.setMultiChoiceTimeLimit(data.getString("multiChoiceTimeLimit"));
                sequenceIdBean.setTfChoiceTimeLimit(data.getString("tfTimeLimit"));
                sequenceIdBean.setTitle(data.getString("title"));

                List<SequenceBean> sequenceDatas = sequenceIdBean.getSequenceDatas();
                JSONArray tasks = data.getJSONArray("tasks");
                JSONArray units = data.getJSONArray("units");
                JSONArray answers = data.getJSONArray("answers");
                //遍历task数组
                for (int i = 0; i < tasks.length(); i++) {
                    JSONObject jsonObject = tasks.getJSONObject(i);
                    SequenceBean sequenceBean = new SequenceBean();
                    // The bean is added to the list first and filled in place, so later setters
                    // act on the object already in the list.
                    sequenceDatas.add(sequenceBean);
                    int id = jsonObject.getInt("taskId");
                    String title = jsonObject.getString("taskName");
                    int specificType = jsonObject.getInt("specificType");
                    sequenceBean.setTaskName(title);
                    sequenceBean.setTaskId(id);
                    //遍历答案列表
                    for (int j = 0; j < answers.length(); j++) {
                        JSONObject jsonChoice = answers.getJSONObject(j);
                        if (id == jsonChoice.getInt("taskId")) {
                            String standardAnswer = jsonChoice.getString("standardAnswer");
                            String introduce = jsonChoice.getString("introduce");
                            sequenceBean.getOptions().add(introduce);
                            //集合放正确答案序号
                            if ("true".equals(standardAnswer)) {
                                // Stores the 1-based position of the correct option: the option
                                // was just added, so size() is its index plus one. E.g. options A,
                                // B, C with B and C marked "true" give answers ["2","3"]. Only the
                                // exact string "true" counts.
                                sequenceBean.getAnswers().add(String.valueOf(sequenceBean.getOptions().size()));
                            }

                        }
                    }
                    //根据题型和正确答案数量确定类型
                    if(specificType==4){
                        sequenceBean.setType(0);
                    }else if (sequenceBean.getAnswers().size()>1){
                        sequenceBean.setType(2);
                    }else{
                        sequenceBean.setType(1);
                    }
                    //遍历unit
                    for (int k = 0; k < units.length(); k++) {
                        JSONObject jsonUnit = units.getJSONObject(k);
                        if (id == jsonUnit.getInt("taskId")) {
                            // A unit reuses SequenceBean only as a holder for mediaType,
                            // textContent and resourceLink.
                            SequenceBean unitBean = new SequenceBean();
                            //跳过 mediaType 为 6 的单元
                            int mediaType = jsonUnit.getInt("mediaType");
                            Log.e("tag","mediaType-->" + mediaType);
                            // Units with mediaType 6 are dropped before textContent and
                            // resourceLink are read, so those keys need not be present for them.
                            if(mediaType!=6){
                                String textContent = jsonUnit.getString("textContent");
                                String resourceLink = jsonUnit.getString("resourceLink");
                                unitBean.setMediaType(mediaType);
                                unitBean.setTextContent(textContent);
                                unitBean.setResourceLink(resourceLink);
                                sequenceBean.getTextContents().add(unitBean);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the block, including a null getData(), is printed and replaced by
                // one fixed message, so callers cannot tell which field failed.
                throw new ParseException("数据解析出错!!");
            }
            return sequenceIdBean;
        }

        @Override
        public Class<SequenceIdBean> getType() {
            return null;
        }
    }
}
