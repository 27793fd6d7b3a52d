/*
 * Creates and destroys EGL contexts for GL rendering, serving both GLSurfaceView and EglRenderView
 * through one implementation.
 */
package app.map.core;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglContextFactory implements GLSurfaceView.EGLContextFactory, EglRenderView.ContextFactory {
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // 0x3098 is EGL_CONTEXT_CLIENT_VERSION, asking for an OpenGL ES 2 context
        int[] attributes = {0x3098, 2, EGL10.EGL_NONE};
        // EGL_NO_CONTEXT makes the new context share no objects with any other context.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
