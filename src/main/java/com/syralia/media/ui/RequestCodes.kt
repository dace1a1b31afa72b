/*
 * Adds the fixed base 0x1F40 to a request code, so 1 becomes 8001.
 */
package com.syralia.media.ui

object RequestCodes {
    private const val REQUEST_CODE_BASE = 0x1F40;

    fun offsetRequestCode(requestCode: Int): Int {
        return requestCode + REQUEST_CODE_BASE
    }
}
