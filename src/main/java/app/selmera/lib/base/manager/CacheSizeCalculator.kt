package app.selmera.lib.base.manager

/**
 * The cache-size listener that the cache screen registers through StoragePaths.
 */
object CacheSizeCalculator {
    interface SizeListener : DirectoryManager.Listener
}
