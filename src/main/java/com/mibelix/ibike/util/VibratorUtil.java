package com.mibelix.ibike.util;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * A short vibration as feedback (e.g. a long press that starts dragging).
 */
public class VibratorUtil {

    private VibratorUtil() {
    }

    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
