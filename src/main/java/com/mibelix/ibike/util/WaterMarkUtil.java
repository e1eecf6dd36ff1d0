package com.mibelix.ibike.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermarked ride photo: the photo with the record panel along its bottom, the logo at the
 * top left and the ride's track (a white line) at the top right.
 */
public class WaterMarkUtil {

    private WaterMarkUtil() {
    }

    /** The track drawn into a square as wide as one fifth of the photo. */
    public static Bitmap createTrackBitmap(Bitmap photo, String track) {
        return createTrackBitmap(Math.max(1, photo.getWidth() / 5), track);
    }

    /**
     * The track ("lat,lng,...;...") as a white line in a transparent square of the given width,
     * north up; null when it has fewer than two points.
     */
    public static Bitmap createTrackBitmap(int width, String track) {
        List<double[]> points = new ArrayList<>();
        for (String node : track.split(";")) {
            String[] f = node.split(",");
            if (f.length < 2) {
                continue;
            }
            try {
                double lat = Double.parseDouble(f[0]);
                double lng = Double.parseDouble(f[1]);
                if (!(lat == 0 && lng == 0) && Math.abs(lat) != 1) {
                    points.add(new double[]{lat, lng});
                }
            } catch (NumberFormatException e) {
                // a header or broken point
            }
        }
        if (points.size() < 2 || width <= 0) {
            return null;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (double[] p : points) {
            minLat = Math.min(minLat, p[0]);
            maxLat = Math.max(maxLat, p[0]);
            minLng = Math.min(minLng, p[1]);
            maxLng = Math.max(maxLng, p[1]);
        }
        float stroke = Math.max(2f, width / 50f);
        float inner = width - 2 * stroke;
        double span = Math.max(maxLat - minLat, (maxLng - minLng) * Math.cos(Math.toRadians((minLat + maxLat) / 2)));
        double scale = span == 0 ? 0 : inner / span;
        double cos = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            double[] p = points.get(i);
            float x = (float) (stroke + (p[1] - minLng) * cos * scale);
            float y = (float) (stroke + (maxLat - p[0]) * scale);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }

    /** The track picture scaled to the given width (null stays null). */
    public static Bitmap createTrack(Bitmap trackBitmap, int width) {
        if (trackBitmap == null || width <= 0) {
            return null;
        }
        int height = Math.max(1, trackBitmap.getHeight() * width / trackBitmap.getWidth());
        return Bitmap.createScaledBitmap(trackBitmap, width, height, true);
    }

    /** The view laid out at the given width (its own height) and drawn into a bitmap. */
    public static Bitmap convertViewToBitmap(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Joins the parts, given in the order photo, record panel, logo and (optional) track, into one
     * picture of the photo's size; null without a photo.
     */
    public static Bitmap createShareWaterMaskBitmap(List<Bitmap> bitmaps, Context context) {
        if (bitmaps == null || bitmaps.isEmpty() || bitmaps.get(0) == null) {
            return null;
        }
        Bitmap photo = bitmaps.get(0);
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(photo, 0, 0, null);
        int margin = Utils.dp2px(context, 8);
        if (bitmaps.size() > 1 && bitmaps.get(1) != null) {
            Bitmap record = bitmaps.get(1);
            canvas.drawBitmap(record, 0, photo.getHeight() - record.getHeight(), null);
        }
        if (bitmaps.size() > 2 && bitmaps.get(2) != null) {
            canvas.drawBitmap(bitmaps.get(2), margin, margin, null);
        }
        if (bitmaps.size() > 3 && bitmaps.get(3) != null) {
            Bitmap track = bitmaps.get(3);
            canvas.drawBitmap(track, photo.getWidth() - track.getWidth() - margin, margin, null);
        }
        return result;
    }
}
