package app.map.core;

import android.opengl.GLSurfaceView;

/**
 * Chooses the EGL configuration of the map's GL surface.
 */
public abstract class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
}
