/*
 * Looks up the two views of SetNewMobileActivity inside the given source view and stores them on
 * the target's fields; unbind sets those fields and the stored target back to null.
 */
package com.dralatec.happylearn.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

/**
 * SetNewMobileActivity 的 @BindView 绑定（ButterKnife.bind 按类名找到它）。
 */
public class SetNewMobileActivity_ViewBinding<T extends SetNewMobileActivity> implements Unbinder {
  protected T target;

  public SetNewMobileActivity_ViewBinding(T target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must contain both views.
    target.etNewMobile = Utils.findRequiredViewAsType(source, R.id.et_new_mobile, "field 'etNewMobile'", EditText.class);
    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.etNewMobile = null;
    target.tv_finish = null;
    this.target = null;
  }
}
