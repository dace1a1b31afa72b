package homing;

/** Where an edited image sits: its offset, scale and rotation. */
public class Homing {

    public float x, y, scale, rotate;

    public Homing(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    public static boolean isChanged(Homing start, Homing end) {
        return start.x != end.x || start.y != end.y || start.scale != end.scale
                || start.rotate != end.rotate;
    }
}
