/*
 * Holds one place as read-only values: every field is set once by the constructor and has only a
 * getter, so a change means building a new object.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbean;

/**
 * The user's last known place: address text, city, district and coordinates (0 when unknown).
 */
public class LocationData {
    private String address;
    private String city;
    private String district;
    /**
     * Plain doubles with no range check; the constructor takes latitude before longitude.
     */
    private double latitude;
    private double longitude;

    public LocationData(String address, String city, String district, double latitude, double longitude) {
        this.address = address;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
