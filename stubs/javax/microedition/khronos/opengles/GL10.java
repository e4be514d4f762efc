package javax.microedition.khronos.opengles;

/**
 * Stand-in for the phone's GL10 (stubs/, never in the app): only the members that libGDX's
 * AndroidGraphics calls on the GL that its GL thread hands it.
 */
public interface GL10 extends GL {
    int GL_VENDOR = 0x1F00;
    int GL_RENDERER = 0x1F01;
    int GL_VERSION = 0x1F02;
    int GL_EXTENSIONS = 0x1F03;

    String glGetString(int name);

    void glViewport(int x, int y, int width, int height);
}
