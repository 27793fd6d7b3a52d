/*
 * Stand-in for the map SDK's marker (the map SDK is not served; its renderer is not rebuilt): it keeps what is set
 * on it and draws nothing.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;

public class Marker extends BasePointOverlay {
    private LatLng position;
    public String title = "";
    public String snippet = "";
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private float rotateAngle;
    private boolean flat;
    private boolean visible = true;
    private boolean removed;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons.clear();
        if (icon != null) {
            icons.add(icon);
        }
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Only flags the marker as removed, so isVisible reads false afterwards; the SDK's remove
     * takes the marker off the map.
     */
    public void remove() {
        removed = true;
    }
}
