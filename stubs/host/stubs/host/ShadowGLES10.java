package stubs.host;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (Robolectric shadow) for the device's GPU: the JVM has none, and EGL's native part
 * can't load here. GL answers the one query the app makes, the largest texture size, as a phone's
 * GPU does (4096), so the app needs no EGL context of its own. Declared for every run in
 * robolectric.properties.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        if (pname == GLES10.GL_MAX_TEXTURE_SIZE) params[offset] = 4096;
    }
}
