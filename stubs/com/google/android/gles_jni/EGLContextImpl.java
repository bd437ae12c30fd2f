// Stand-in for Android's EGL context (tests only): android-all's class calls natives that
// Robolectric does not bind.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // Null here; Android returns a GL object.
        return null;
    }
}
