// Stand-in for CameraView 1.x's CameraView (no camera here; the served 2.x has another API):
// while started it previews a drawn scene, and capturePicture() hands the listeners a landscape
// 640x480 JPEG of that scene, turned as a phone's sensor hands it over, on the main looper.
// destroy() drops the listeners, as 1.x does.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends View {
    private static final int FRAME_WIDTH = 640, FRAME_HEIGHT = 480;
    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private Flash flash = Flash.OFF;
    private Facing facing = Facing.BACK;
    private volatile boolean started;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        postInvalidate();
    }

    public void stop() {
        started = false;
        postInvalidate();
    }

    public void destroy() {
        stop();
        listeners.clear();
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Facing getFacing() {
        return facing;
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
        postInvalidate();
    }

    /** As a phone's sensor: the upright scene turned a quarter left, the front one mirrored and turned right. */
    public void capturePicture() {
        if (!started) return;
        Bitmap scene = Bitmap.createBitmap(FRAME_HEIGHT, FRAME_WIDTH, Bitmap.Config.ARGB_8888);
        drawScene(new Canvas(scene), FRAME_HEIGHT, FRAME_WIDTH);
        Matrix sensor = new Matrix();
        if (facing == Facing.FRONT) sensor.postScale(-1, 1);
        sensor.postRotate(facing == Facing.FRONT ? 90 : 270);
        Bitmap frame = Bitmap.createBitmap(scene, 0, 0, FRAME_HEIGHT, FRAME_WIDTH, sensor, true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (CameraListener listener : listeners) listener.onPictureTaken(bytes);
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (started) drawScene(canvas, getWidth(), getHeight());
        else canvas.drawColor(Color.BLACK);
    }

    /** Sky, ground and sun; the front camera sees a wall and a face instead. */
    private void drawScene(Canvas canvas, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean front = facing == Facing.FRONT;
        canvas.drawColor(front ? 0xFFD7CCC8 : 0xFF87CEEB);
        paint.setColor(front ? 0xFF8D6E63 : 0xFF4CAF50);
        canvas.drawRect(0, height * 0.6f, width, height, paint);
        paint.setColor(front ? 0xFFFFCC80 : 0xFFFFEB3B);
        canvas.drawCircle(front ? width / 2f : width * 0.8f, height * (front ? 0.45f : 0.25f), height * (front ? 0.25f : 0.1f), paint);
    }
}
