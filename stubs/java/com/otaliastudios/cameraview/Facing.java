// Stand-in for CameraView 1.x's Facing (the served 2.x has another API).
package com.otaliastudios.cameraview;

public enum Facing {BACK, FRONT}
