package com.mibelix.ibike.zxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The scan screen's engine: moves the scan line over the crop frame while the screen shows,
 * switches the torch, and decodes a chosen picture (scanningImage) with ZXing, reporting the code
 * or the error to the ScanListener on the main thread. scanMode picks the formats: BARCODE_MODE
 * (one-dimensional codes), QRCODE_MODE (QR codes) or ALL_MODE (both).
 */
public class ScanManager {
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = 0x300;

    private final Activity activity;
    private final ImageView scanLine;
    private final ScanListener listener;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean lightOn;
    private boolean destroyed;

    public ScanManager(Activity activity, SurfaceView scanPreview, View scanContainer, View scanCropView,
                       ImageView scanLine, int scanMode, ScanListener listener) {
        this.activity = activity;
        this.scanLine = scanLine;
        this.listener = listener;
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((scanMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
        }
        if ((scanMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    /** Turns the camera's torch on or off. */
    public void switchLight() {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) {
                return;
            }
            manager.setTorchMode(ids[0], !lightOn);
            lightOn = !lightOn;
        } catch (CameraAccessException | IllegalArgumentException e) {
            listener.scanError(e);
        }
    }

    /** Decodes the picture at imageUri off the main thread; the result reaches the listener. */
    public void scanningImage(final Uri imageUri) {
        new Thread(() -> {
            Result result = null;
            Exception error = null;
            try {
                result = decode(imageUri);
            } catch (NotFoundException e) {
                error = new Exception("未发现二维码");
            } catch (Exception e) {
                error = e;
            }
            final Result found = result;
            final Exception failure = error;
            mainHandler.post(() -> {
                if (destroyed) {
                    return;
                }
                if (found != null) {
                    listener.scanResult(found, new Bundle());
                } else {
                    listener.scanError(failure);
                }
            });
        }).start();
    }

    private Result decode(Uri imageUri) throws Exception {
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new Exception("图片无法读取");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new MultiFormatReader().decode(binary, hints);
    }

    public void onResume() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
    }

    public void onPause() {
        scanLine.clearAnimation();
    }

    public void onDestroy() {
        destroyed = true;
        scanLine.clearAnimation();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
