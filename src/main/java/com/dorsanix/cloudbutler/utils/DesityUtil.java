/*
 * Shows the soft keyboard for an EditText by focusing it and then asking the InputMethodManager
 * from the given context to show input for it.
 */
package com.dorsanix.cloudbutler.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DesityUtil {
    private DesityUtil() {
    }

    /**
     * 弹出软键盘
     */
    public static void openKeyBoard(Context context, EditText editText) {
        // Focus comes first because the input method shows only for the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
