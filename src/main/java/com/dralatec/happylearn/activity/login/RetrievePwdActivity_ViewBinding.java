/*
 * Binds the password-reset screen. The phone, code and new-password inputs and the two text
 * buttons are looked up by id into the activity's fields. Both buttons route clicks to the
 * activity's onClick, which tells them apart by id. The phone field comes from the view with id
 * et_mobile_or_email. Each required lookup throws if the id is missing or the view is not of the
 * expected type.
 */
package com.dralatec.happylearn.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatec.happylearn.R;

public class RetrievePwdActivity_ViewBinding<T extends RetrievePwdActivity> implements Unbinder {
    protected T target;

    private View viewTvGetVerifyCode;
    private View viewTvFinish;

    public RetrievePwdActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile_or_email, "field 'etMobile'", EditText.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd_set, "field 'etNewPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_verify_code, "field 'tvVerifyCode' and method 'onClick'");
        target.tvVerifyCode = Utils.castView(view, R.id.tv_get_verify_code, "field 'tvVerifyCode'", TextView.class);
        viewTvGetVerifyCode = view;
        // Debouncing drops rapid repeated taps, so a double tap on the code button does not start
        // two SMS requests or two timers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        viewTvFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Call it at most once. It clears the fields, detaches both listeners and then nulls the
     * target, so a second call throws.
     */
    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etMobile = null;
        target.etVerifyCode = null;
        target.etNewPwd = null;
        target.tvVerifyCode = null;
        target.tvFinish = null;

        viewTvGetVerifyCode.setOnClickListener(null);
        viewTvGetVerifyCode = null;
        viewTvFinish.setOnClickListener(null);
        viewTvFinish = null;

        this.target = null;
    }
}
