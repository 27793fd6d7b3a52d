package app.map.core;

/**
 * An axis-aligned rectangle of map pixel coordinates, with its centre: the area of a quad-tree node and the range
 * that a multi-point overlay looks up.
 */
public final class BoundsRect {
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int midX;
    public int midY;

    public BoundsRect(int minX, int maxX, int minY, int maxY) {
        set(minX, maxX, minY, maxY);
    }

    public void set(int minX, int maxX, int minY, int maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.midX = (minX + maxX) / 2;
        this.midY = (minY + maxY) / 2;
    }

    public boolean contains(int x, int y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    public boolean intersects(BoundsRect other) {
        return other != null && minX <= other.maxX && other.minX <= maxX && minY <= other.maxY && other.minY <= maxY;
    }
}
