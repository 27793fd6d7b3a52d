/*
 * Holds the compass, arrow and marker bitmaps, the GL texture ids made from them, and a blank
 * texture. loadBitmaps reads any missing or recycled bitmap from the assets through ProjectionMath
 * and then builds every texture. recycleBitmaps releases the bitmaps but leaves the texture ids as
 * they are, so a later loadBitmaps call reloads the bitmaps before texturing them again.
 */
package app.map.core;

public final class MapIconCache {
    /**
     * These texture ids stay -1 until loadBitmaps assigns them, while blankTexture starts at 0.
     */
    public int compassTexture;
    public int arrowTexture;
    public int markerTexture;

    public int blankTexture;

    public android.graphics.Bitmap markerBitmap;
    public android.graphics.Bitmap compassBitmap;
    public android.graphics.Bitmap arrowBitmap;

    public MapIconCache() {
        arrowTexture = -1;
        markerTexture = -1;
        compassTexture = -1;
        blankTexture = 0;
        markerBitmap = null;
        compassBitmap = null;
        arrowBitmap = null;
    }

    public final void recycleBitmaps() {
        if (markerBitmap != null && !markerBitmap.isRecycled()) {
            app.map.core.ProjectionMath.releaseBitmap(markerBitmap);
            markerBitmap = null;
        }
        if (compassBitmap != null && !compassBitmap.isRecycled()) {
            app.map.core.ProjectionMath.releaseBitmap(compassBitmap);
            compassBitmap = null;
        }
        if (arrowBitmap != null && !arrowBitmap.isRecycled()) {
            app.map.core.ProjectionMath.releaseBitmap(arrowBitmap);
            arrowBitmap = null;
        }
    }

    /**
     * Needs a context that can open the app assets. Every call creates all four textures again,
     * even when each bitmap was already loaded. The second argument of createTextureFromBitmap is
     * false only for the arrow.
     */
    public final void loadBitmaps(android.content.Context context) {
        if (arrowBitmap == null || arrowBitmap.isRecycled()) {
            arrowBitmap = app.map.core.ProjectionMath.loadAssetBitmap(context, app.text.StringDecoder.decodeString(""));
        }
        if (markerBitmap == null || markerBitmap.isRecycled()) {
            markerBitmap = app.map.core.ProjectionMath.loadAssetBitmap(context, app.text.StringDecoder.decodeString(""));
        }
        if (compassBitmap == null || compassBitmap.isRecycled()) {
            compassBitmap = app.map.core.ProjectionMath.loadAssetBitmap(context, app.text.StringDecoder.decodeString(""));
        }
        arrowTexture = app.map.core.ProjectionMath.createTextureFromBitmap(arrowBitmap, false);
        markerTexture = app.map.core.ProjectionMath.createTextureFromBitmap(markerBitmap, true);
        compassTexture = app.map.core.ProjectionMath.createTextureFromBitmap(compassBitmap, true);
        // The 512 by 1024 blank bitmap is built again on each call and is not kept in a field.
        blankTexture = app.map.core.ProjectionMath.createTextureFromBitmap(android.graphics.Bitmap.createBitmap(512, 1024, android.graphics.Bitmap.Config.ARGB_8888), true);
    }
}
