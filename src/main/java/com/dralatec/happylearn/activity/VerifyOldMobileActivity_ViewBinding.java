package com.dralatec.happylearn.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

/**
 * Butter Knife binding for VerifyOldMobileActivity. The constructor looks up four views in source,
 * assigns them to the target's fields and routes clicks on the get-code and next-step views to
 * target.onClick. unbind reverses all of this. It may run once, because a second call throws.
 */
public class VerifyOldMobileActivity_ViewBinding<T extends VerifyOldMobileActivity> implements Unbinder {
  protected T target;

  private View viewTvGetVerifyCode;

  private View viewTvNextStep;

  public VerifyOldMobileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.mOldMobileEt = Utils.findRequiredViewAsType(source, R.id.et_old_mobile, "field 'mOldMobileEt'", EditText.class);
    target.mVerCodeEt = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mVerCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'mGetVerCodeTv' and method 'onClick'");
    target.mGetVerCodeTv = Utils.castView(view, R.id.tv_get_verify_code, "field 'mGetVerCodeTv'", TextView.class);
    // The view is kept here so unbind can remove its listener after the target's field has been
    // nulled.
    viewTvGetVerifyCode = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread post. A double tap therefore calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onClick'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    viewTvNextStep = view;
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
    // target becomes null at the end of unbind, so this check makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOldMobileEt = null;
    target.mVerCodeEt = null;
    target.mGetVerCodeTv = null;
    target.tvNextStep = null;

    viewTvGetVerifyCode.setOnClickListener(null);
    viewTvGetVerifyCode = null;
    viewTvNextStep.setOnClickListener(null);
    viewTvNextStep = null;

    this.target = null;
  }
}
