package javax.microedition.khronos.egl;

/**
 * Stand-in for the phone's EGL10 (stubs/, never in the app): the device's own builds native
 * objects in its constants, which nothing off the phone can load. Only the members that libGDX's
 * AndroidGraphics calls.
 */
public interface EGL10 extends EGL {
    Object EGL_DEFAULT_DISPLAY = null;

    EGLDisplay eglGetDisplay(Object nativeDisplay);

    boolean eglInitialize(EGLDisplay display, int[] majorMinor);

    boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize,
            int[] numConfig);

    boolean eglTerminate(EGLDisplay display);

    EGLContext eglGetCurrentContext();

    boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);
}
