package com.dralatec.happylearn.view;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.dralatec.happylearn.activity.login.CodeInputHelper;

/**
 * Drives a KeyboardView in the host layout and passes typed keys to a CodeInputHelper instead of
 * the system keyboard.
 */
public class CustomCodeKeyboard {
    private KeyboardView mKeyboardView;
    private Activity mHostActivity;

    private CodeInputHelper codeInputHelper;

    /**
     * Create a custom keyboard, that uses the KeyboardView (with resource id <var>viewid</var>) of the <var>host</var> activity,
     * and load the keyboard layout from xml file <var>layoutid</var> (see {@link Keyboard} for description).
     * Note that the <var>host</var> activity must have a <var>KeyboardView</var> in its layout (typically aligned with the bottom of the activity).
     *
     * @param host     The hosting activity.
     * @param viewid   The id of the KeyboardView.
     * @param layoutid The id of the xml file containing the keyboard layout.
     */
    public CustomCodeKeyboard(Activity host, int viewid, int layoutid) {

        mHostActivity = host;
        // The host layout must contain a KeyboardView with this id, or the next line throws a
        // NullPointerException.
        mKeyboardView = mHostActivity.findViewById(viewid);

        mKeyboardView.setKeyboard(new Keyboard(mHostActivity, layoutid));

        mKeyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons

        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        // Hide the standard keyboard initially
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Returns whether the CustomKeyboard is visible.
     */
    public boolean isCustomKeyboardVisible() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }


    /**
     * Make the CustomKeyboard visible.
     */
    public void showCustomKeyboard() {
        if (isCustomKeyboardVisible())
            return;
        mKeyboardView.setVisibility(View.VISIBLE);
        // Slides up from one own height below into place over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        mKeyboardView.setAnimation(animation);
        mKeyboardView.setEnabled(true);
    }


    /**
     * Make the CustomKeyboard visible, and hide the system keyboard for view v.
     */
    public void showCustomKeyboard(View v) {
        if (isCustomKeyboardVisible())
            return;

        mKeyboardView.setVisibility(View.VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setDuration(300);
        mKeyboardView.setAnimation(animation);
        mKeyboardView.setEnabled(true);
        if (v != null)
            ((InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * Make the CustomKeyboard invisible.
     */
    public void hideCustomKeyboard() {
        if (!isCustomKeyboardVisible())
            return;
        // Slides from its place down by its own height over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        mKeyboardView.setAnimation(animation);
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
    }

    /**
     * Register the helper that receives the input of this custom keyboard.
     *
     * @param codeInputHelper The helper that inserts and deletes the typed characters.
     */
    public void registerUIHelper(CodeInputHelper codeInputHelper) {
        this.codeInputHelper = codeInputHelper;
    }

    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            // Code 46, the constant named space below, is ignored.
            if (primaryCode == 46) {
                return;
            }
            // -3 (CodeCancel) hides this keyboard; -5 (CodeDelete) calls the helper's delete.
            if (primaryCode == -3) {
                CustomCodeKeyboard.this.hideCustomKeyboard();
            } else if (primaryCode == -5) {
                codeInputHelper.delete();
            } else {
                // Any other code is inserted as a character, e.g. 49 inserts "1"; registerUIHelper
                // must have been called before the first key press.
                codeInputHelper.insert(Character.toString((char) (primaryCode)));
            }

        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        // These constants restate the literals in onKey; changing them does not change key
        // handling.
        public static final int CodeCancel = -3;
        public static final int CodeDelete = -5;
        public static final int space = 46;
    };

}
