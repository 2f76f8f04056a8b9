// Stand-in for the GPU driver's context (see EGLImpl), on the test class path only: it has no GL.
// EGL10 makes its EGL_NO_CONTEXT with it, and the driver's own one starts the native GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	final long context;

	public EGLContextImpl(long context) {
		this.context = context;
	}

	public GL getGL() {
		return null;
	}
}
