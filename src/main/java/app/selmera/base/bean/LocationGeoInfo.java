/*
 * Holds a resolved location as five public strings. The constructor takes address first, unlike
 * the field order, so callers must pass arguments in constructor order.
 */
package app.selmera.base.bean;

public class LocationGeoInfo {
    public String countryName;
    public String city;
    public String address;
    public String countryCode;
    public String countryPhoneCode;

    public LocationGeoInfo(String address, String countryName, String city, String countryCode, String countryPhoneCode) {
        this.address = address;
        this.countryName = countryName;
        this.city = city;
        this.countryCode = countryCode;
        this.countryPhoneCode = countryPhoneCode;
    }
}
