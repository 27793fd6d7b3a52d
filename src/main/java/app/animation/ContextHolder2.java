/*
 * Holds one Context, fixed at construction, and exposes it as a ContextSource.
 */
package app.animation;

import android.content.Context;

import app.animation.callback.ContextSource;

public class ContextHolder2 implements ContextSource {

    public final Context context;

    public ContextHolder2(Context context) {
        this.context = context;
    }

}
