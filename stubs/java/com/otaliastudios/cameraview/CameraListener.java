// Stand-in for CameraView 1.x's CameraListener (the served 2.x has another API).
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(byte[] jpeg) {
    }
}
