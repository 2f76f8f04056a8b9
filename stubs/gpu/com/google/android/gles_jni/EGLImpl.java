// Stand-in for the device's GPU driver (EGL), on the test class path only, ahead of android-all:
// Robolectric has no GPU, and libGDX's Android backend asks EGL for an OpenGL ES 2 config before
// it builds its view. It initializes and answers one config; nothing is rendered.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
	private final EGLDisplay display = new EGLDisplay() {};
	private final EGLConfig config = new EGLConfig() {};

	/**
	 * Unlike a real driver, which matches configs to attrib_list, this ignores the attributes and
	 * always gives the single config.
	 */
	public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
		return eglGetConfigs(display, configs, config_size, num_config);
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
		if(configs != null && config_size > 0) configs[0] = config;
		// Always reports one config, even when configs is null. A real driver would give its total
		// count.
		num_config[0] = 1;
		return true;
	}

	public EGLDisplay eglGetDisplay(Object native_display) {
		return display;
	}

	public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
		if(major_minor != null) {
			major_minor[0] = 1;
			major_minor[1] = 4;
		}
		return true;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
		return new EGLContextImpl(1);
	}

	/**
	 * Always reports success, even right after eglMakeCurrent or eglSwapBuffers has returned
	 * false. Real EGL reports the last error.
	 */
	public int eglGetError() {
		return EGL_SUCCESS;
	}

	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) { return false; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) { return null; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) { return null; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) { return null; }
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }
	public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
	public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return false; }
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
	public String eglQueryString(EGLDisplay display, int name) { return ""; }
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return false; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
