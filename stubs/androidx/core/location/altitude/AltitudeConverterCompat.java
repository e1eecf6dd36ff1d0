// Stand-in for androidx.core.location.altitude.AltitudeConverterCompat (its artifact,
// core-location-altitude, isn't served): hands on to the platform's AltitudeConverter (API 34+).
package androidx.core.location.altitude;

import android.content.Context;
import android.location.Location;
import android.location.altitude.AltitudeConverter;
import android.os.Build;

import java.io.IOException;

public final class AltitudeConverterCompat {
    private AltitudeConverterCompat() {
    }

    /** Adds the mean-sea-level altitude to a location that has a WGS84 altitude. */
    public static void addMslAltitudeToLocation(Context context, Location location) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            throw new IOException("no geoid model below API 34");
        }
        new AltitudeConverter().addMslAltitudeToLocation(context, location);
    }
}
