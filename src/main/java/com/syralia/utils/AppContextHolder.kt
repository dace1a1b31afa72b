package com.syralia.utils

import android.content.Context

/**
 * Reading this before init or initContext throws UninitializedPropertyAccessException.
 */
lateinit var appContext: Context
