// Stand-in for CameraView 1.x's Flash (the served 2.x has another API).
package com.otaliastudios.cameraview;

public enum Flash {OFF, ON, AUTO, TORCH}
