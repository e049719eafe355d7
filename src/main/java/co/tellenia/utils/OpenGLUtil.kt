/*
 * Asks EGL for the largest pbuffer width among all configurations of the default display and
 * returns it with a floor of 2048. The display is initialized, its configurations are counted and
 * fetched, and then it is terminated.
 */
package co.tellenia.utils

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

object OpenGLUtil {

    fun getMaxTextureSize(): Int {
        val egl = EGLContext.getEGL() as EGL10
        val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)

        val version = IntArray(2)
        egl.eglInitialize(display, version)

        var totalConfigurations = IntArray(1)
        // Passing a null array asks only for the count, which sizes the array used by the second
        // call.
        egl.eglGetConfigs(display, null, 0, totalConfigurations)
        val configurationsList = arrayOfNulls<EGLConfig>(totalConfigurations[0])
        egl.eglGetConfigs(display, configurationsList, configurationsList.size, totalConfigurations)
        var textureSize = IntArray(1)
        var maximumTextureSize = 0

        for (i in 0 until totalConfigurations[0]) {
            // The maximum pbuffer width of each configuration serves as the texture size, and the
            // largest value seen is kept.
            egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize)
            if (maximumTextureSize < textureSize[0])
                maximumTextureSize = textureSize[0]
        }

        egl.eglTerminate(display)

        // If there are no configurations, or every width is smaller, the result is 2048.
        return Math.max(maximumTextureSize, 2048)
    }
}
