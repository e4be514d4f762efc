package javax.microedition.khronos.egl;

/**
 * Stand-in for the phone's EGL driver (stubs/, never in the app): one display with one GL ES 2.0
 * config, which is all that libGDX asks for before it renders. It renders nothing.
 */
public abstract class EGLContext {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private static final EGLConfig CONFIG = new EGLConfig() {
    };

    private static final EGL10 EGL = new EGL10() {
        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return DISPLAY;
        }

        public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
            if (majorMinor != null) {
                majorMinor[0] = 1;
                majorMinor[1] = 4;
            }
            return true;
        }

        public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs,
                int configSize, int[] numConfig) {
            if (configs != null && configSize > 0) configs[0] = CONFIG;
            numConfig[0] = 1;
            return true;
        }

        public boolean eglTerminate(EGLDisplay display) {
            return true;
        }

        public EGLContext eglGetCurrentContext() {
            return null;
        }

        public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute,
                int[] value) {
            return false;
        }
    };

    public static EGL getEGL() {
        return EGL;
    }
}
