/*
 * Test stand-in for the device's EGL, which Robolectric lacks and cannot shadow (javax classes stay
 * outside its sandbox, so EGLContext makes this class from the test class path): one display with
 * no configurations, as a device without a GPU reports. Only the calls of OpenGLUtil answer.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Only the first few methods answer with values; each of the others throws.
 */
public class EGLImpl implements EGL10 {
    /**
     * EGLDisplay is abstract, hence the empty anonymous subclass; the other methods recognise this
     * one object by reference.
     */
    private static final EGLDisplay DISPLAY = new EGLDisplay() { };

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        // Only the EGL_DEFAULT_DISPLAY constant itself, compared by reference, gets the display;
        // any other argument gives EGL_NO_DISPLAY.
        return nativeDisplay == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        // Writes version 1.4 even for an unknown display, so version needs at least two slots or
        // this throws ArrayIndexOutOfBoundsException.
        version[0] = 1;
        version[1] = 4;
        return display == DISPLAY;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        // Reports zero configurations whatever size is asked for and leaves configs untouched, so
        // a caller looping up to count reads none.
        count[0] = 0;
        return display == DISPLAY;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // With no configurations there is nothing to query, so every attribute lookup fails.
        return false;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return display == DISPLAY;
    }

    public int eglGetError() {
        // Reports EGL_SUCCESS even after a call above returned false.
        return EGL_SUCCESS;
    }

    /**
     * Returned rather than thrown here, so each method can write throw unsupported() and still
     * compile when it declares a return value.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("no GPU in the test device");
    }

    public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int s, int[] n) { throw unsupported(); }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw unsupported(); }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { throw unsupported(); }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw unsupported(); }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw unsupported(); }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw unsupported(); }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { throw unsupported(); }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { throw unsupported(); }
    public EGLContext eglGetCurrentContext() { throw unsupported(); }
    public EGLDisplay eglGetCurrentDisplay() { throw unsupported(); }
    public EGLSurface eglGetCurrentSurface(int which) { throw unsupported(); }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { throw unsupported(); }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw unsupported(); }
    public String eglQueryString(EGLDisplay d, int name) { throw unsupported(); }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw unsupported(); }
    public boolean eglReleaseThread() { throw unsupported(); }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw unsupported(); }
    public boolean eglWaitGL() { throw unsupported(); }
    public boolean eglWaitNative(int engine, Object bindTarget) { throw unsupported(); }
}
