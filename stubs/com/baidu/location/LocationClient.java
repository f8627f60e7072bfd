// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): no positioning here; it
// reports the position a test sets (setTestLocation) or the Java system property "baidu.location"
// gives as "latitude,longitude[,province,city,district,town,poi]". Without one it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    static boolean agreePrivacy;
    static BDLocation testLocation;

    final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper());
    LocationClientOption option = new LocationClientOption();
    boolean started;

    /** Throws unless the user's privacy consent was given first. */
    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) throw new Exception("privacy agreement not set");
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** The position to report; null falls back to the system property. */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Reports the position at once and then every scan span, until stop(). */
    public void start() {
        started = true;
        handler.post(this::report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    void report() {
        if (!started) return;
        BDLocation location = currentLocation();
        if (location != null) {
            // Only the label changes: coordinates are passed on as given, with no conversion into
            // the requested system as the real client makes.
            location.setCoorType(option.coorType);
            for (BDAbstractLocationListener listener : listeners) listener.onReceiveLocation(location);
        }
        if (option.scanSpan >= 1000) handler.postDelayed(this::report, option.scanSpan);
    }

    static BDLocation currentLocation() {
        if (testLocation != null) return testLocation;
        String value = System.getProperty("baidu.location");
        // With nothing set, listeners get no callback at all, whereas the real client calls back
        // even on failure, with an error locType.
        if (value == null || value.trim().isEmpty()) return null;
        String[] parts = value.split(",", -1);
        BDLocation location = new BDLocation();
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        if (parts.length > 2) location.setProvince(parts[2]);
        if (parts.length > 3) location.setCity(parts[3]);
        if (parts.length > 4) location.setDistrict(parts[4]);
        if (parts.length > 5) location.setTown(parts[5]);
        if (parts.length > 6) location.setPoiRegion(new PoiRegion(parts[6]));
        return location;
    }
}
