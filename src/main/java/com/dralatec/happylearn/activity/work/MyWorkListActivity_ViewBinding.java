/*
 * Assigns the empty view, the list and the pull layout of MyWorkListActivity from a source view.
 * Butter Knife's required lookups throw when an id is missing or has another type. unbind clears
 * those fields and may run only once; a second call throws IllegalStateException.
 */
package com.dralatec.happylearn.activity.work;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;

public class MyWorkListActivity_ViewBinding<T extends MyWorkListActivity> implements Unbinder {
  protected T target;

  public MyWorkListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", ListView.class);
    target.refresh_list = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refresh_list'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_no_data = null;
    target.lv_data = null;
    target.refresh_list = null;

    this.target = null;
  }
}
