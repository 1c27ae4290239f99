/*
 * Connects the InformationActivity layout to the activity: the constructor looks up three required
 * views into the target's package-private fields and routes clicks on the retry button to
 * target.onClick. unbind clears those fields and the listener and may be called only once.
 */
package com.dralatec.happylearn.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.scaleview.ScaleLinearLayout;

public class InformationActivity_ViewBinding<T extends InformationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View tvRefreshView;

  public InformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The ButterKnife required lookups throw when the id is missing or the view has a different
    // type, so layout and field types must agree.
    target.mMyInformationRv = Utils.findRequiredViewAsType(source, R.id.rv_my_information, "field 'mMyInformationRv'", ListView.class);
    target.noInternetLl = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'noInternetLl'", ScaleLinearLayout.class);
    target.refresh_list = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refresh_list'", PtrClassicFrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
    tvRefreshView = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mMyInformationRv = null;
    target.noInternetLl = null;
    target.refresh_list = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;

    this.target = null;
  }
}
