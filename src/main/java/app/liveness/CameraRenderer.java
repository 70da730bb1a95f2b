/*
 * Renders the camera preview for a liveness screen with OpenGL ES 2.0 and lays out the screen
 * geometry around a circular capture region. onSurfaceChanged does all of the setup. It writes the
 * layout values into the shared CoordinateManager singleton, initializes the native blur engine
 * once through BeautyState, allocates the textures, builds the shader programs and hands a new
 * SurfaceTexture to textureListener. onDrawFrame then may run the native blur from cameraTextureId
 * into textureIds[1], drains queued GL tasks and draws textureIds[1] as a quad. onPreviewFrame
 * forwards raw preview bytes to the GL thread as a queued task, so onSurfaceChanged must have run
 * before any frame is drawn.
 */
package app.liveness;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.megvii.lv5.lib.jni.MegBlur;
import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.view.CameraGLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRenderer implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener, FrameCallback {

    public CameraController cameraController;
    /**
     * Defaults until onSurfaceChanged replaces them with the computed texture size. That size is
     * passed to the native blur init and used for the two RGBA textures.
     */
    public int frameHeight = 1080;
    public int frameWidth = 810;
    public SurfaceTexture cameraTexture;
    public GlRenderer filterDrawer;
    public TextureListener textureListener;
    /**
     * -1 means not yet created. onSurfaceChanged sets it, and onDrawFrame reads it as the native
     * blur input.
     */
    public int cameraTextureId = -1;
    public FrameListener frameListener;
    public float offsetY = 0.0f;
    public float offsetX = 0.0f;
    /**
     * Replaced in onSurfaceChanged by the preview texture size, which sizes the texture behind
     * cameraTextureId.
     */
    public int outputHeight = 1080;
    public int outputWidth = 810;
    public int surfaceHeight = 0;
    public int surfaceWidth = 0;
    /**
     * True until the first onSurfaceChanged, so the first call always runs the full setup.
     */
    public boolean needsInit = true;
    public Context context;

    public TaskQueue eventQueue = new TaskQueue();

    public CameraGLSurfaceView.RenderHost glViewRef;
    public TextureRenderer drawer;


    public interface TextureListener {
        void onTextureReady(SurfaceTexture texture);
    }

    public interface FrameListener {
        void onPreviewFrame(byte[] data, Camera camera);
    }

    /**
     * Two texture names created in onSurfaceChanged. Index 1 is both the native blur output and
     * the texture drawn on screen. The field is null until then, so drawing needs the surface to
     * have been sized first.
     */
    public int[] textureIds;
    /**
     * Static, so it is shared by all instances, and each constructor resets it to false. While it
     * is false, frameCount never moves.
     */
    public static volatile boolean frameCountEnabled = false;
    public int frameCount = 0;

    @Override
    public void onDrawFrame(GL10 gl) {
        // Starting from zero, the first enabled frame makes frameCount 1 and still gets the native
        // pass, and the second makes it 2 and stops the pass. While disabled, frameCount stays
        // below 2 and the pass runs on every frame.
        if (frameCountEnabled) {
            frameCount++;
        }

        if (frameCount < 2) {
            // 仅在计数未达到 2 帧前调用 JNI 处理
            NativeEngineHolder engine = NativeEngineHolder.InstanceHolder.INSTANCE;
            int inputTextureId = cameraTextureId;
            int outputTextureId = textureIds[1];
            long handle = engine.blurHandle.nativePtr;
            // A zero handle means the native engine was never created or its init returned 0. The
            // step is then skipped and textureIds[1] keeps whatever it held.
            if (handle != 0L) {
                MegBlur.nativeProcess(handle, inputTextureId, outputTextureId);
            }
        }

        // Cleared on every frame, which also undoes the depth test enabled in onSurfaceChanged, so
        // the quad is drawn without depth or stencil rejection.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);

        TextureRenderer r = drawer;
        int[] textureIds = this.textureIds;
        int textureId = textureIds[1];
        boolean isFront = cameraController.isFrontCamera();

        GLES20.glUseProgram(r.programHandle);
        // Queued renderer tasks run on the GL thread with the program bound and before the draw.
        // The lock guards the queue while it is drained.
        synchronized (r.queue) {
            while (!r.queue.isEmpty()) {
                r.queue.removeFirst().run();
            }
        }
        // flipped is set only after the program and handles are looked up in onSurfaceChanged, so
        // nothing is drawn before then.
        if (r.flipped) {
            r.vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(r.positionHandle, 2, GLES20.GL_FLOAT, false, 0, r.vertexBuffer);
            GLES20.glEnableVertexAttribArray(r.positionHandle);
            // The texture coordinates depend on the active camera. They are copied into
            // textureBuffer on every frame, so a camera switch takes effect on the next draw.
            if (isFront) {
                r.textureMatrix = GlUtils.MATRIX_FRONT;
            } else {
                r.textureMatrix = GlUtils.MATRIX_BACK;
            }
            r.textureBuffer.clear();
            r.textureBuffer.put(r.textureMatrix).position(0);
            GLES20.glVertexAttribPointer(r.matrixHandle, 2, GLES20.GL_FLOAT, false, 0, r.textureBuffer);
            GLES20.glEnableVertexAttribArray(r.matrixHandle);
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(r.textureHandle, 0);
            }
            // Four vertices drawn as a triangle strip form one quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(r.positionHandle);
            GLES20.glDisableVertexAttribArray(r.matrixHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        // glFinish blocks until all submitted GL work is done, so the frame is complete before
        // onDrawFrame returns.
        GLES20.glFlush();
        GLES20.glFinish();
    }

    /**
     * Does nothing. In the shown code, renders are requested from onPreviewFrame instead.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }

    /**
     * Packs the bytes with the controller's current preview size into a task and queues it on the
     * GL view so it runs on the GL thread, then requests a render. With no render host the frame
     * is dropped. The host is cast to ViewRenderHost, so any other RenderHost type would throw
     * ClassCastException.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        CameraController controller = cameraController;
        int previewWidth = controller.previewWidth;
        int previewHeight = controller.previewHeight;
        CameraGLSurfaceView.RenderHost ref = glViewRef;
        if (ref != null) {
            PreviewFrameTask2 task = new PreviewFrameTask2(this, data, previewWidth, previewHeight, camera);
            ((CameraGLSurfaceView.ViewRenderHost) ref).outerView.queueEvent(task);
            ((CameraGLSurfaceView.ViewRenderHost) ref).outerView.requestRender();
        }
    }

    /**
     * All GL setup lives here, because onSurfaceCreated is empty. It reruns only on the first call
     * or on a size change, and each rerun rebuilds the drawers, programs and textures.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // 如果尺寸没变且不需要重新初始化，直接返回
        if (surfaceWidth == width && surfaceHeight == height && !needsInit) {
            return;
        }

        // 1. 释放旧资源
        surfaceWidth = 0;
        surfaceHeight = 0;
        // The old SurfaceTexture is released first, and a new one is created near the end.
        if (cameraTexture != null) {
            cameraTexture.release();
            cameraTexture = null;
        }
        if (needsInit) {
            needsInit = false;
        }

        // 2. 设置新尺寸
        surfaceWidth = width;
        surfaceHeight = height;

        // 3. 计算裁剪区域
        CoordinateManager manager = CoordinateManager.INSTANCE;
        Context context = this.context;
        int previewWidth = PreviewSize.width;
        int previewHeight = PreviewSize.height;
        // If any size is zero, this layout block is skipped. The frame and output sizes below are
        // then taken from whatever the CoordinateManager held before.
        if (height != 0 && width != 0 && previewWidth != 0 && previewHeight != 0) {
            // 保存参数到成员变量
            manager.context = context;

            BeautyState beautyState = BeautyState.INSTANCE;
            int mode = beautyState.beautyMode;
            manager.customAdjusted = false;
            // Example with a 1080x1920 surface: v is 918, the radius is 459, the centre is (540,
            // 710.4) and textureTop is 251.4.
            float v = 0.85f * width;

            // 计算基础几何参数
            manager.circleRadius = (float) (v / 2.0D);
            manager.centerX = width / 2.0f;
            manager.centerY = height * 0.37f; // 固定比例
            manager.textureTop = manager.centerY - manager.circleRadius;

            // 纹理尺寸计算
            manager.textureWidth = Math.round(manager.circleRadius * 2.0f);
            // The diameter is scaled by previewWidth/previewHeight in double math. A 640x480
            // preview gives round(918 x 1.3333) = 1224.
            manager.textureHeight = Math.round(manager.textureWidth *
                    ((float) (previewWidth / (previewHeight * 1.0D))));

            // 预览纹理尺寸
            if (beautyState.beautyMode == 0) {
                manager.previewScale = 0.85f;
            } else {
                manager.previewScale = 0.78f;
            }
            manager.previewTextureWidth = Math.round(manager.textureWidth * manager.previewScale);
            manager.previewTextureHeight = Math.round(manager.textureHeight * manager.previewScale);

            // 计算纹理坐标 [aX, aY, bX, bY]
            int i = (width - (int) manager.textureWidth) / 2;
            manager.aX = (float) i / width;
            float anInt = Math.round(manager.centerY - manager.textureHeight / 2.0f);
            manager.aY = anInt / height;
            manager.bX = 1.0f - manager.aX;
            manager.bY = anInt / height + (manager.textureHeight / height);

            // 预览纹理坐标
            i = (width - (int) manager.previewTextureWidth) / 2;
            manager.aXPreview = (float) i / width;
            anInt = Math.round(height * 0.39000002f - manager.previewTextureHeight / 2.0f);
            manager.aYPreview = anInt / height;
            manager.bXPreview = 1.0f - manager.aXPreview;
            manager.bYPreview = anInt / height + manager.previewTextureHeight / height;

            // 计算图像显示参数 imageY, imageAdjustSize
            float v1 = manager.textureTop * 0.3f;
            manager.imageY = v1;
            i = context.getResources().getDimensionPixelSize(R.dimen.action_animation_image_size);

            // 调整图像位置和大小
            int livenessMode = PreferenceStore.getInstance(context).livenessMode;

            int useDpValue = DisplayUtils.dpToPx(context, 56.0f);
            int useDpValue1 = DisplayUtils.dpToPx(context, 36.0f);
            // Modes 1 and 2 fit the image between a 56dp top band and the circle top. Example with
            // textureTop 251.4, 56dp = 168px, 36dp = 108px and a 150px image: v2 = (251.4 - 168 -
            // 150) / 2 = -33.3. The image then shrinks to (251.4 - 108) x 1.1 = 157.7, sits at 108
            // + 7.9 = 115.9, and customAdjusted is set.
            if (livenessMode == 1 || livenessMode == 2) {
                float textureTop = manager.textureTop;
                float v2 = (textureTop - useDpValue - i) / 2.0f;
                if (v2 < 0.0f) {
                    manager.imageAdjustSize = (textureTop - useDpValue1) * 1.1f;
                    manager.imageY = useDpValue1 + 0.05f * manager.imageAdjustSize;
                    manager.customAdjusted = true;
                } else {
                    manager.imageAdjustSize = i;
                    manager.imageY = useDpValue + v2;
                }
            } else {
                // Other modes keep the resource size and place the image two thirds of the way
                // down the space above the circle. This goes negative when the image is taller
                // than textureTop, which the clamp below catches.
                float textureTop = manager.textureTop;
                float v2 = 2.0f * (textureTop - i) / 3.0f;
                manager.imageY = v2;
                manager.imageAdjustSize = i;
            }

            // 确保 imageY 非负
            if (manager.imageY < 0.0f) {
                manager.imageY = 0.0f;
            }

            // 计算提示文字位置
            float tipsY;
            // In compact layout, the fail and action tips sit half the surface width below the
            // centre, which is past the circle edge because the radius is 0.425 of the width. The
            // countdown goes 22dp lower. Otherwise, all of these tips are placed above the circle.
            if (LayoutFlags.compact) {
                manager.failTipsY = (float) (manager.centerY + width / 2.0D);
                manager.countDownTipsY = DisplayUtils.dpToPx(context, 22.0f) + manager.failTipsY;
                tipsY = manager.failTipsY;
            } else {
                manager.countDownTipsY = (manager.centerY - manager.circleRadius / 2.0f - DisplayUtils.dpToPx(context, 24.0f)) * 1.08f;
                manager.failTipsY = manager.countDownTipsY - DisplayUtils.dpToPx(context, 24.0f);
                tipsY = manager.textureTop * 0.7f;
            }
            manager.actionTipsY = tipsY;

            manager.finishTipsY = manager.centerY;
            manager.colorTipsY = manager.textureTop * 0.3f;

            // 计算垂直动作大小
            manager.verticalHeight = manager.circleRadius * 1.1f;
            // The height is 1.1 times the radius, and the width is derived from the height by a
            // fixed ratio.
            manager.verticalWidth = manager.verticalHeight / 1.4615384f;

            // 计算垂直提示位置
            i = DisplayUtils.dpToPx(context, 6.0f);
            int dimensionPixelSize = context.getResources().
                    getDimensionPixelSize(R.dimen.meglive_liveness_home_device_vertical_remind_size);

            // Outside compact layout, the vertical prompt moves up by half the remind text size
            // and by half of a 6dp gap.
            if (LayoutFlags.compact) {
                manager.verticalY = manager.centerY - manager.verticalWidth / 2.0f;
            } else {

                manager.verticalY = manager.centerY - manager.verticalWidth / 2.0f -
                        dimensionPixelSize / 2.0f - i / 2.0f;
            }

            // 创建纹理坐标对象
            manager.transform = new RectF4(manager.aX, manager.aY, manager.bX, manager.bY);
            manager.transformPreview = new RectF4(manager.aXPreview, manager.aYPreview,
                    manager.bXPreview, manager.bYPreview);

            // 计算模糊参数
            manager.blurCenterX = manager.circleRadius;
            manager.blurCenterY = manager.textureHeight / 2.0f * 1.08f;
            float threshNoAction = manager.blurCenterY - manager.circleRadius - (1.0f - manager.previewScale) *
                    manager.textureHeight / 2.0f;
            manager.wbRight = 1.0f - threshNoAction / manager.previewTextureHeight;
            manager.wbLeft = manager.wbRight - manager.circleRadius * 2.0f / manager.previewTextureHeight;

            // 确保范围正确
            if (manager.wbRight > 1.0f) {
                manager.wbRight = 1.0f;
            }
            if (manager.wbLeft < 0.0f) {
                manager.wbLeft = 0.0f;
            }
        }
        this.frameHeight = (int) manager.textureHeight;
        this.frameWidth  = (int) manager.textureWidth;
        this.outputHeight = (int) manager.previewTextureHeight;
        this.outputWidth = (int) manager.previewTextureWidth;

        // 4. 初始化绘制器
        this.drawer = new TextureRenderer(context);
        this.filterDrawer = new GlRenderer(context);

        // 5. OpenGL 配置
        GLES20.glClearColor(0.0f, 0.0F, 0.0f, 1.0f);

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // 6. BeautyState 初始化（只执行一次）
        BeautyState state = BeautyState.INSTANCE;
        Context ctx = this.context;
        int fw = frameWidth;
        int fh = frameHeight;
        // initialized is a one-time gate on the shared singleton. The native blur is therefore
        // created with the frame size of the first setup only, and later size changes do not
        // reinitialize it.
        if (!state.initialized) {
            state.initialized = true;
            NativeEngineHolder engine = NativeEngineHolder.InstanceHolder.INSTANCE;
            MegBlurNativeHandle handle = engine.blurHandle;
            // nativeInit may return 0. The native calls here and in onDrawFrame check for that
            // before using the handle.
            handle.nativePtr = MegBlur.nativeInit(fw, fh);
            float white = PreferenceStore.getInstance(ctx).whiteLevel;
            float smooth = PreferenceStore.getInstance(ctx).smoothLevel;
            long engineTarget = engine.blurHandle.nativePtr;
            if (engineTarget != 0L) {
                MegBlur.nativeSetBeautify(engineTarget, white, smooth);
            }

            state.whiteTexture = RawResourceLoader.load(
                    ctx, R.raw.megliveness_v5_t_white);
            int frame = RawResourceLoader.load(
                    ctx, R.raw.megliveness_v5_t_frame);
            state.frameTexture = frame;
            state.selectedTexture = -1;
            state.setFrame(frame);
            state.applyTexture(state.selectedTexture);
            state.setParam(-1, 0.1F);

            engine.setFloatParam(3, 1.0F);
            state.setIntensity(0.085F);
        }

        // 7. 创建 OpenGL 纹理
        cameraTextureId = GlUtils.createTexture(outputWidth, outputHeight);

        // 8. 创建输出纹理
        int[] texIds = new int[2];
        GLES20.glGenTextures(2, texIds, 0);
        for (int i = 0; i < 2; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIds[i]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Passing null allocates storage only, and the contents stay undefined until something
            // writes them.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, fw, fh, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        }
        textureIds = texIds;

        // 9. 初始化 CameraTexture
        if (cameraTexture != null) {
            cameraTexture.release();
        }
        cameraTexture = new SurfaceTexture(10);
        if (textureListener != null) {
            // An exception from the listener is printed and swallowed, so setup still goes on to
            // build the programs.
            try {
                textureListener.onTextureReady(cameraTexture);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        TextureRenderer drawer = this.drawer;
        // The program and handle lookups must finish before flipped is set, because onDrawFrame
        // draws only when flipped is true.
        drawer.programHandle = GlUtils.createProgram(drawer.vertexShader, drawer.fragmentShader);
        drawer.positionHandle = GLES20.glGetAttribLocation(drawer.programHandle, "position");
        drawer.textureHandle = GLES20.glGetUniformLocation(drawer.programHandle, "inputImageTexture");
        drawer.matrixHandle = GLES20.glGetAttribLocation(drawer.programHandle, "inputTextureCoordinate");
        drawer.flipped = true;


        GlRenderer filter = this.filterDrawer;
        int p = GlUtils.createProgram(filter.vertexShader, filter.fragmentShader);
        filter.programHandle = p;
        GLES20.glGetAttribLocation(p, "position");
        GLES20.glGetUniformLocation(p, "inputImageTexture");
        GLES20.glGetAttribLocation(p, "inputTextureCoordinate");

        // onDrawFrame sets the viewport again from surfaceWidth and surfaceHeight on every frame.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    /**
     * Resets the static frameCountEnabled, which affects all instances. No GL resources are
     * created here; they wait for onSurfaceChanged on the GL thread.
     */
    public CameraRenderer(Context context, CameraController controller,
                          FrameListener frameListener,
                          TextureListener textureListener) {
        this.frameListener = frameListener;
        this.textureListener = textureListener;
        this.context = context;
        this.cameraController = controller;
        frameCountEnabled = false;
    }
}
