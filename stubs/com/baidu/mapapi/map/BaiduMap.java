// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BaiduMap): a plain stand-in holding the
// map's settings, overlays and own position; it fetches and draws no map.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_SATELLITE = 2;

    final List<OverlayOptions> overlays = new ArrayList<>();
    boolean myLocationEnabled;
    int mapType = 1;
    MapStatusUpdate mapStatus;
    MyLocationConfiguration myLocationConfiguration;
    MyLocationData myLocationData;

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMapType(int type) { mapType = type; }
    public void addOverlay(OverlayOptions options) { overlays.add(options); }
    public void setMapStatus(MapStatusUpdate update) { mapStatus = update; }
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) { myLocationConfiguration = configuration; }
    /** Ignored while the own position is not enabled. */
    public void setMyLocationData(MyLocationData data) { if (myLocationEnabled) myLocationData = data; }
}
