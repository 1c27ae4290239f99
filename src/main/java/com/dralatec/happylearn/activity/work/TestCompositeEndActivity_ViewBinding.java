/*
 * Looks up four display views of a TestCompositeEndActivity layout and stores them in the
 * activity's fields. It also sends taps on the back, review and retry views to the activity's
 * onClick through debouncing listeners. Those three views are kept so that unbind can detach the
 * listeners, null the activity's fields and clear target. A second unbind call throws.
 */
package com.dralatec.happylearn.activity.work;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

public class TestCompositeEndActivity_ViewBinding<T extends TestCompositeEndActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View llShowView;

  private View llRedoView;

  public TestCompositeEndActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field if the id is missing or the view
    // is of another type.
    target.iv_adv = Utils.findRequiredViewAsType(source, R.id.iv_adv, "field 'iv_adv'", ImageView.class);
    target.tv_ok_count = Utils.findRequiredViewAsType(source, R.id.tv_ok_count, "field 'tv_ok_count'", TextView.class);
    target.tv_err_count = Utils.findRequiredViewAsType(source, R.id.tv_err_count, "field 'tv_err_count'", TextView.class);
    target.tv_err_count_1 = Utils.findRequiredViewAsType(source, R.id.tv_err_count_1, "field 'tv_err_count_1'", TextView.class);
    View view;
    // These three views set no field on the activity; they exist only to forward taps, and are
    // cached here so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_show, "method 'onClick'");
    llShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_redo, "method 'onClick'");
    llRedoView = view;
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
    // A repeated call throws here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_adv = null;
    target.tv_ok_count = null;
    target.tv_err_count = null;
    target.tv_err_count_1 = null;

    // Removing the listeners drops each view's reference to the activity, which the anonymous
    // listener held.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llShowView.setOnClickListener(null);
    llShowView = null;
    llRedoView.setOnClickListener(null);
    llRedoView = null;

    this.target = null;
  }
}
