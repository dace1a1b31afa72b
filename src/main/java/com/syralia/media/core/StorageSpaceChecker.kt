package com.syralia.media.core

import android.content.Context

/**
 * The answer arrives through onResult rather than a return value.
 */
interface StorageSpaceChecker {
    fun checkStorageSpace(context: Context, fileSize: Long, onResult: (isSufficient: Boolean) -> Unit)
}
