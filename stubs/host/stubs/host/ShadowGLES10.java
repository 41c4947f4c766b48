package stubs.host;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (Robolectric shadow): the device's GL driver. Asked for GL_MAX_TEXTURE_SIZE it
 * answers a common phone GPU's limit, as the product detail's image list asks before it would
 * build an EGL context of its own (EGL has no host under Robolectric). Other queries answer 0.
 * Declared for every run in robolectric.properties.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        params[offset] = pname == GLES10.GL_MAX_TEXTURE_SIZE ? 4096 : 0;
    }
}
