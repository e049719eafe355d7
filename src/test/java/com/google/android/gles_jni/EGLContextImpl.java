/*
 * Test stand-in (see EGLImpl) for the context EGL10 makes for its EGL_NO_CONTEXT constant, which on
 * the device loads the native GL; here it holds no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        throw new UnsupportedOperationException("no GPU in the test device");
    }
}
