/*
 * Loads learning statistics and the learning-progress list and deletes learning records, reporting
 * each result to a LearningInfoView. getLearningCount pulls three values out of a nested
 * lessonInfo object, getLearningList is paged, and removeExercise sends a lesson id for deletion.
 * Only removeExercise checks the view for null before calling it.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.LearningInfoView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.LearningInfoItem;
import com.dralatec.happylearn.model.net.LearningCountNet;
import com.dralatec.happylearn.model.net.LearningInfoListNet;
import com.dralatec.happylearn.model.net.RemoveLearningNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

import org.json.JSONObject;

public class LearningInfoPresenter
{
    private LearningInfoView mLearningInfoView;

    public LearningInfoPresenter(LearningInfoView learningInfoView) {
        this.mLearningInfoView =learningInfoView;
    }

    /**
     * 获取学习的总信息
     */
    public void getLearningCount(){
        LearningCountNet net = new LearningCountNet();
        net.get(new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                // These "0" defaults reach the view for any value that fails to parse.
                String time = "0";
                String continued = "0";
                String count = "0";
                try {
                    JSONObject jsonObject = new JSONObject(data.getData().toString());
                    // getString returns lessonInfo as text, which is parsed again into its own
                    // JSONObject.
                    JSONObject jsonSub = new JSONObject(jsonObject.getString("lessonInfo"));
                    // Fields are read in order, so an exception on a later field keeps the earlier
                    // ones. Example: if continuedLearnDayCount is missing, time keeps its parsed
                    // value while continued and count stay "0".
                    time = jsonSub.getString("todayTotalVideoWatchTime");
                    continued = jsonSub.getString("continuedLearnDayCount");
                    count = jsonSub.getString("accumulateLearnDayCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called even after a parse error, so a successful request always delivers three
                // strings to the view.
                mLearningInfoView.requestCountSuccess(time,continued,count);
            }
            @Override
            public void onError(Exception exception) {
                mLearningInfoView.requestFail(exception.getMessage());
            }
        });
    }

    /**
     * 获取学习进度列表
     * @param page 页码
     */
    public void getLearningList(int page) {
        LearningInfoListNet net = new LearningInfoListNet();
        net.getList(page, new TaskCallback<List<LearningInfoItem>>() {
            @Override
            public void onSuccess(List<LearningInfoItem> data) {
                mLearningInfoView.requestListSuccess(data);
            }
            @Override
            public void onError(Exception exception) {
                // List failures go to requestListFail, separate from the requestFail used by the
                // count and remove calls.
                mLearningInfoView.requestListFail(exception.getMessage());
            }
        });
    }


    /**
     * 删除学习记录
     */
    public void removeExercise(String lessonId) {
        RemoveLearningNet net = new RemoveLearningNet();
        net.get(lessonId,new TaskCallback<BaseJson>() {

            @Override
            public void onSuccess(BaseJson data) {
                // The BaseJson content is not checked; any successful response counts as a
                // removal.
                if(mLearningInfoView != null)
                    mLearningInfoView.removeSuccess();
            }

            @Override
            public void onError(Exception exception) {
                if(mLearningInfoView != null)
                    mLearningInfoView.requestFail(exception.getMessage());
            }
        });
    }



}
