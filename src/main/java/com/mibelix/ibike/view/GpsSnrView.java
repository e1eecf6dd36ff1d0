/*
 * Draws one vertical bar per satellite across the view's width, its height set by signal strength
 * and its colour by whether the satellite is used in the fix. The list comes from GpsStatusView's
 * converters, from either the GpsSatellite or the GnssStatus source, and each show call replaces
 * it and redraws.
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
 * The signal bars of the GPS screen: one bar a satellite in view, as tall as its signal (0 to
 * 50 dB-Hz), green when used in the fix, with its number under it.
 */
public class GpsSnrView extends View {

    /**
     * Signals at or above 50 are drawn full height.
     */
    private static final float MAX_SNR = 50f;

    private List<GpsStatusView.Sat> sats = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GpsSnrView(Context context) {
        super(context);
    }

    public GpsSnrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showSats(Iterable<GpsSatellite> satellites) {
        sats = GpsStatusView.fromGps(satellites);
        invalidate();
    }

    public void showGnssSats(GnssStatus status) {
        sats = GpsStatusView.fromGnss(status);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sats.isEmpty()) {
            return;
        }
        // The bottom eighth of the view is kept for the number labels.
        float textHeight = getHeight() / 8f;
        paint.setTextSize(textHeight * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Each satellite gets an equal slot, and its bar fills the middle 60% of it.
        float slot = getWidth() / (float) sats.size();
        float base = getHeight() - textHeight;
        for (int i = 0; i < sats.size(); i++) {
            GpsStatusView.Sat s = sats.get(i);
            // With base 280 px, snr 25 gives top 140, a half-height bar; snr 60 is capped and
            // draws full height.
            float top = base - base * Math.min(s.snr, MAX_SNR) / MAX_SNR;
            paint.setColor(s.used ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xEC, 0x53, 0x30));
            canvas.drawRect(slot * i + slot * 0.2f, top, slot * i + slot * 0.8f, base, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(s.prn), slot * i + slot / 2, getHeight() - textHeight * 0.2f, paint);
        }
    }
}
