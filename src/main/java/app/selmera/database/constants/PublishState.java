/*
 * Integer states for publishing a moment: zero for unpublished, then publishing, success and
 * failure.
 */
package app.selmera.database.constants;

public class PublishState {

    public static final int MOMENT_PUBLISH_STATE_UNPUBLISHED    = 0;
    public static final int MOMENT_PUBLISH_STATE_PUBLISHING     = 1;
    public static final int MOMENT_PUBLISH_STATE_SUCCESS        = 2;
    public static final int MOMENT_PUBLISH_STATE_FAIL           = 3;

}
