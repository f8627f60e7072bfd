// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): what a client asks for.
package com.baidu.location;

/**
 * This stub only stores the options: it has no getters and no location client applies them, unlike
 * the SDK, whose client acts on them.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean enableSimulateGnss;
    boolean needAddress, needLocationDescribe, needLocationPoiList, needNewVersionRgc;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException = true;

    public void setOpenGps(boolean open) { openGps = open; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    /** Milliseconds between fixes; below 1000 one fix only. */
    public void setScanSpan(int millis) { scanSpan = millis; }
    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setEnableSimulateGnss(boolean enable) { enableSimulateGnss = enable; }
    public void setIsNeedAddress(boolean need) { needAddress = need; }
    public void setIsNeedLocationDescribe(boolean need) { needLocationDescribe = need; }
    public void setIsNeedLocationPoiList(boolean need) { needLocationPoiList = need; }
    public void setNeedNewVersionRgc(boolean need) { needNewVersionRgc = need; }
    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }
    public void SetIgnoreCacheException(boolean ignore) { ignoreCacheException = ignore; }
}
