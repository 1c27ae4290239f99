/*
 * Binds BindPhoneActivity's four view fields by resource id and routes clicks on the get-code and
 * next-step views to its onClick through debouncing listeners. The constructor must run after the
 * layout exists, because every lookup is required. unbind nulls the fields, removes the listeners
 * and may be called only once.
 */
package com.dralatec.happylearn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  private View tvGetVerifyCodeView;

  private View tvNextStepView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the string names the field in that
    // error.
    target.mOldMobileEt = Utils.findRequiredViewAsType(source, R.id.et_old_mobile, "field 'mOldMobileEt'", EditText.class);
    target.mVerCodeEt = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mVerCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mGetVerCodeTv' and method 'onClick'");
    target.mGetVerCodeTv = Utils.castView(view, R.id.tv_get_verify_code, "field 'mGetVerCodeTv'", TextView.class);
    // Kept so unbind can detach this view's listener.
    tvGetVerifyCodeView = view;
    // The debouncing listener drops rapid repeated taps, so one burst of taps does not send
    // several SMS requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both clickable views forward to the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onClick'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOldMobileEt = null;
    target.mVerCodeEt = null;
    target.mGetVerCodeTv = null;
    target.tvNextStep = null;

    tvGetVerifyCodeView.setOnClickListener(null);
    tvGetVerifyCodeView = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;

    // Clearing target last is what makes a repeated unbind detectable.
    this.target = null;
  }
}
