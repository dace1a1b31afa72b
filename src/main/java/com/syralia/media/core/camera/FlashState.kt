package com.syralia.media.core.camera

/** The camera flash: off, on for a shot, on when the light is low (AUTO), or a steady torch. */
enum class FlashState { CLOSE, OPEN, TORCH, AUTO }
