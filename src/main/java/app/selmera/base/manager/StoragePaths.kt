/*
 * Resolves the app's storage folders through DirectoryManager, building each File again on every
 * read. Shared folders sit under a fixed root name, and per-user folders under the current user
 * id, which setSpecificUser changes. addListener registers a listener for a fixed group of these
 * folders and records which folders it passed. unregisterAll later releases both the recorded
 * folders and the current group, and clearAll deletes the contents of that same group.
 */
package app.selmera.base.manager

import android.os.Environment
import app.selmera.base.BaseApplication
import app.selmera.lib.base.manager.DirectoryManager
import java.io.File

class StoragePaths {

    companion object Directories {

        /**
         * Prefix for folders shared by all users, such as "Universal/Skin".
         */
        private const val rootFolderName: String = "Universal"

        // Folder that holds the message files of the current user
        @Volatile
        private var currentUser: String = "0"

        // Folders passed to addListener since the last unregisterAll
        private val registeredDirectories = mutableSetOf<File>()

        /**
         * Built again on each read, so the per-user entries follow the current user. It holds 22
         * folders, and a folder that resolves to an equal File is kept once. Avatar, ringtone,
         * skin, splash, gif, thumbnail and the other folders left out are never cleared or
         * watched.
         */
        private val allDirectories: Set<File>
            get() = mutableSetOf<File>().apply {
                add(downloadsDir)
                add(userCompressDir)
                add(userImageDir)
                add(userAudioDir)
                add(userVideoDir)
                add(userFileDir)
                add(articleVideoDir)
                add(callShowVideoDir)
                add(publishCompressDir)
                add(publishThumbnailDir)
                add(responseDir)
                add(webViewDir)
                add(downloadDir)
                add(audioDir)
                add(collectionDir)
                add(locationDir)
                add(emojiDir)
                add(compressDir)
                add(qrCodeDir)
                add(productionDir)
                add(universalLogDir)
                add(logDir)
            }


        /**
         * Each getter calls DirectoryManager on every access. getAppDir takes only a relative
         * path. getExternalAppDir also takes a type, which is the downloads type with an empty
         * path here and null with a relative path in the other getters.
         */
        @JvmStatic val downloadsDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), Environment.DIRECTORY_DOWNLOADS, "")
        @JvmStatic val articleVideoDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Article/Video")
        @JvmStatic val avatarDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Avatar")
        @JvmStatic val ringtoneDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/CallShow/Ringtone")
        @JvmStatic val callShowVideoDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/CallShow/Video")
        @JvmStatic val downloadDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Download")
        @JvmStatic val logDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Log")
        @JvmStatic val universalLogDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Log")
        @JvmStatic val audioDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Message/Audio")
        /**
         * The path starts with currentUser. For example, after setSpecificUser("42") this resolves
         * "42/Message/Audio", while before any call it resolves "0/Message/Audio".
         */
        @JvmStatic val userAudioDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$currentUser/Message/Audio")
        @JvmStatic val collectionDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Message/Collection")
        @JvmStatic val universalCollectionDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Message/Collection")
        @JvmStatic val compressDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Message/Compress")
        @JvmStatic val userCompressDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$currentUser/Message/Compress")
        @JvmStatic val emojiDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Message/Emoji")
        @JvmStatic val universalEmojiDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Message/Emoji")
        @JvmStatic val userFileDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$currentUser/Message/File")
        @JvmStatic val gifDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Message/Gif")
        @JvmStatic val userImageDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$currentUser/Message/Image")
        @JvmStatic val locationDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Message/Location")
        @JvmStatic val productionDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Production")
        @JvmStatic val universalProductionDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Production")
        @JvmStatic val publishCompressDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Publish/Compress")
        @JvmStatic val publishThumbnailDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Publish/Thumbnail")
        @JvmStatic val qrCodeDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "QRCode")
        @JvmStatic val responseDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Response")
        @JvmStatic val skinDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Skin")
        @JvmStatic val universalSkinDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Skin")
        @JvmStatic val splashDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Splash")
        @JvmStatic val thumbnailDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$rootFolderName/Message/Thumbnail")
        val uniDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "Uni")
        val webRtcPictureDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "WebRtc/Picture")
        @JvmStatic val webViewDir: File get() = DirectoryManager.getAppDir(BaseApplication.getContext(), "WebView")
        @JvmStatic val userVideoDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$currentUser/Message/Video")
        @JvmStatic val wordAnimDir: File get() = DirectoryManager.getExternalAppDir(BaseApplication.getContext(), null, "$currentUser/Message/WordAnim")


        // Null or empty values keep the previous user
        @JvmStatic
        @Synchronized
        fun setSpecificUser(specificUser: String?) {
            // The write is locked on the companion object, while the getters read currentUser
            // without that lock and rely on @Volatile to see the latest value.
            if (specificUser.isNullOrEmpty()) return
            currentUser = specificUser
        }

        /**
         * Calls with different users in between add up in registeredDirectories, so every folder
         * any of them registered stays recorded.
         */
        @JvmStatic
        fun addListener(listener: DirectoryManager.Listener) {
            // Read once, so the folders recorded and the folders registered are the same even if
            // the user changes during the call.
            val dirs = allDirectories
            synchronized(registeredDirectories) { registeredDirectories.addAll(dirs) }
            DirectoryManager.registerListener(dirs, listener)
        }

        /** Empties the folders whose size the listeners report. */
        @JvmStatic
        fun clearAll() = allDirectories.forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }

        /**
         * Once this returns, registeredDirectories is empty, so a second call passes only the
         * current user's group. For example, addListener under user "0", then
         * setSpecificUser("7"), then this call releases both "0/Message/Image" and
         * "7/Message/Image".
         */
        @JvmStatic
        fun unregisterAll() {
            // Builds the set again and adds the folders passed to addListener, so after a user
            // change both the previous and the new user's folders are covered.
            val dirs = synchronized(registeredDirectories) {
                (registeredDirectories + allDirectories).also { registeredDirectories.clear() }
            }
            // Runs outside the lock, so the call into DirectoryManager does not hold
            // registeredDirectories.
            DirectoryManager.unregisterAll(dirs)
        }

        // Does nothing with the listener
        @JvmStatic
        fun acceptListener(listener: DirectoryManager.Listener) {}

    }

}
