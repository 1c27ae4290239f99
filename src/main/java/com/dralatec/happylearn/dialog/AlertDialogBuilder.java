/*
 * Wraps the platform AlertDialog.Builder behind a smaller fluent API: each setter forwards to the
 * wrapped builder and returns this for chaining, and create returns the platform dialog.
 */
package com.dralatec.happylearn.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 系统 AlertDialog 的构建器：一段提示文字和一个取消按钮
 */
public class AlertDialogBuilder {

    public static class Builder {
        private AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Each call builds a new dialog from the wrapped builder's current settings; nothing
         * appears until the caller calls show.
         */
        public Dialog create() {
            return mBuilder.create();
        }
    }
}
