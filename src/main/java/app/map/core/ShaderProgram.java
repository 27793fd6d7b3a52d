/*
 * Wraps a GL program id. link builds a program from vertex and fragment source using loadShader
 * for each stage; compile always leaves programId at 0 and returns false; release deletes the
 * current program. Every GLES20 call needs a current GL context on the calling thread.
 */
package app.map.core;

import android.opengl.GLES20;

/**
 * A GL program of the map's overlays. {@link #link} compiles and links a vertex and a fragment shader; the programs
 * made by name ({@link #compile}) are the native shader manager's, which is not rebuilt here, so they stay unlinked.
 */
public abstract class ShaderProgram {
    public int programId;

    /** The id of the program linked from the two sources, 0 when either fails to compile or the link fails. */
    public int link(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program before returning 0.
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static int loadShader(int type, String source) {
        // Null or empty source gives 0 without any GL call.
        if (source == null || source.isEmpty()) {
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile deletes the shader before returning 0, so callers see 0 for every
        // failure.
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Whether the native shader manager's program of that name is linked (it is not rebuilt: never). */
    public boolean compile(String name) {
        programId = 0;
        return false;
    }

    public void release() {
        // Zeroing programId makes a second release do nothing.
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
