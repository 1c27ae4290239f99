/*
 * Looks up the password input, the hint text and the register button in the given root view and
 * stores them in the activity's fields, and unbind clears them again. Each lookup throws if the id
 * is missing or the view has a different type.
 */
package com.dralatec.happylearn.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

public class RegisterInputPasswordActivity_ViewBinding<T extends RegisterInputPasswordActivity> implements Unbinder {
    protected T target;

    public RegisterInputPasswordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
        target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
    }

    /**
     * Can run only once: the target is set to null at the end, so a second call throws.
     */
    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_password = null;
        target.tv_toast = null;
        target.tv_register = null;

        this.target = null;
    }
}
