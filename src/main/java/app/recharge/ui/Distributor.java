/*
 * Holds a distributor's name, phone number and location as six strings set once in the
 * constructor; getters only read them, and nothing is validated or formatted.
 */
package app.recharge.ui;

/**
 * A distributor and where to find it.
 */
public class Distributor {

    private String name, mobile, address, city, region, country;

    /**
     * The parameter order matches the getters: name, mobile, then address from street down to
     * country.
     */
    public Distributor(String name, String mobile, String address, String city, String region, String country) {
        this.name = name;
        this.mobile = mobile;
        this.address = address;
        this.city = city;
        this.region = region;
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }
}
