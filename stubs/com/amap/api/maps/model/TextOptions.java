/*
 * Stand-in for the map SDK's text marker options (the map SDK is not served; its renderer is not rebuilt): the text,
 * its place, font, colours, alignment, rotation, layer and visibility.
 */
package com.amap.api.maps.model;

import android.graphics.Color;
import android.graphics.Typeface;

public final class TextOptions {
    public String text = "";
    public LatLng position;
    public Typeface typeface = Typeface.DEFAULT;
    public int fontSize = 20;
    public int fontColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int alignX = 4;
    public int alignY = 32;
    public float rotate;
    public float zIndex;
    public boolean visible = true;

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getAlignX() {
        return alignX;
    }

    public int getAlignY() {
        return alignY;
    }

    public float getRotate() {
        return rotate;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }
}
