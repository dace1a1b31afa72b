/*
 * Holds the application context set by MediaCore.initialize; reading it earlier throws.
 */
package com.syralia.mediacore

import android.content.Context

internal lateinit var appContext: Context
