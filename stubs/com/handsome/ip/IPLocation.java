/*
 * Stand-in for the IP location library (com.handsome.ip), which no registry serves: the place that
 * an address range belongs to.
 */
package com.handsome.ip;

public class IPLocation {

    private final String country;

    public IPLocation(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
