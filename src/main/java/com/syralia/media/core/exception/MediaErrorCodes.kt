/*
 * Defines internal error codes as small offsets above 90000. It turns them into externally exposed
 * codes by adding 100000.
 */
package com.syralia.media.core.exception

object MediaErrorCodes {
    private const val internalCodeBase = 90000

    private const val externalCodeOffset = 100000  // 对外暴露error code偏移基数

    const val errorCode90001 = internalCodeBase + 1
    const val errorCode90002 = internalCodeBase + 2
    const val errorCode90003 = internalCodeBase + 3
    const val errorCode90004 = internalCodeBase + 4
    const val errorCode90005 = internalCodeBase + 5
    const val errorCode90006 = internalCodeBase + 6
    const val errorCode90007 = internalCodeBase + 7
    const val errorCode90008 = internalCodeBase + 8

    /**
     * For example, errorCode90003 (90003) maps to 190003; any Int is shifted the same way, without
     * checks.
     */
    fun toExternalCode(code: Int): Int = code + externalCodeOffset
}
