/*
 * An immutable pair of camera direction and camera index; DEFAULT means no camera, with direction
 * NONE and index 0.
 */
package app.selmera.webrtc;

import androidx.annotation.NonNull;

public class CameraState {

  public static final CameraState DEFAULT = new CameraState(Direction.NONE, 0);

  public enum Direction {FRONT, BACK, NONE, PENDING}

  private final Direction direction;
  private final int       cameraIndex;

  public CameraState(@NonNull Direction direction, int cameraIndex) {
    this.direction   = direction;
    this.cameraIndex = cameraIndex;
  }

  public Direction getDirection() {
    return direction;
  }

  public int getCameraIndex() {
    return cameraIndex;
  }

  /**
   * PENDING and the two real directions all count as active; only NONE reports inactive.
   */
  public boolean isActive() {
    return direction != Direction.NONE;
  }
}
