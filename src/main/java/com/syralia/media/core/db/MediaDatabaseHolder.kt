/*
 * Holds the one shared database; reading mediaDB before MediaDatabase.create() throws
 * UninitializedPropertyAccessException.
 */
package com.syralia.media.core.db

object MediaDatabaseHolder {
    lateinit var  mediaDB: MediaDatabase
}
