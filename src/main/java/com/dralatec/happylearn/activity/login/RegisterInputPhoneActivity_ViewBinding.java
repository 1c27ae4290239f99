/*
 * Wires the phone-registration screen by finding the input, the hint and two text buttons by id
 * and storing them in the activity's fields. Clicks on both buttons go to the activity's single
 * onClick, which switches on the view id. The clickable views are kept here so unbind can detach
 * their listeners.
 */
package com.dralatec.happylearn.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

public class RegisterInputPhoneActivity_ViewBinding<T extends RegisterInputPhoneActivity> implements Unbinder {
    protected T target;

    private View viewTvRegister;
    private View viewTvGoLogin;

    public RegisterInputPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
        target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
        viewTvRegister = view;
        // A debounced listener drops rapid repeated taps, so a quick double tap on register does
        // not send two SMS requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_toast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'tv_toast'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_go_login, "field 'tv_go_login' and method 'onClick'");
        target.tv_go_login = Utils.castView(view, R.id.tv_go_login, "field 'tv_go_login'", TextView.class);
        viewTvGoLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the fields and the listeners. A second call throws, because target is already null.
     */
    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_mobile = null;
        target.tv_register = null;
        target.tv_toast = null;
        target.tv_go_login = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        viewTvRegister.setOnClickListener(null);
        viewTvRegister = null;
        viewTvGoLogin.setOnClickListener(null);
        viewTvGoLogin = null;

        this.target = null;
    }
}
