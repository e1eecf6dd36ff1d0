package com.mibelix.ibike.zxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The scan screen's engine: while the screen shows and its preview surface exists, it moves the scan
 * line over the crop frame and runs the camera on the preview, decoding its frames one at a time
 * with ZXing until one holds a code; it switches the torch, and decodes a chosen picture
 * (scanningImage). The code, or the error, reaches the ScanListener on the main thread. scanMode
 * picks the formats: BARCODE_MODE (one-dimensional codes), QRCODE_MODE (QR codes) or ALL_MODE (both).
 */
public class ScanManager implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = 0x300;

    private final Activity activity;
    private final SurfaceHolder previewHolder;
    private final ImageView scanLine;
    private final ScanListener listener;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean lightOn;
    private boolean destroyed;
    private boolean showing;
    private boolean surfaceReady;
    private Camera camera;
    /** A preview frame is being decoded, or one held a code: later frames are skipped. */
    private boolean frameDecoding;

    public ScanManager(Activity activity, SurfaceView scanPreview, View scanContainer, View scanCropView,
                       ImageView scanLine, int scanMode, ScanListener listener) {
        this.activity = activity;
        this.previewHolder = scanPreview.getHolder();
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
        previewHolder.addCallback(this);
    }

    /** Turns the camera's torch on or off. */
    public void switchLight() {
        if (camera != null) { // the open camera holds the torch
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            lightOn = !lightOn;
            return;
        }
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
        decodeAndReport(() -> decode(imageUri), false);
    }

    /** Decodes the preview frame off the main thread unless one is in hand; a frame without a code is passed over. */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (frameDecoding) {
            return;
        }
        frameDecoding = true;
        final Camera.Size size = frameCamera.getParameters().getPreviewSize();
        decodeAndReport(() -> decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false)), true);
    }

    /** Runs decoder off the main thread; for a preview frame a miss is not reported and frames resume. */
    private void decodeAndReport(final Callable<Result> decoder, final boolean frame) {
        new Thread(() -> {
            Result result = null;
            Exception error = null;
            try {
                result = decoder.call();
            } catch (NotFoundException e) {
                error = new Exception("未发现二维码");
            } catch (Exception e) {
                error = e;
            } catch (OutOfMemoryError e) {
                error = new Exception(e);
            }
            final Result found = result;
            final Exception failure = error;
            mainHandler.post(() -> {
                if (frame) {
                    frameDecoding = found != null;
                }
                if (destroyed || (frame && found == null)) {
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
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private Result decode(LuminanceSource source) throws NotFoundException {
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
    }

    /** Opens the camera on the preview once the screen shows and the surface exists. */
    private void openCamera() {
        if (!showing || !surfaceReady || camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(previewHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            frameDecoding = false;
        } catch (Exception e) {
            releaseCamera();
            listener.scanError(e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            lightOn = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        releaseCamera();
    }

    public void onResume() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
        showing = true;
        openCamera();
    }

    public void onPause() {
        scanLine.clearAnimation();
        showing = false;
        releaseCamera();
    }

    public void onDestroy() {
        destroyed = true;
        scanLine.clearAnimation();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
