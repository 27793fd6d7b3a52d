/*
 * Stand-in for the map SDK's checked exception (the map SDK is not served).
 */
package com.amap.api.maps;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
