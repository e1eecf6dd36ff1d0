package com.mibelix.ibike.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Lets a finished activity go: the input method manager keeps views of the last focused window in
 * its fields; those that belong to the given activity are cleared.
 */
public class FixInputMethodManagerLeakUtil {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private FixInputMethodManagerLeakUtil() {
    }

    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // The field isn't there (or can't be reached) on this Android version.
                LogUtil.d("FixInputMethodManagerLeakUtil", name + ": " + e);
            }
        }
    }
}
