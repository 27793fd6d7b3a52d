/*
 * Builds and caches the GLES 2.0 point, line, fill, base, map, simple and raster shader programs,
 * and holds a native shader manager handle created in the constructor. getProgram builds a program
 * the first time its type number is requested and returns the cached instance after that. Each
 * program class links or compiles its shader source and, only on success, looks up its uniform and
 * attribute locations into public fields for callers to bind. getProgram and release lock the same
 * manager object, so a program is never built while release is clearing fields. release frees the
 * native handle and five of the cached programs and nulls their fields, so a later getProgram
 * builds them again.
 */
package app.map.core;

import android.opengl.GLES20;

import com.autonavi.base.amap.mapcore.gles.AMapNativeGLShaderManager;

import app.text.StringDecoder;

public final class ShaderManager {
    /**
     * Links a built-in vertex and fragment source itself instead of taking source from the caller,
     * then resolves two attributes and one uniform.
     */
    public static final class SimpleProgram extends ShaderProgram {
        public int colorLocation;
        public String fragmentShader;
        public int matrixLocation;
        public int positionLocation;
        public String vertexShader = StringDecoder.decodeString("");

        public SimpleProgram() {
            String headDecodeString = StringDecoder.decodeString("");
            fragmentShader = headDecodeString;
            // Field initializers run before the constructor body, so vertexShader already holds
            // its source when link receives it here.
            programId = link(vertexShader, headDecodeString);
            // A programId of 0 means linking failed; the location fields then keep their default
            // value 0.
            if (programId != 0) {
                positionLocation = GLES20.glGetAttribLocation(programId, StringDecoder.decodeString(""));
                colorLocation = GLES20.glGetAttribLocation(programId, StringDecoder.decodeString(""));
                matrixLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decodeString(""));
            }
        }
    }

    /**
     * Links built-in sources like SimpleProgram, with AdInfo2.name concatenated into the vertex
     * source, then resolves four uniforms and two attributes.
     */
    public static final class MapProgram extends ShaderProgram {
        public int alphaLocation;
        public String fragmentShader;
        public int mvpLocation;
        public int positionLocation;
        public int samplerLocation;
        public int texCoordLocation;
        public int texLocation;
        public String vertexShader = StringDecoder.decodeString("") + AdInfo2.name + "";

        public MapProgram() {
            String headDecodeString = StringDecoder.decodeString("");
            fragmentShader = headDecodeString;
            programId = link(vertexShader, headDecodeString);
            if (programId != 0) {
                // One temporary holds each name in turn, and each lookup uses the name assigned
                // just before it.
                String tmpSamplerName = StringDecoder.decodeString("");
                mvpLocation = GLES20.glGetUniformLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                texLocation = GLES20.glGetUniformLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                alphaLocation = GLES20.glGetUniformLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                samplerLocation = GLES20.glGetUniformLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                positionLocation = GLES20.glGetAttribLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                texCoordLocation = GLES20.glGetAttribLocation(programId, tmpSamplerName);
            }
        }
    }

    /**
     * Compiles caller-supplied GLSL and, only when compile reports success, resolves two uniforms
     * and one attribute; the class is not final, so ExtendedProgram reuses these lookups.
     */
    public static class BaseProgram extends ShaderProgram {
        public int mvpLocation;
        public int positionLocation;
        public int textureLocation;

        public BaseProgram(String glsl) {
            if (compile(glsl)) {
                String tmpSamplerName = StringDecoder.decodeString("");
                mvpLocation = GLES20.glGetUniformLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                textureLocation = GLES20.glGetUniformLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                positionLocation = GLES20.glGetAttribLocation(programId, tmpSamplerName);
            }
        }
    }

    /**
     * Compiles caller-supplied GLSL and resolves two uniforms and three attributes, stopping
     * construction if GL reports an error after the first uniform lookup.
     */
    public static final class LineProgram extends ShaderProgram {
        public int colorLocation;
        public int endLocation;
        public int normalLocation;
        public int startLocation;
        public int widthLocation;

        public LineProgram(String glsl) {
            if (compile(glsl)) {
                String headDecodeString = StringDecoder.decodeString("");
                widthLocation = GLES20.glGetUniformLocation(programId, headDecodeString);
                String method = StringDecoder.decodeString("");
                // glGetError returns and clears a recorded error flag, which may come from any
                // earlier GL call on this context and not only the lookup above. A nonzero value
                // throws, so getProgram never stores this program, and the next request for the
                // line type tries to build it again.
                int error = GLES20.glGetError();
                if (error != 0) {
                    StringDecoder.decodeString("");
                    StringDecoder.decodeString("");
                    throw new RuntimeException(method + "" + error);
                }
                colorLocation = GLES20.glGetUniformLocation(programId, StringDecoder.decodeString(""));
                startLocation = GLES20.glGetAttribLocation(programId, StringDecoder.decodeString(""));
                endLocation = GLES20.glGetAttribLocation(programId, StringDecoder.decodeString(""));
                normalLocation = GLES20.glGetAttribLocation(programId, StringDecoder.decodeString(""));
            }
        }
    }

    /**
     * There is one cached program per getProgram type, null until first requested and set back to
     * null by release; rasterProgram holds an ExtendedProgram.
     */
    public BaseProgram baseProgram;
    public FillProgram fillProgram;
    public LineProgram lineProgram;
    public MapProgram mapProgram;
    public PointProgram pointProgram;
    public BaseProgram rasterProgram;
    public SimpleProgram simpleProgram;

    public static final class FillProgram extends ShaderProgram {
        public int colorAttribLocation;
        public int colorLocation;
        public int mvpLocation;
        public int positionLocation;
        public int u_OpacityLoc;

        public FillProgram(String glsl) {
            if (compile(glsl)) {
                String tmpSamplerName = StringDecoder.decodeString("");
                mvpLocation = GLES20.glGetUniformLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                positionLocation = GLES20.glGetAttribLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                colorAttribLocation = GLES20.glGetAttribLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                colorLocation = GLES20.glGetUniformLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                u_OpacityLoc = GLES20.glGetUniformLocation(programId, tmpSamplerName);
            }
        }
    }

    /**
     * Adds nothing to BaseProgram. getProgram builds it for type 6 from its own source and caches
     * it apart from baseProgram.
     */
    public static final class ExtendedProgram extends BaseProgram {
        public ExtendedProgram(String glsl) {
            super(glsl);
        }
    }

    public static final class PointProgram extends ShaderProgram {
        public int colorLocation;
        public int mvpLocation;
        public int positionLocation;

        public PointProgram(String glsl) {
            if (compile(glsl)) {
                String tmpSamplerName = StringDecoder.decodeString("");
                mvpLocation = GLES20.glGetUniformLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                positionLocation = GLES20.glGetAttribLocation(programId, tmpSamplerName);
                tmpSamplerName = StringDecoder.decodeString("");
                colorLocation = GLES20.glGetAttribLocation(programId, tmpSamplerName);
            }
        }
    }

    /**
     * The handle returned here is the one release later destroys.
     */
    public ShaderManager() {
        nativeHandle = AMapNativeGLShaderManager.nativeCreateGLShaderManager();
    }

    /**
     * This initializer runs before the constructor body despite its position, so it does not
     * overwrite the handle the constructor stores.
     */
    public long nativeHandle = 0;

    /**
     * Frees the line, point, fill, base and raster programs and then the native manager. Nulling
     * each field and zeroing the handle make a second call skip what is already freed.
     */
    public final void release() {
        synchronized (this) {
            if (lineProgram != null) {
                lineProgram.release();
                lineProgram = null;
            }
            if (pointProgram != null) {
                pointProgram.release();
                pointProgram = null;
            }
            if (fillProgram != null) {
                fillProgram.release();
                fillProgram = null;
            }
            if (baseProgram != null) {
                baseProgram.release();
                baseProgram = null;
            }
            if (rasterProgram != null) {
                rasterProgram.release();
                rasterProgram = null;
            }
            if (nativeHandle != 0) {
                AMapNativeGLShaderManager.nativeDestroyGLShaderManager(nativeHandle);
                nativeHandle = 0;
            }
        }
    }

    // Lazily creates the program of the given type; null for unknown types.
    public final ShaderProgram getProgram(int type) {
        // Type numbers map as 0 point, 1 line, 2 fill, 3 base, 4 map, 5 simple and 6 raster. Each
        // case locks the manager, so concurrent requests for one type build it once. The
        // constructors issue GLES20 calls, so the first request for a type must come from a thread
        // with a current GL context.
        switch (type) {
            case 0: {
                synchronized (this) {
                    if (pointProgram == null) {
                        pointProgram = new PointProgram(StringDecoder.decodeString(""));
                    }
                    return pointProgram;
                }
            }
            case 1: {
                synchronized (this) {
                    if (lineProgram == null) {
                        lineProgram = new LineProgram(StringDecoder.decodeString(""));
                    }
                    return lineProgram;
                }
            }
            case 2: {
                synchronized (this) {
                    if (fillProgram == null) {
                        fillProgram = new FillProgram(StringDecoder.decodeString(""));
                    }
                    return fillProgram;
                }
            }
            case 3: {
                synchronized (this) {
                    if (baseProgram == null) {
                        baseProgram = new BaseProgram(StringDecoder.decodeString(""));
                    }
                    return baseProgram;
                }
            }
            case 4: {
                synchronized (this) {
                    if (mapProgram == null) {
                        mapProgram = new MapProgram();
                    }
                    return mapProgram;
                }
            }
            case 5: {
                synchronized (this) {
                    if (simpleProgram == null) {
                        simpleProgram = new SimpleProgram();
                    }
                    return simpleProgram;
                }
            }
            case 6: {
                synchronized (this) {
                    if (rasterProgram == null) {
                        rasterProgram = new ExtendedProgram(StringDecoder.decodeString(""));
                    }
                    return rasterProgram;
                }
            }
            // Any other number, including negatives, gets null and creates nothing.
            default:
                return null;
        }
    }
}
