/*
 * Immutable result with three constructors, one per outcome: coordinates, an error message or a
 * permission flag. Fields a constructor leaves unset keep their defaults (0.0, null, false), so a
 * receiver tells the cases apart by a non-null errorMsg or a true deny flag, since 0.0, 0.0 is
 * itself a real position.
 */
package com.dorsanix.client.component.bean.event;

/**
 * Result of a location request: a position, an error, or the permission denied.
 */
public class LocationEvent {
    private double longitude;
    private double latitude;
    private String errorMsg;
    private boolean locationPermissionDeny;

    public LocationEvent(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public LocationEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public LocationEvent(boolean locationPermissionDeny) {
        this.locationPermissionDeny = locationPermissionDeny;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isLocationPermissionDeny() {
        return locationPermissionDeny;
    }
}
