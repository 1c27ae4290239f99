/*
 * Clipboard helpers that get the ClipboardManager from HappyLearnApplication.getInstance(), so
 * they need no Context but depend on that instance existing. copy writes text, getClipContent
 * reads the first clip item's text, and clearClipboard overwrites the clip with empty text.
 */
package com.dralatec.happylearn.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dralatec.happylearn.HappyLearnApplication;

/**
 * 剪切板工具类
 */
public class ClipboardUtil {

    /**
     * add to clipboard
     *
     * @param str
     */
    public static void copy(String str) {

        // Null or empty input leaves the clipboard untouched. setPrimaryClip runs last and
        // replaces what setText wrote, so the clip ends up holding str untrimmed.
        if (!TextUtils.isEmpty(str)) {

            ClipboardManager cmb = (ClipboardManager) HappyLearnApplication.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            //deprecated since api version 11
            cmb.setText(str.trim());
            //api version 11 and above
            cmb.setPrimaryClip(ClipData.newPlainText(null, str));
        }
    }

    /**
     * get the clipContent
     *
     * @return clip or ""
     */
    public static String getClipContent() {

        ClipboardManager cm = (ClipboardManager) HappyLearnApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String clipboard = "";
        // Only the first item is read; "" is returned when there is no clip, no item, or the item
        // has no text (getText is null for URI or Intent items).
        if (cm != null && cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0) {

            CharSequence addedText = cm.getPrimaryClip().getItemAt(0).getText();
            clipboard = addedText == null ? "" : addedText.toString();
            if (!TextUtils.isEmpty(clipboard)) {
                return clipboard;
            }
        }
        return "";
    }

    /**
     * clear the clipboard
     */
    public static void clearClipboard() {

        ClipboardManager cm = (ClipboardManager) HappyLearnApplication.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        if (cm != null) {
            try {
                // The current clip is written back and then replaced through setText(null) with a
                // clip whose text is null, which getClipContent then reports as "".
                cm.setPrimaryClip(cm.getPrimaryClip());
                cm.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
