// Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one position fix with its address.
package com.baidu.location;

/**
 * A new instance here claims a GPS fix (type 61) at latitude and longitude 0 until its setters
 * change it, whereas the SDK hands out instances that its location client has filled from a real
 * fix.
 */
public class BDLocation {
    /** The type of a GPS fix. */
    public static final int TypeGpsLocation = 61;

    double latitude;
    double longitude;
    String coorType = "bd09ll";
    float radius;
    float direction;
    int locType = TypeGpsLocation;
    int mockGnssStrategy;
    int mockGnssProbability = -1;
    String province, city, district, town;
    PoiRegion poiRegion;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    /** Accuracy in metres. */
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public int getMockGnssStrategy() { return mockGnssStrategy; }
    /** -1 unknown, 0 high ... 3 very low. */
    public int getMockGnssProbability() { return mockGnssProbability; }
    public void setMockGnssProbability(int probability) { mockGnssProbability = probability; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getTown() { return town; }
    public void setTown(String town) { this.town = town; }
    public PoiRegion getPoiRegion() { return poiRegion; }
    public void setPoiRegion(PoiRegion poiRegion) { this.poiRegion = poiRegion; }
}
