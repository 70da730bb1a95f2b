/*
 * Runs a worker thread that waits on a shared lock and uses up pending signals one at a time until
 * quit is set or it is interrupted. It then releases its EGL surface, GL program and EGL context.
 * start() creates the object, launches the thread and blocks until run() has reset its state and
 * notified, so the returned object is ready. The run loop reads and changes quit and
 * pendingSignals only while holding lock.
 */
package app.liveness;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.text.TextUtils;


public final class RenderThread implements Runnable {
    public final Object lock = new Object();
    public boolean quit;
    /**
     * Count of wake-up requests not yet used up; the loop takes one per pass and waits when it is
     * zero.
     */
    public int pendingSignals;
    public float[] matrix = new float[32];
    public EglSnapshot eglCore;
    public EglSnapshot.EglSurfaceState eglSurface;
    public IntHolder program;

    /**
     * Releases the surface, then the program, then the context and display. Each field is set to
     * null afterwards, so a repeat call skips parts already released.
     */
    public final void releaseGl() {
        if(eglSurface != null) {
            eglSurface.snapshot.release();
            EglSnapshot snapshot = eglSurface.snapshot;
            EGLSurface surface = eglSurface.surface;
            EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
            // The surface is detached by making no surface or context current, and only then
            // destroyed.
            if(surface != noSurface) {
                EGL14.eglMakeCurrent(snapshot.eglDisplay, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(snapshot.eglDisplay, surface);
            }
            eglSurface.surface = EGL14.EGL_NO_SURFACE;
            eglSurface = null;
        }
        if(program != null) {
            int handle = program.value;
            // Only non-negative handles are deleted; -1 is stored afterwards as the released
            // marker.
            if(handle >= 0) {
                GLES20.glDeleteProgram(handle);
            }
            program.value = -1;
            program = null;
        }

        if(eglCore != null) {
            if(eglCore.eglDisplay != EGL14.EGL_NO_DISPLAY) {
                // 销毁失败时读取并清除EGL错误
                if(!EGL14.eglDestroyContext(eglCore.eglDisplay, eglCore.eglContext)) {
                    EGL14.eglGetError();
                }
                eglCore.eglContext = EGL14.EGL_NO_CONTEXT;
                // A second stored context on the same display is destroyed too, if one is set.
                if(eglCore.previousContext != EGL14.EGL_NO_CONTEXT) {
                    if(!EGL14.eglDestroyContext(eglCore.eglDisplay, eglCore.previousContext)) {
                        EGL14.eglGetError();
                    }
                    eglCore.previousContext = EGL14.EGL_NO_CONTEXT;
                }
                // Frees the display connection and then this thread's EGL state.
                EGL14.eglTerminate(eglCore.eglDisplay);
                EGL14.eglReleaseThread();
            }
            eglCore.eglDisplay = EGL14.EGL_NO_DISPLAY;
            eglCore.eglContext = EGL14.EGL_NO_CONTEXT;
            eglCore = null;
        }
    }

    /**
     * A null or empty name falls back to RenderHandler as the thread name.
     */
    public static final RenderThread start(String name) {
        RenderThread renderThread = new RenderThread();
        synchronized(renderThread.lock) {
            // 把RenderThread作为Thread启动线程
            (new Thread(renderThread, TextUtils.isEmpty(name) ? "RenderHandler" : name)).start();

            // 在新线程启动之前, 当前线程一直处于等待状态
            try {
                // Because lock is held while the thread starts, run() cannot notify before this
                // wait begins. If interrupted, the object is returned at once.
                renderThread.lock.wait();
            } catch (InterruptedException ignored) {
                ;
            }
            return renderThread;
        }
    }

    @Override
    public final void run() {
        // 初始化
        synchronized(this.lock) {
            this.quit = false;
            this.pendingSignals = 0;
            // 用于通知所有等待对象的线程不再等待
            this.lock.notifyAll();
        }

        while(true) {
            // quit标志表示是否主动停止线程
            boolean hasSignal = false;
            synchronized(this.lock) {
                // 没有停止就消耗一个待处理信号
                if (this.quit) {
                    break;
                }
                // Example: with pendingSignals at 2, two passes each take one, leaving 0, and the
                // third pass waits.
                int pendingSignals = this.pendingSignals;
                if (pendingSignals > 0) {
                    hasSignal = true;
                }

                if (hasSignal) {
                    --pendingSignals;
                    this.pendingSignals = pendingSignals;
                }
            }

            if (!hasSignal) {
                // 没有待处理信号就等待通知
                synchronized(this.lock) {
                    try {
                        // 释放对象锁并等待, 直到该对象的notify被调用
                        this.lock.wait();
                        // After a notify, the loop re-checks quit and the count; a wake-up with
                        // neither just leads back to waiting.
                        continue;
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop like quit and leads to the release below.
                        break;
                    }
                }
            }

        }

        // 确定不再执行任务, 释放资源
        synchronized(this.lock) {
            this.quit = true;
            this.releaseGl();
            this.lock.notifyAll();
        }

    }
}
