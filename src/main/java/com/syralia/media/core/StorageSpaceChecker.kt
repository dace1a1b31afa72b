package com.syralia.media.core

import android.content.Context

/**
 * The answer arrives through onBlock rather than a return value.
 */
interface StorageSpaceChecker {
    fun checkStorageSpace(context: Context, fileSize: Long, onBlock: (block: Boolean) -> Unit)
}
