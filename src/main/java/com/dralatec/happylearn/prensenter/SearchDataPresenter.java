/*
 * Looks up search data for a school, grade and semester through a new SearchDatalNet and passes
 * the SearchDataBean, or the error message, to SearchDataView.
 */
package com.dralatec.happylearn.prensenter;

import com.dralatec.happylearn.bridge.SearchDataView;
import com.dralatec.happylearn.model.bean.SearchDataBean;
import com.dralatec.happylearn.model.net.SearchDatalNet;
import com.prirotor.app.engine.net.TaskCallback;

public class SearchDataPresenter {
    private static final String TAG = "SearchDataPresenter";
    private SearchDataView mDataView;

    public SearchDataPresenter(SearchDataView view) {
        this.mDataView = view;
    }

    /**
     * Grade and semester are ints passed as given. Neither callback checks mDataView for null, so
     * the view must be set.
     */
    public void get(String schoolId, int grade, int semester) {
        SearchDatalNet net = new SearchDatalNet();
        net.get(schoolId, grade, semester, new TaskCallback<SearchDataBean>() {
            @Override
            public void onSuccess(SearchDataBean data) {
                mDataView.requestSuccess(data);
            }

            @Override
            public void onError(Exception e) {
                mDataView.requestFail(e.getMessage());
            }
        });
    }
}
