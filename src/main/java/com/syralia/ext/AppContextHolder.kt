/*
 * Holds the process-wide Context; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.syralia.ext

import android.content.Context

lateinit var appContext: Context
