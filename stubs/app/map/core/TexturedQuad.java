/*
 * Stand-in for the map SDK's textured quad (part of its GL renderer, which is not rebuilt): it keeps its vertices,
 * shader manager and icon, marks its buffers built, and draws nothing.
 */
package app.map.core;

import com.amap.api.maps.model.BitmapDescriptor;

public final class TexturedQuad {
    /** The most points drawn in one batch. */
    public static final int quadCount = 100;

    public final float[] vertices;
    public ShaderManager shaderProvider;
    public BitmapDescriptor textureLoaded;
    public volatile boolean buffersBuilt;

    public TexturedQuad(float[] vertices) {
        this.vertices = vertices;
    }

    public void prepareBuffers() {
        buffersBuilt = true;
    }

    public void draw(float[] point3Vb, float[] point2Vb, float[] offsets, float width, float height, float rotate,
            float tilt, int count) {
    }

    public void release() {
        buffersBuilt = false;
        shaderProvider = null;
        textureLoaded = null;
    }
}
