/*
 * A mutable holder for one suggestion, with the position kept in the nested Location so it can be
 * read or replaced as one object.
 */
package com.raldanor.baimeizhibo.bean;

/**
 * One place suggestion: its name, its city (empty for non-place results) and its position.
 */
public class SearchAddressBean {

    private String name;
    private String city;
    /**
     * Null until set, so callers must check it before calling getLat or getLng.
     */
    private Location location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public static class Location {

        /**
         * Both default to 0.0, so an unset coordinate reads as zero rather than being reported as
         * missing.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
