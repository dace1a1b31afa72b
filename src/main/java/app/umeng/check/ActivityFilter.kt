/*
 * Each predicate passes a fixed, comma-separated string of activity names to
 * ActivityTracker.hasVisited and returns its answer unchanged, one predicate for each of the crop,
 * camera, album and video-publish flows.
 */
package app.umeng.check

import app.selmera.umeng.lib.ActivityTracker

fun isCropPhotoAllowed(): Boolean {
    return ActivityTracker.hasVisited("ProfileActivity, CropPhotoActivity")
}

fun isMediaCameraCropAllowed(): Boolean {
    return ActivityTracker.hasVisited("ProfileActivity, MediaCameraActivity, CropPhotoActivity")
}

fun isAlbumAllowed(): Boolean {
    return ActivityTracker.hasVisited("ProfileActivity, AlbumActivity")
}

fun isMediaCameraAllowed(): Boolean {
    return ActivityTracker.hasVisited("ProfileActivity, MediaCameraActivity")
}

fun isVideoPublishAllowed(): Boolean {
    return ActivityTracker.hasVisited("VideoAlbumPreviewActivity, PublishActivity")
}
