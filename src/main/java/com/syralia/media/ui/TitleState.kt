package com.syralia.media.ui

/** A title bar that takes its own line above the content, or floats over it. */
enum class TitleState { LINEAR, FLOATING }
