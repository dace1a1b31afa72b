/*
 * Holds process-wide settings and pluggable services for the media code; the services stay null
 * until the app assigns them.
 */
package com.syralia.media.core

import app.callback.ActivityConsumer

object MediaConfig {
    var imageLoader: ImageLoader? = null
    var messageHandler: MessageDisplayer? = null
    var storageChecker: StorageSpaceChecker? = null
    var cacheProvider: ActivityConsumer? = null
    var cacheLimit: Int? = null
    var tempPath: String? = null
    var mediaRootPath: String = ""
    var mediaFilePath: String = ""

    var defaultQuality: Int = 50
    var maxWidth: Int = 1280
    var maxHeight: Int = 720

    /**
     * Milliseconds: 60000 is one minute, 30000 half a minute.
     */
    var timeoutMs: Int = 60000
    var shortTimeoutMs: Int = 30000
    var tickIntervalMs: Long = 1000L
    var maxThreads: Int = 10
    var delayMs: Int = 2000

    /** The signed-in user, handed over by the app's MediaEditorRoute. */
    var userId: String? = null
    var userName: String? = null
}
