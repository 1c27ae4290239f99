/*
 * Finds the password input and the submit button by id and stores them in SetPasswdActivity's
 * fields. No click listener is attached here, because the activity sets its own. unbind nulls both
 * fields and then the target, so calling it twice throws.
 */
package com.dralatec.happylearn.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

public class SetPasswdActivity_ViewBinding<T extends SetPasswdActivity> implements Unbinder {
    protected T target;

    public SetPasswdActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.etPasswords = Utils.findRequiredViewAsType(source, R.id.et_passwords, "field 'etPasswords'", EditText.class);
        target.tvSubmitSave = Utils.findRequiredViewAsType(source, R.id.tv_submit_save, "field 'tvSubmitSave'", TextView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etPasswords = null;
        target.tvSubmitSave = null;

        this.target = null;
    }
}
