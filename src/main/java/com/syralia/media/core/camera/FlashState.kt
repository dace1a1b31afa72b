package com.syralia.media.core.camera

/** The camera flash: off, on for a shot, or a steady torch. */
enum class FlashState { CLOSE, OPEN, TORCH }
