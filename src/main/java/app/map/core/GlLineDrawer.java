/*
 * Draws coloured primitives with GLES20 through a shader program's attribute and uniform
 * locations, and draws textured lines through AMapNativeRenderer. It falls back to the plain GL
 * path when native drawing is off or no texture is given, and for strips also when the native call
 * throws. The fill-and-outline helpers draw the fill first and the outline on top. Native drawing
 * copies vertices into the shared static scratchBuffer, so every such call reuses and may grow
 * that one array, while the nested classes pick an EGL config and create and destroy the EGL
 * context.
 */
package app.map.core;

import android.graphics.Color;
import android.opengl.GLES20;

import com.autonavi.base.amap.mapcore.AMapNativeRenderer;

import app.text.StringDecoder;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class GlLineDrawer {
    /**
     * Starts at 1024 floats and is replaced with an exactly sized array whenever a call needs
     * more; it never shrinks.
     */
    public static float[] scratchBuffer = new float[1024];

    /**
     * Holds the wanted colour, alpha, depth and stencil sizes; chooseConfig may raise the colour
     * sizes to 8, and that change stays on the instance for later calls.
     */
    public static final class SimpleConfigChooser extends EglConfigChooser {
        /**
         * Single-element output slot reused for every eglGetConfigAttrib query.
         */
        public int[] attribBuffer = new int[1];
        public int blueSize = 5;
        public int greenSize = 6;
        public int redSize = 5;
        public int alphaSize = 0;
        public int minDepthSize = 16;
        public int minStencilSize = 8;

        @Override
        public final EGLConfig chooseConfig(EGL10 gl10, EGLDisplay display) {
            // queryConfigSpec only counts matches; that count sizes the array the second
            // eglChooseConfig fills.
            ConfigSpec spec = queryConfigSpec(gl10, display);
            if (spec != null && spec.attribs != null) {
                int[] configCount = spec.configCount;
                EGLConfig[] configs = new EGLConfig[configCount[0]];
                gl10.eglChooseConfig(display, spec.attribs, configs, configCount[0], configCount);
                EGLConfig matched = findMatchingConfig(gl10, display, configs);
                // Example: if the display offers only configs with 8 bits per colour and alpha 0,
                // the first pass at 5/6/5 finds none by exact match, and the second pass at 8/8/8
                // returns the first such config.
                if (matched == null) {
                    // Retry with 8 bits per color channel.
                    this.blueSize = 8;
                    this.greenSize = 8;
                    this.redSize = 8;
                    ConfigSpec spec2 = queryConfigSpec(gl10, display);
                    if (spec2 != null && spec2.attribs != null) {
                        int[] configCount2 = spec2.configCount;
                        EGLConfig[] configs2 = new EGLConfig[configCount2[0]];
                        gl10.eglChooseConfig(display, spec2.attribs, configs2, configCount2[0], configCount2);
                        matched = findMatchingConfig(gl10, display, configs2);
                    }
                }
                return matched;
            }
            return null;
        }

        public final EGLConfig findMatchingConfig(EGL10 gl10, EGLDisplay display, EGLConfig[] configs) {
            // Takes the first config whose depth and stencil meet the minimums and whose colour
            // and alpha sizes equal the fields exactly; a failed attribute query counts as 0.
            for (EGLConfig config : configs) {
                int depth = gl10.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, this.attribBuffer) ? this.attribBuffer[0] : 0;
                int stencil = gl10.eglGetConfigAttrib(display, config, EGL10.EGL_STENCIL_SIZE, this.attribBuffer) ? this.attribBuffer[0] : 0;
                if (depth >= this.minDepthSize && stencil >= this.minStencilSize) {
                    int r = gl10.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, this.attribBuffer) ? this.attribBuffer[0] : 0;
                    int g = gl10.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, this.attribBuffer) ? this.attribBuffer[0] : 0;
                    int b = gl10.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, this.attribBuffer) ? this.attribBuffer[0] : 0;
                    int a = gl10.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, this.attribBuffer) ? this.attribBuffer[0] : 0;
                    if (r == this.blueSize && g == this.greenSize && b == this.redSize && a == this.alphaSize) {
                        return config;
                    }
                }
            }
            return null;
        }

        public final ConfigSpec queryConfigSpec(EGL10 gl10, EGLDisplay display) {
            ConfigSpec spec = new ConfigSpec((byte) 0);
            // The first pass requests sample buffers set to 1; if nothing matches, the list is
            // rebuilt with 0, and null means neither pass found any config.
            spec.attribs = buildAttribList(true);
            gl10.eglChooseConfig(display, spec.attribs, null, 0, spec.configCount);
            if (spec.configCount[0] <= 0) {
                spec.attribs = buildAttribList(false);
                gl10.eglChooseConfig(display, spec.attribs, null, 0, spec.configCount);
                if (spec.configCount[0] <= 0) {
                    return null;
                }
            }
            return spec;
        }

        /**
         * The flag only sets EGL_SAMPLE_BUFFERS to 1 or 0; the list ends with EGL_NONE as EGL
         * requires.
         */
        public final int[] buildAttribList(boolean useRenderable) {
            return new int[]{EGL10.EGL_RED_SIZE, this.blueSize, EGL10.EGL_GREEN_SIZE, this.greenSize, EGL10.EGL_BLUE_SIZE, this.redSize, EGL10.EGL_ALPHA_SIZE, this.alphaSize, EGL10.EGL_DEPTH_SIZE, this.minDepthSize, EGL10.EGL_STENCIL_SIZE, this.minStencilSize, EGL10.EGL_SAMPLE_BUFFERS, useRenderable ? 1 : 0, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE};
        }
    }

    public static final class DefaultContextFactory extends EglContextFactory {
        @Override
        public final EGLContext createContext(EGL10 gl10, EGLDisplay display, EGLConfig config) {
            // Any failure while creating the context is printed and turns into a null return.
            try {
                int[] attribs = new int[]{12440, 2, EGL10.EGL_NONE};
                return gl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            }
        }

        @Override
        public final void destroyContext(EGL10 gl10, EGLDisplay display, EGLContext context) {
            gl10.eglDestroyContext(display, context);
        }
    }

    /**
     * attribs holds the list last given to eglChooseConfig, and configCount is its single-element
     * count output.
     */
    public static final class ConfigSpec {
        public int[] attribs = null;
        public int[] configCount = new int[1];

        public ConfigSpec(byte b) {
        }
    }

    public static void drawPrimitives(ShaderManager.BaseProgram program, int mode, int color, FloatBuffer vertices, float lineWidth, int vertexCount, float[] mvpMatrix) {
        drawPrimitivesRange(program, mode, color, vertices, lineWidth, 0, vertexCount, mvpMatrix);
    }

    public static void drawPrimitivesRange(ShaderManager.BaseProgram program, int mode, int color, FloatBuffer vertices, float lineWidth, int offset, int count, float[] mvpMatrix) {
        float[] rgba;
        // A zero line width or a null program draws nothing, which is why the fill helpers pass a
        // width of 1.0.
        if (lineWidth != 0.0f && program != null) {
            GLES20.glUseProgram(program.programId);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // The ARGB int is split into floats from 0 to 1; for example 0x80FF0000 gives red 1.0,
            // green 0, blue 0 and alpha 128/255, about 0.502.
            float alpha = ((float) Color.alpha(color)) / 255.0f;
            rgba = new float[]{((float) Color.red(color)) / 255.0f, ((float) Color.green(color)) / 255.0f, ((float) Color.blue(color)) / 255.0f, alpha};
            GLES20.glLineWidth(lineWidth);
            GLES20.glEnableVertexAttribArray(program.positionLocation);
            // Vertices are read as three tightly packed floats each, starting at the buffer's
            // current position.
            GLES20.glVertexAttribPointer(program.positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertices);
            GLES20.glUniform4fv(program.textureLocation, 1, rgba, 0);
            GLES20.glUniformMatrix4fv(program.mvpLocation, 1, false, mvpMatrix, 0);
            GLES20.glDrawArrays(mode, offset, count);
            GLES20.glDisableVertexAttribArray(program.positionLocation);
            // Blending and the program binding are reset after drawing, while depth testing stays
            // disabled.
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glUseProgram(0);
        }
    }

    public static void drawTriangleFanTextured(ShaderManager.BaseProgram program, int fillColor, int outlineColor, FloatBuffer vertices, float lineWidth, int vertexCount, float[] mvpMatrix, float widthScale, int textureId, float textureScale, boolean useNativeRenderer, boolean drawOutline) {
        // The fill uses mode 6 at width 1.0 over all vertices, and the outline reuses the same
        // buffer.
        drawPrimitives(program, 6, fillColor, vertices, 1.0f, vertexCount, mvpMatrix);
        if (drawOutline) {
            drawTexturedLine(program, outlineColor, vertices, lineWidth, vertexCount, mvpMatrix, widthScale, textureId, textureScale, useNativeRenderer);
        }
    }

    public static void drawTexturedLine(ShaderManager.BaseProgram fallbackProgram, int color, FloatBuffer vertices, float lineWidth, int vertexCount, float[] mvpMatrix, float widthScale, int textureId, float textureScale, boolean useNativeRenderer) {
        if (!useNativeRenderer || textureId == -1) {
            // Outline skips the fan's center vertex.
            drawPrimitivesRange(fallbackProgram, 2, color, vertices, lineWidth, 1, vertexCount - 1, mvpMatrix);
            return;
        }
        float scaledWidth = lineWidth * widthScale;
        try {
            float alpha = ((float) Color.alpha(color)) / 255.0f;
            float red = ((float) Color.red(color)) / 255.0f;
            float green = ((float) Color.green(color)) / 255.0f;
            float blue = ((float) Color.blue(color)) / 255.0f;
            // Fewer than three vertices draw nothing on the native path.
            if (vertexCount >= 3) {
                // Example: vertexCount 5 gives floatCount 12, so the buffer must hold at least 15
                // floats, and indices 3 to 14 are copied, dropping the first vertex.
                int floatCount = (vertexCount - 1) * 3;
                if (vertices == null || vertices.limit() < floatCount + 3) {
                    return;
                }
                if (scratchBuffer == null || scratchBuffer.length < floatCount) {
                    scratchBuffer = new float[floatCount];
                }
                for (int i = 0; i < floatCount; i++) {
                    // An absolute get leaves the buffer's position unchanged.
                    scratchBuffer[i] = vertices.get(i + 3);
                }
                AMapNativeRenderer.nativeDrawLineByTextureID(scratchBuffer, floatCount, scaledWidth, textureId, textureScale, red, green, blue, alpha, 0.0f, true, true, false, mvpMatrix, 3, 0, true);
            }
        } catch (Throwable th) {
            // Errors are only reported here; unlike drawTexturedLineStrip, nothing is drawn in
            // their place.
            ErrorReporter.reportThrowable(th, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
    }

    public static void drawTexturedLineStrip(ShaderManager.BaseProgram fallbackProgram, int color, FloatBuffer vertices, float lineWidth, int vertexCount, float[] mvpMatrix, int textureId, float textureScale, float widthScale, int componentCount, int stride, boolean useNativeRenderer) {
        if (!useNativeRenderer || textureId == -1) {
            drawPrimitives(fallbackProgram, 2, color, vertices, lineWidth, vertexCount, mvpMatrix);
            return;
        }
        float scaledWidth = widthScale * lineWidth;
        try {
            float alpha = ((float) Color.alpha(color)) / 255.0f;
            float red = ((float) Color.red(color)) / 255.0f;
            float green = ((float) Color.green(color)) / 255.0f;
            float blue = ((float) Color.blue(color)) / 255.0f;
            if (vertexCount >= 3) {
                // Unlike drawTexturedLine, all vertices are passed, and componentCount and stride
                // go through to the native call.
                int floatCount = vertexCount * 3;
                if (vertices == null || vertices.limit() < floatCount) {
                    return;
                }
                if (scratchBuffer == null || scratchBuffer.length < floatCount) {
                    scratchBuffer = new float[floatCount];
                }
                // The relative bulk get copies from the buffer's current position and advances it
                // by floatCount.
                vertices.get(scratchBuffer, 0, floatCount);
                AMapNativeRenderer.nativeDrawLineByTextureID(scratchBuffer, floatCount, scaledWidth, textureId, textureScale, red, green, blue, alpha, 0.0f, false, true, false, mvpMatrix, componentCount, stride, true);
            }
        } catch (Throwable th) {
            // Any failure in native drawing falls back to plain lines at the unscaled width.
            drawPrimitives(fallbackProgram, 2, color, vertices, lineWidth, vertexCount, mvpMatrix);
        }
    }

    public static void drawTriangleStripTextured(ShaderManager.BaseProgram fallbackProgram, int fillColor, int outlineColor, FloatBuffer vertices, float lineWidth, FloatBuffer vertices2, int vertexCount, int vertexCount2, float[] mvpMatrix, int textureId, float textureScale, float widthScale, int componentCount, int stride, boolean useNativeRenderer, boolean drawOutline) {
        // The fill uses vertices2 and vertexCount2 with mode 4, while the outline uses the
        // separate vertices buffer and vertexCount.
        drawPrimitives(fallbackProgram, 4, fillColor, vertices2, 1.0f, vertexCount2, mvpMatrix);
        if (drawOutline) {
            drawTexturedLineStrip(fallbackProgram, outlineColor, vertices, lineWidth, vertexCount, mvpMatrix, textureId, textureScale, widthScale, componentCount, stride, useNativeRenderer);
        }
    }
}
