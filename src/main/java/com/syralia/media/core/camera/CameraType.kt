package com.syralia.media.core.camera

/** Which camera faces the scene. */
enum class CameraType { FRONT, BACK }
