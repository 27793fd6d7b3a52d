/*
 * Stand-in for the map SDK's tile range of an area (the map SDK is not served): the pixel offset in the first tile
 * and the first and last tile columns and rows.
 */
package com.amap.api.maps.model;

public final class TileProjection {
    public final int offsetX;
    public final int offsetY;
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;

    public TileProjection(int offsetX, int offsetY, int minX, int maxX, int minY, int maxY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }
}
