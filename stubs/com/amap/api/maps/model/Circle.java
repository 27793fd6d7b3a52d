/*
 * Stand-in for the map SDK's circle overlay (the map SDK is not served; its renderer is not rebuilt): it keeps what
 * is set on it and draws nothing.
 */
package com.amap.api.maps.model;

public class Circle {
    private final String id;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int fillColor;
    private int strokeColor;
    private boolean visible = true;

    public Circle(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
