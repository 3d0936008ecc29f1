/*
 * Stand-in for com.baidu.location.Address of the Baidu location SDK, which no registry here serves.
 * Only what the app reads.
 */
package com.baidu.location;

/**
 * The street address and city of a location; either may be null when unknown.
 */
public class Address {
    public final String address;
    public final String city;

    Address(String address, String city) {
        this.address = address;
        this.city = city;
    }
}
