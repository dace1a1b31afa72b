/*
 * Seeds the database with a built-in set of big emoji images. setDefaultEmoji first copies every
 * file in the bigemoji asset folder into the universal emoji directory. It then compares the
 * repository's count() with the size of the defaults table. If the count is lower, it deletes all
 * emoji and inserts one Emoji row per default entry, reading the MD5 and size from the copied
 * file. Both methods are static synchronized, so they share the class lock and calls do not
 * overlap.
 */
package app.selmera.message.bean;

import android.content.Context;

import app.selmera.base.manager.StoragePaths;
import app.selmera.base.util.CachePathUtil;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.database.bean.Emoji;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BigEmojiBean {

    /**
     * Each entry gives a file name, width, height and creation timestamp. The timestamps are
     * consecutive, so no two entries share a created value.
     */
    private static Default[] defaults = {
            new Default("emoji_01.png", 146, 146, 1533657600001L),
            new Default("emoji_02.png", 133, 114, 1533657600002L),
            new Default("emoji_03.png", 146, 146, 1533657600003L),
            new Default("emoji_04.png", 146, 146, 1533657600004L),
            new Default("emoji_05.png", 146, 146, 1533657600005L),
            new Default("emoji_06.png", 137, 146, 1533657600006L),
            new Default("emoji_07.png", 159, 147, 1533657600007L),
            new Default("emoji_08.png", 146, 160, 1533657600008L),
            new Default("emoji_09.png", 147, 162, 1533657600009L),
            new Default("emoji_10.png", 146, 147, 1533657600010L),
            new Default("emoji_11.png", 146, 147, 1533657600011L),
            new Default("emoji_12.png", 146, 146, 1533657600012L),
            new Default("emoji_13.png", 146, 146, 1533657600013L),
            new Default("emoji_14.png", 135, 142, 1533657600014L),
            new Default("emoji_15.png", 141, 141, 1533657600015L),
            new Default("emoji_16.png", 151, 155, 1533657600016L),
            new Default("emoji_17.png", 141, 118, 1533657600017L),
            new Default("emoji_18.png", 149, 146, 1533657600018L),
            new Default("emoji_19.png", 146, 146, 1533657600019L),
            new Default("emoji_20.png", 146, 147, 1533657600020L),
            new Default("emoji_21.png", 146, 146, 1533657600021L),
            new Default("emoji_22.png", 146, 146, 1533657600022L),
            new Default("emoji_23.png", 156, 146, 1533657600023L),
            new Default("emoji_24.png", 146, 146, 1533657600024L)
    };

    /**
     * Copies only files that do not yet exist, so earlier copies are kept. An IOException from
     * listing or from any copy stops the whole loop, and it is only printed. An empty or null
     * asset listing copies nothing.
     */
    private static synchronized void copyFilesFassets(Context context) {
        try {
            String[] assetFiles = context.getAssets().list("bigemoji");
            if (assetFiles == null || assetFiles.length == 0) {
                return;
            }
            for (String fileName : assetFiles) {
                File file = CachePathUtil.toFileInDir(StoragePaths.getUniversalEmojiDir(), fileName);
                if (!file.exists()) {
                    try (InputStream open = context.getAssets().open("bigemoji/" + fileName);
                         FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        // The asset is streamed through an 8 KB buffer, and read returning -1
                        // marks its end. Try-with-resources closes both streams even when a write
                        // fails.
                        byte[] bytes = new byte[8192];
                        int len;
                        while ((len = open.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, len);
                        }
                        fileOutputStream.flush();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void setDefaultEmoji(Context context) {
        copyFilesFassets(context);
        // With 24 defaults, a count of 24 or more skips seeding entirely. A count of 10 leads to a
        // full delete and reinsert of all 24.
        if (DatabaseManager.getMessageRepository().count() >= defaults.length) {
            return;
        }
        // Deleting first means rows that exist but fall short of the threshold are replaced
        // instead of duplicated.
        DatabaseManager.getMessageRepository().deleteAllEmoji();
        for (Default def : defaults) {
            File file = new File(def.path);
            Emoji emoji = new Emoji();
            emoji.setType(1);
            emoji.setAttachmentId("");
            // The MD5 and size come from the file copied above. A file that failed to copy gives a
            // length of 0.
            emoji.setMd5(Md5Utils.md5File(file));
            emoji.setSize((int) file.length());
            emoji.setCreated(def.timeStamp);
            emoji.setContentType("image/png");
            emoji.setHeight(def.height);
            emoji.setWidth(def.width);
            emoji.setUrl("");
            emoji.setPath(def.path);
            emoji.setImage(FileUtils2.getImageFromPath(def.path));
            DatabaseManager.getMessageRepository().insertEmoji(emoji);
        }
    }

    /**
     * One built-in emoji. Its path is resolved to an absolute path in the universal emoji
     * directory when the entry is constructed.
     */
    public static class Default {

        public String path;
        public long timeStamp;
        public int height;
        public int width;

        /**
         * Parameters are ordered width then height, while the fields are declared height first.
         * The entries in defaults follow this parameter order.
         */
        Default(String name, int width, int height, long timeStamp) {
            this.path = CachePathUtil.toFileInDir(StoragePaths.getUniversalEmojiDir(), name).getAbsolutePath();
            this.width = width;
            this.height = height;
            this.timeStamp = timeStamp;
        }
    }
}
