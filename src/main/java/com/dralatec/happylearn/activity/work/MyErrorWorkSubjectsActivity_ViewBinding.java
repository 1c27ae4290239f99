/*
 * Looks up the screen's views in a source view, stores them in the target's fields and sends
 * clicks on the back icon and on tv_to_error to target.onClick. unbind reverses all of it. Butter
 * Knife's required-view lookups throw when an id is missing or the view has another type, so the
 * layout must contain every id used here. unbind may run only once.
 */
package com.dralatec.happylearn.activity.work;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.view.UnscrollableListView;

public class MyErrorWorkSubjectsActivity_ViewBinding<T extends MyErrorWorkSubjectsActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener from the same view it was set on.
   */
  private View viewActionBack;

  private View viewTvToError;

  public MyErrorWorkSubjectsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.action_title_0 = Utils.findRequiredViewAsType(source, R.id.action_title_0, "field 'action_title_0'", TextView.class);
    target.action_title = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'action_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_back, "field 'action_back' and method 'onClick'");
    target.action_back = Utils.castView(view, R.id.action_back, "field 'action_back'", ImageView.class);
    viewActionBack = view;
    // Butter Knife's debouncing listener drops a click that follows too closely on an earlier one,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lv_data = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lv_data'", UnscrollableListView.class);
    target.tv_total_count = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tv_total_count'", TextView.class);
    target.tv_today_new_count = Utils.findRequiredViewAsType(source, R.id.tv_today_new_count, "field 'tv_today_new_count'", TextView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // tv_to_error has no field in the target; it is bound only for its click listener.
    view = Utils.findRequiredView(source, R.id.tv_to_error, "method 'onClick'");
    viewTvToError = view;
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
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.action_title_0 = null;
    target.action_title = null;
    target.action_back = null;
    target.lv_data = null;
    target.tv_total_count = null;
    target.tv_today_new_count = null;
    target.ll_no_data = null;
    target.toolbar = null;

    // Clearing the listeners drops the anonymous classes that capture target, so these views no
    // longer reference the activity.
    viewActionBack.setOnClickListener(null);
    viewActionBack = null;
    viewTvToError.setOnClickListener(null);
    viewTvToError = null;

    this.target = null;
  }
}
