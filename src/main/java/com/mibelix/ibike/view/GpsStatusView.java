/*
 * Draws a polar sky plot with three rings and one dot per satellite, placed by azimuth and
 * elevation. The nested Sat record and the two static converters turn both the GpsSatellite and
 * the GnssStatus source into one list form, which GpsSnrView uses too. Each show call replaces the
 * list and redraws.
 */
package com.mibelix.ibike.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sky plot of the GPS screen: each satellite in view as a dot at its azimuth (north up) and
 * elevation (centre = overhead), green when used in the fix.
 */
public class GpsStatusView extends View {

    /** One satellite: prn, azimuth, elevation (degrees), snr (dB-Hz), used in fix. */
    static final class Sat {
        final int prn;
        final float azimuth;
        final float elevation;
        final float snr;
        final boolean used;

        Sat(int prn, float azimuth, float elevation, float snr, boolean used) {
            this.prn = prn;
            this.azimuth = azimuth;
            this.elevation = elevation;
            this.snr = snr;
            this.used = used;
        }
    }

    /**
     * One Sat per satellite, in iteration order.
     */
    static List<Sat> fromGps(Iterable<GpsSatellite> satellites) {
        List<Sat> sats = new ArrayList<>();
        for (GpsSatellite s : satellites) {
            sats.add(new Sat(s.getPrn(), s.getAzimuth(), s.getElevation(), s.getSnr(), s.usedInFix()));
        }
        return sats;
    }

    /**
     * Walks indexes 0 to getSatelliteCount - 1; the svid fills prn and the carrier-to-noise
     * density fills snr.
     */
    static List<Sat> fromGnss(GnssStatus status) {
        List<Sat> sats = new ArrayList<>();
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            sats.add(new Sat(status.getSvid(i), status.getAzimuthDegrees(i), status.getElevationDegrees(i),
                    status.getCn0DbHz(i), status.usedInFix(i)));
        }
        return sats;
    }

    private List<Sat> sats = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GpsStatusView(Context context) {
        super(context);
    }

    public GpsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showSats(Iterable<GpsSatellite> satellites) {
        sats = fromGps(satellites);
        invalidate();
    }

    public void showGnssSats(GnssStatus status) {
        sats = fromGnss(status);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Square: height follows width unless the parent's height spec limits it.
        setMeasuredDimension(w, resolveSize(w, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 90% of half the shorter side leaves room for dots on the outer ring.
        float r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, r, paint);
        // Rings at two thirds and one third of the radius mark 30 and 60 degrees of elevation.
        canvas.drawCircle(cx, cy, r * 2 / 3, paint);
        canvas.drawCircle(cx, cy, r / 3, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Sat s : sats) {
            // Elevation 90 lands at the centre and 0 on the outer ring; 45 degrees sits at half
            // the radius.
            double dist = r * (90 - s.elevation) / 90;
            double angle = Math.toRadians(s.azimuth);
            // Azimuth runs clockwise from north: 0 is straight up and 90 is to the right, since
            // sine drives x and cosine is taken from y.
            float x = (float) (cx + dist * Math.sin(angle));
            float y = (float) (cy - dist * Math.cos(angle));
            paint.setColor(s.used ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xEC, 0x53, 0x30));
            canvas.drawCircle(x, y, r / 20, paint);
        }
    }
}
