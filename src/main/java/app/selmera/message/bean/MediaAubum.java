/*
 * Wraps one stored chat message so that a multi-type list adapter can show it as a media album
 * entry, and reads media details out of the message's JSON content on demand. setUserMessage must
 * be called before any accessor that reads the message, because each of them dereferences the
 * wrapped message. The media getters branch on the message type: type 2 content is parsed as
 * ImageMessage, type 4 as VideoMessage, and type 14 as PurchaseMessage, whose data string is then
 * parsed again as PurchaseImageOrVideoMessage. Nothing parsed is cached, so each call decodes the
 * JSON again, and update() swaps in a fresh copy from the repository.
 */
package app.selmera.message.bean;

import android.text.TextUtils;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.ImageMessage;
import app.selmera.lib.message.bean.message.PurchaseImageOrVideoMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;
import app.selmera.lib.message.bean.message.VideoMessage;
import app.selmera.message.utils.MessageHelper;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MediaAubum implements MultiItemEntity {

    /**
     * Source for every message-backed getter; it stays null until setUserMessage or update assigns
     * it.
     */
    private UserMessage mUserMessage;
    private String mTitle;
    /**
     * Value held for callers; nothing in this class reads it.
     */
    private int type;
    /**
     * Value reported to the adapter through getItemType; it stays 0 until setItemType is called.
     */
    private int itemType;

    public static final int ITEM_HEAD = 0x90;
    public static final int ITEM = 0x99;


    /**
     * Flag set by callers with no effect inside this class; only the setter changes it.
     */
    private boolean isOverTime = false;

    /**
     * For type 14 the content type comes from the nested purchase payload, so a null result can
     * mean that either JSON layer failed to parse or that the type is not 2, 4 or 14.
     */
    public String getContentType() {
        if (mUserMessage.getType() == 2) {
            ImageMessage imageMessage = GsonUtils.fromJson(mUserMessage.getContent(), ImageMessage.class);
            return imageMessage == null ? null : imageMessage.getContentType();
        } else if (mUserMessage.getType() == 4) {
            VideoMessage videoMessage = GsonUtils.fromJson(mUserMessage.getContent(), VideoMessage.class);
            return videoMessage == null ? null : videoMessage.getContentType();
        } else if (mUserMessage.getType() == 14) {
            PurchaseMessage purchaseMessage = GsonUtils.fromJson(mUserMessage.getContent(), PurchaseMessage.class);
            if (purchaseMessage == null) return null;

            PurchaseImageOrVideoMessage imageOrVideoMessage =
                    GsonUtils.fromJson(purchaseMessage.getData(), PurchaseImageOrVideoMessage.class);
            return imageOrVideoMessage == null ? null : imageOrVideoMessage.getContentType();
        }
        return null;
    }

    /**
     * Only image and video messages give a path here; type 14 always yields null.
     */
    public String getFilePath() {
        if (mUserMessage.getType() == 2) {
            ImageMessage imageMessage = GsonUtils.fromJson(mUserMessage.getContent(), ImageMessage.class);
            return imageMessage == null ? null : imageMessage.getPath();
        } else if (mUserMessage.getType() == 4) {
            VideoMessage videoMessage = GsonUtils.fromJson(mUserMessage.getContent(), VideoMessage.class);
            return videoMessage == null ? null : videoMessage.getPath();
        }
        return null;
    }

    public long getId() {
        return mUserMessage.getId();
    }

    public ImageMessage getImageMessage() {
        if (mUserMessage.getType() == 2) {
            return GsonUtils.fromJson(mUserMessage.getContent(), ImageMessage.class);
        }
        return null;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMD5() {
        if (mUserMessage.getType() == 2) {
            ImageMessage imageMessage = GsonUtils.fromJson(mUserMessage.getContent(), ImageMessage.class);
            return imageMessage == null ? null : imageMessage.getMd5();
        } else if (mUserMessage.getType() == 4) {
            VideoMessage videoMessage = GsonUtils.fromJson(mUserMessage.getContent(), VideoMessage.class);
            return videoMessage == null ? null : videoMessage.getMd5();
        } else if (mUserMessage.getType() == 14) {
            PurchaseMessage purchaseMessage = GsonUtils.fromJson(mUserMessage.getContent(), PurchaseMessage.class);
            if (purchaseMessage == null) return null;

            PurchaseImageOrVideoMessage imageOrVideoMessage =
                    GsonUtils.fromJson(purchaseMessage.getData(), PurchaseImageOrVideoMessage.class);
            return imageOrVideoMessage == null ? null : imageOrVideoMessage.getMd5();
        }
        return null;
    }

    /**
     * Images prefer the original URL and fall back to the regular one when original is null or
     * empty: original "" with url "u" returns "u".
     */
    public String getMediaUrl() {
        if (mUserMessage.getType() == 2) {
            ImageMessage imageMessage = GsonUtils.fromJson(mUserMessage.getContent(), ImageMessage.class);
            if (imageMessage == null) return null;
            return TextUtils.isEmpty(imageMessage.getOriginal()) ? imageMessage.getUrl() : imageMessage.getOriginal();
        } else if (mUserMessage.getType() == 4) {
            VideoMessage videoMessage = GsonUtils.fromJson(mUserMessage.getContent(), VideoMessage.class);
            return videoMessage == null ? null : videoMessage.getUrl();
        } else if (mUserMessage.getType() == 14) {
            PurchaseMessage purchaseMessage = GsonUtils.fromJson(mUserMessage.getContent(), PurchaseMessage.class);
            if (purchaseMessage == null) return null;

            PurchaseImageOrVideoMessage imageOrVideoMessage =
                    GsonUtils.fromJson(purchaseMessage.getData(), PurchaseImageOrVideoMessage.class);
            return imageOrVideoMessage == null ? null : imageOrVideoMessage.getUrl();
        }
        return null;
    }

    public int getMessageStatus() {
        return mUserMessage.getStatus();
    }

    public long getMessageTime() {
        return mUserMessage.getTimestamp();
    }

    public int getMessageType() {
        return mUserMessage.getType();
    }

    /**
     * Returns the payload nested in the data field, or null for other types or when the outer JSON
     * does not parse.
     */
    public PurchaseImageOrVideoMessage getPurchaseMessage() {
        if (mUserMessage.getType() == 14) {
            PurchaseMessage payMessage = GsonUtils.fromJson(mUserMessage.getContent(), PurchaseMessage.class);
            if (payMessage == null) return null;

            return GsonUtils.fromJson(payMessage.getData(), PurchaseImageOrVideoMessage.class);
        }
        return null;
    }

    /**
     * Image and video thumbnails pass through MessageHelper.ensureLocalFile, while type 14 returns
     * the purchase image path when it is non-empty and otherwise its image value, without that
     * step. The type checks are separate ifs, but a type matches at most one of them, so a failed
     * parse falls through to null.
     */
    public String getThumbnail() {
        if (mUserMessage.getType() == 2) {
            ImageMessage imageMessage = GsonUtils.fromJson(mUserMessage.getContent(), ImageMessage.class);
            if (imageMessage != null) return MessageHelper.ensureLocalFile(imageMessage.getThumbnailPath());
        }
        if (mUserMessage.getType() == 4) {
            VideoMessage videoMessage = GsonUtils.fromJson(mUserMessage.getContent(), VideoMessage.class);
            if (videoMessage != null) return MessageHelper.ensureLocalFile(videoMessage.getThumbnailPath());
        }
        if (mUserMessage.getType() == 14) {
            PurchaseMessage purchaseMessage = GsonUtils.fromJson(mUserMessage.getContent(), PurchaseMessage.class);
            if (purchaseMessage != null) {
                if (!TextUtils.isEmpty(purchaseMessage.getImagePath())) {
                    return purchaseMessage.getImagePath();
                }
                return purchaseMessage.getImage();
            }
        }
        return null;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return type;
    }

    public UserMessage getUserMessage() {
        return mUserMessage;
    }

    /**
     * 获取视频的时长
     *
     * @return 负数 则不是视频
     */
    public int getVideoDuration() {
        // A type 4 message whose JSON fails to parse reports 0, not a negative value, so a result
        // of 0 does not prove a real duration.
        if (mUserMessage.getType() == 4) {
            VideoMessage videoMessage = GsonUtils.fromJson(mUserMessage.getContent(), VideoMessage.class);
            return videoMessage == null ? 0 : videoMessage.getDuration();
        } else if (mUserMessage.getType() == 14) {
            PurchaseMessage payMessage = GsonUtils.fromJson(mUserMessage.getContent(), PurchaseMessage.class);
            if (payMessage != null) {
                // Only a purchase whose own type is 2 is read for a duration: type 14 with inner
                // type 1 returns -1.
                if (payMessage.getType() == 2) {
                    PurchaseImageOrVideoMessage videoMessage = GsonUtils.fromJson(payMessage.getData(), PurchaseImageOrVideoMessage.class);
                    return videoMessage != null ? videoMessage.getDuration() : 0;
                }
                return -1;
            }
            return -1;
        }
        return -1;
    }

    public VideoMessage getVideoMessage() {
        if (mUserMessage.getType() == 4) {
            return GsonUtils.fromJson(mUserMessage.getContent(), VideoMessage.class);
        }
        return null;
    }

    public boolean isOverTime() {
        return isOverTime;
    }

    public void setIsOverTime(boolean isOverTime) {
        this.isOverTime = isOverTime;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserMessage(UserMessage mUserMessage) {
        this.mUserMessage = mUserMessage;
    }

    /**
     * Reloads the wrapped message by its current id, so mUserMessage must already be set; the
     * field then holds whatever findById returns.
     */
    public void update() {
        mUserMessage = DatabaseManager.getProfileRepository().findById(getId());
    }

}
