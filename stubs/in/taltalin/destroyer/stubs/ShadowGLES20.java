// Stand-in for the device's GPU under Robolectric (tests only): every GLES20 call without an
// @Implementation here does nothing; these answer what libGDX reads back.
package in.taltalin.destroyer.stubs;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {
    private static int lastId;

    private static void fresh(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++)
            ids[offset + i] = ++lastId;
    }

    private static void fresh(int n, IntBuffer ids) {
        for (int i = 0; i < n; i++)
            ids.put(ids.position() + i, ++lastId);
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ++lastId;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++lastId;
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        fresh(n, textures, offset);
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer textures) {
        fresh(n, textures);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        fresh(n, buffers, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer buffers) {
        fresh(n, buffers);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        fresh(n, framebuffers, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        fresh(n, renderbuffers, offset);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        // This writes 1 for every pname, so compile status always reads as success; a real driver
        // reports the shader's actual state.
        params.put(params.position(), 1);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        // Only GL_LINK_STATUS gives 1; every other query, such as the active uniform count, reads
        // 0.
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        params.put(params.position(), 4096);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "OpenGL ES 2.0";
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }
}
