/*
 * Pairs a city name with its server_code string through plain getters and setters; unlike the
 * other entities, it is not Serializable.
 */
package com.syrono.fangkehui.entity;

public class CityCode {
    private String city;
    private String server_code;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getServer_code() {
        return server_code;
    }

    public void setServer_code(String server_code) {
        this.server_code = server_code;
    }
}
