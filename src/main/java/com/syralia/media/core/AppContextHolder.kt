package com.syralia.media.core

import android.annotation.SuppressLint
import android.content.Context

/**
 * Set by MediaSdk.init with an Application, which outlives activities.
 */
@SuppressLint("StaticFieldLeak")
lateinit var appContext: Context
