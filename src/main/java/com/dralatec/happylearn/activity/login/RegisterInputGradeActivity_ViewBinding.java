/*
 * Butter Knife binding that finds the grade and register views in the source view, assigns them to
 * the activity's fields, and routes both clicks to the activity's onClick through
 * DebouncingOnClickListener. unbind clears the fields and listeners and drops the target, so a
 * binding can be cleared only once.
 */
package com.dralatec.happylearn.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

/**
 * butterknife
 */
public class RegisterInputGradeActivity_ViewBinding<T extends RegisterInputGradeActivity> implements Unbinder {
  protected T target;

  private View tvGradeView;
  private View tvRegisterView;

  public RegisterInputGradeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View tvGrade;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // field and the method that depend on it.
    tvGrade = Utils.findRequiredView(source, R.id.tv_grade, "field 'tv_grade' and method 'onClick'");
    target.tv_grade = Utils.castView(tvGrade, R.id.tv_grade, "field 'tv_grade'", TextView.class);
    tvGradeView = tvGrade;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, which forwards
    // to the activity.
    tvGrade.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View tvRegister;
    tvRegister = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = Utils.castView(tvRegister, R.id.tv_register, "field 'tv_register'", TextView.class);
    tvRegisterView = tvRegister;
    tvRegister.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_grade = null;
    target.tv_register = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // back into the activity.
    tvGradeView.setOnClickListener(null);
    tvGradeView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;

    this.target = null;
  }
}
