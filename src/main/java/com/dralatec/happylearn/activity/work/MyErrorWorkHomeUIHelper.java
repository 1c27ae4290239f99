/*
 * Builds the error-book home grid and serves as the view for ErrorHomePresenter. onCreateView
 * inflates the layout and creates the adapter and presenter, so it must come before
 * notifyDataChanged, which asks the presenter for the list. The presenter answers through
 * requestListSuccess or requestFail. Both callbacks dismiss the host activity's progress dialog
 * and show the empty-state layout when the adapter holds no items.
 */
package com.dralatec.happylearn.activity.work;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.adapter.MyErrorWorkHomeAdapter;
import com.dralatec.happylearn.bridge.ErrorHomeView;
import com.dralatec.happylearn.model.bean.ErrorHomeItem;
import com.dralatec.happylearn.prensenter.ErrorHomePresenter;

import java.util.List;

public class MyErrorWorkHomeUIHelper implements ErrorHomeView {

    private Activity activity;
    private View mView;
    private GridView gv_data;
    private MyErrorWorkHomeAdapter adapter;
    private LinearLayout ll_no_data;
    private ErrorHomePresenter errorHomePresenter;

    public View onCreateView(Activity activity) {
        this.activity = activity;
        mView = LayoutInflater.from(activity).inflate(R.layout.activity_my_error_work_home, null);

        initView(mView);

        return mView;
    }

    private void initView(View mView) {
        gv_data = mView.findViewById(R.id.gv_data);
        ll_no_data = mView.findViewById(R.id.ll_no_data);

        errorHomePresenter = new ErrorHomePresenter(this);

        _initAdapter();
    }

    private void _initAdapter() {
        adapter = new MyErrorWorkHomeAdapter(activity);
        gv_data.setAdapter(adapter);
    }

    public View getView() {
        return mView;
    }

    public void notifyDataChanged() {
        errorHomePresenter.getList();
    }

    @Override
    public void requestListSuccess(List<ErrorHomeItem> data) {
        // Hosted by HomeActivity (BasisActivity) and by MyErrorWorkHomeActivity (BaseActivity).
        if (activity instanceof BasisActivity) {
            ((BasisActivity) activity).dismissProgressDialog();
        } else {
            ((BaseActivity) activity).dismissProgressDialog();
        }
        // Results go into the adapter, and the empty state then follows the adapter's total count
        // rather than the size of data.
        adapter.addAll(data);
        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        }else {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestFail(String msg) {
        if (activity instanceof BasisActivity) {
            ((BasisActivity) activity).dismissProgressDialog();
        } else {
            ((BaseActivity) activity).dismissProgressDialog();
        }
        // A failure leaves earlier items in place, so the empty state appears only when nothing
        // has been loaded.
        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }
}
