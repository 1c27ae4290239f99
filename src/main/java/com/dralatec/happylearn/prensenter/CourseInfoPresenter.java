/*
 * Loads task lists for a course screen from three sources, each through a fresh network helper per
 * call. The first takes a course id, the second the work for a period and chapter, and the third
 * the test work for a period, task and content. All three end in the same courseSuccess and
 * courseFail calls on the view. The view therefore receives a List of TaskInfo or an error message
 * without knowing which request produced it.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.CourseDetailView;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.net.CourseNet;
import com.dralatec.happylearn.model.net.CourseTestWorkNet;
import com.dralatec.happylearn.model.net.CourseWorkNet;
import com.prirotor.app.engine.net.TaskCallback;

import java.util.List;

public class CourseInfoPresenter {

    private static final String TAG = "CourseInfoPresenter";

    private CourseDetailView mCourseDetailView;

    public CourseInfoPresenter(CourseDetailView courseDetailView) {
        mCourseDetailView = courseDetailView;
    }

    public void get(String courseId) {

        new CourseNet().get(courseId, new TaskCallback<List<TaskInfo>>() {
            @Override
            public void onSuccess(List<TaskInfo> taskInfoList) {
                mCourseDetailView.courseSuccess(taskInfoList);
            }

            @Override
            public void onError(Exception e) {
                mCourseDetailView.courseFail(e.getMessage());
            }
        });
    }

    /**
     * type comes first here but last in getTestTaskWork, matching the order in which each network
     * helper takes its arguments.
     */
    public void getTaskWork(int type, String periodId, String chapterId) {

        new CourseWorkNet().get(type, periodId, chapterId, new TaskCallback<List<TaskInfo>>() {
            @Override
            public void onSuccess(List<TaskInfo> taskInfoList) {
                mCourseDetailView.courseSuccess(taskInfoList);
            }

            @Override
            public void onError(Exception e) {
                mCourseDetailView.courseFail(e.getMessage());
            }
        });
    }

    /**
     * Takes three ids and a type, all passed unchanged to CourseTestWorkNet.
     */
    public void getTestTaskWork(String periodId, String taskId, String contentId, int type) {

        new CourseTestWorkNet().get(periodId, taskId, contentId, type, new TaskCallback<List<TaskInfo>>() {
            @Override
            public void onSuccess(List<TaskInfo> taskInfoList) {
                mCourseDetailView.courseSuccess(taskInfoList);
            }

            @Override
            public void onError(Exception e) {
                mCourseDetailView.courseFail(e.getMessage());
            }
        });
    }
}
