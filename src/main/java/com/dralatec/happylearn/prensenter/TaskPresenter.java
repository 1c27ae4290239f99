/*
 * Loads task data by task id or work id into a TaskDetailView, reports finished videos, exercises
 * and work to the server, and removes an exercise. Each method builds a fresh net helper per call
 * and routes its callback to one of up to three views held in fields. The detail view is set by
 * either constructor, but the work view only by the two-argument one, so tastWorkFinish needs that
 * constructor. The remove view is set only through setRemoveExerciseView. Both loaders report
 * through the same taskSuccess and taskFail methods, so the view receives TaskData the same way
 * from either request.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.RemoveExerciseView;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.bridge.TaskWorkView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.net.RemoveExerciceNet;
import com.dralatec.happylearn.model.net.TaskExerciceFinishNet;
import com.dralatec.happylearn.model.net.TaskNet;
import com.dralatec.happylearn.model.net.TaskVideoFinishNet;
import com.dralatec.happylearn.model.net.TaskWorkFinishNet;
import com.dralatec.happylearn.model.net.TaskWorkNet;
import com.prirotor.app.engine.net.TaskCallback;

import org.json.JSONObject;

public class TaskPresenter {

    private static final String TAG = TaskPresenter.class.getSimpleName();
    private TaskDetailView mTaskDetailView;
    private TaskWorkView mTaskWorkView;

    /**
     * Optional and null unless setRemoveExerciseView was called, so removeExercise checks it
     * before each use.
     */
    private RemoveExerciseView removeExerciseView;

    public TaskPresenter(TaskDetailView taskDetailView) {
        this.mTaskDetailView = taskDetailView;
    }

    public TaskPresenter(TaskDetailView taskDetailView, TaskWorkView taskWorkView) {
        this.mTaskDetailView = taskDetailView;
        this.mTaskWorkView = taskWorkView;
    }

    public void setRemoveExerciseView(RemoveExerciseView removeExerciseView) {
        this.removeExerciseView = removeExerciseView;
    }

    public void get(String taskId) {

        TaskNet net = new TaskNet();

        net.get(taskId, new TaskCallback<TaskData>() {
            @Override
            public void onSuccess(TaskData list) {
                mTaskDetailView.taskSuccess(list);
            }

            @Override
            public void onError(Exception t) {
                mTaskDetailView.taskFail(t.getMessage());
            }
        });
    }

    /**
     * Same flow as get, but the request goes through TaskWorkNet and is keyed by a work id.
     */
    public void getWorkTask(String workId) {

        TaskWorkNet net = new TaskWorkNet();

        net.get(workId, new TaskCallback<TaskData>() {
            @Override
            public void onSuccess(TaskData list) {
                mTaskDetailView.taskSuccess(list);
            }

            @Override
            public void onError(Exception t) {
                mTaskDetailView.taskFail(t.getMessage());
            }
        });
    }

    /**
     * The request is sent, and neither success nor error is passed on to any view.
     */
    public void tastVideoFinish(String taskId, String exerciceId, String token) {

        TaskVideoFinishNet net = new TaskVideoFinishNet();

        net.get(taskId, exerciceId, token, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson baseJson) {

            }

            @Override
            public void onError(Exception t) {

            }
        });
    }

    /**
     * Also reports nothing back; diff and isRight are passed unchanged to TaskExerciceFinishNet.
     */
    public void tastExerciceFinish(int diff, String exerciceId, String taskId, String answer, String token, String isRight) {

        TaskExerciceFinishNet net = new TaskExerciceFinishNet();

        net.get(diff, exerciceId, taskId, answer, token, isRight, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson baseJson) {

            }

            @Override
            public void onError(Exception t) {

            }
        });
    }

    public void tastWorkFinish(String workId, String taskId, String token, String wifi) {

        TaskWorkFinishNet net = new TaskWorkFinishNet();

        net.get(workId, taskId, token, wifi, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson baseJson) {
                // The counts default to "0" so the view is still called when the data has no such
                // keys or can't be parsed as a JSON object. Keys read before a failure keep their
                // values: if flawCount is missing, correctCount and wrongCount hold the server's
                // values and flawCount stays "0".
                String correctCount = "0", wrongCount = "0", flawCount = "0";
                try {
                    JSONObject jsonObject = new JSONObject(baseJson.getData().toString());
                    correctCount = jsonObject.getString("correctCount");
                    wrongCount = jsonObject.getString("wrongCount");
                    flawCount = jsonObject.getString("flawCount");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTaskWorkView.taskWorkSuccess(correctCount, wrongCount, flawCount);
            }

            @Override
            public void onError(Exception t) {
                // Errors go to the work view's taskFail, not to the detail view.
                mTaskWorkView.taskFail(t.getMessage());
            }
        });
    }

    public void removeExercise(String workId, String taskId) {

        RemoveExerciceNet net = new RemoveExerciceNet();

        net.get(workId, taskId, new TaskCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson baseJson) {
                if (removeExerciseView != null) {
                    removeExerciseView.removeSuccess();
                }
            }

            @Override
            public void onError(Exception t) {
                if (removeExerciseView != null) {
                    removeExerciseView.taskFail(t.getMessage());
                }
            }
        });
    }

}
