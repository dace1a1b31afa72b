/*
 * Builds the short preview text for a chat message, chosen by the message's type. Most types map
 * to one fixed localized label. Purchase, file, card and URL messages parse their JSON content to
 * pick a label or to append a name or title, and rich text is reduced to plain text. The only
 * entry point is a static method, which also changes the application context's locale before any
 * lookup.
 */
package app.selmera.remote.bean;

import app.selmera.base.BaseApplication;
import app.selmera.base.manager.LocaleManager;
import app.selmera.base.util.AtHtml;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.constants.MsgType;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.CardMessage;
import app.selmera.lib.message.bean.message.FileMessage;
import app.selmera.lib.message.bean.message.PurchaseMessage;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.lib.message.bean.message.WowTopicExtra;
import app.selmera.remote.R;

import java.util.Locale;

/**
 * Holds no state, and all work happens in the static getHint.
 */
public class ChatMessageHint {

    private static final String TAG = "ChatMessageHint";

    /**
     * Applies the account locale to the application context before resolving strings, so the hint
     * follows that language. Types not listed return an empty string. TEXT returns the raw
     * content, which may be null.
     */
    public static String getHint(UserMessage msg) {
        // This must come before every string lookup below, because each lookup reads from the same
        // application context.
        Locale accountLocale = LocaleManager.getAccountLocale();
        LocaleManager.applyLocale(BaseApplication.getContext(), accountLocale);

        String content = "";
        switch (msg.getType()) {
            case MsgType.TEXT:
                content = msg.getContent();
                break;

            case MsgType.PICTURE:
                content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_picture);
                break;

            case MsgType.VIDEO:
                content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_video);
                break;

            // EMOJI and GAME share the same hint.
            case MsgType.EMOJI:
            case MsgType.GAME:
                content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_emotion);
                break;

            case MsgType.AUDIO:
                content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_audio);
                break;
            case MsgType.PURCHASE:
                // If the content does not parse, the hint stays empty. Purchase type 1 shows the
                // picture hint and type 2 the video hint; any other purchase type also stays
                // empty.
                PurchaseMessage purchaseMessage = GsonUtils.fromJson(msg.getContent(), PurchaseMessage.class);
                if (purchaseMessage != null) {
                    if (purchaseMessage.getType() == 1) {
                        content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_picture);
                    } else if (purchaseMessage.getType() == 2) {
                        content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_video);
                    }
                }
                break;
            case MsgType.FILE:
                FileMessage fileMessage = GsonUtils.fromJson(msg.getContent(), FileMessage.class);
                // The file label is followed directly by the file name with no separator. If
                // parsing fails, only the label is shown.
                content = String.format("%s%s", ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_file), fileMessage != null ? fileMessage.getFileName() : "");
                break;

            case MsgType.CARD:
                CardMessage cardMessage = GsonUtils.fromJson(msg.getContent(), CardMessage.class);
                // Same pattern as FILE: the contact label plus the card's name, or the label alone
                // when the content does not parse.
                content = String.format("%s%s", ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_contact), cardMessage != null ? cardMessage.getName() : "");
                break;

            case MsgType.LOCATION:
                content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_location);
                break;

            case MsgType.URL:
                URLMessage urlMessage = GsonUtils.fromJson(msg.getContent(), URLMessage.class);
                // Type 2 maps to the community hint, type 1 to the greeting-card hint and type 4
                // to a topic hint. Anything else, including a failed parse, gets the generic link
                // label plus the title, or the label alone.
                if (urlMessage != null && urlMessage.getType() == 2) {
                    content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_community);
                } else if (urlMessage != null && urlMessage.getType() == 1) {
                    content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_greetingcard);
                } else if (urlMessage != null && urlMessage.getType() == 4) {
                    // For type 4, the topic title in the saved language is preferred. The
                    // message's own title is used when the extra is missing or gives no title for
                    // that language.
                    String wowTopicTitle = null;
                    WowTopicExtra wowTopicExtra = urlMessage.getExtra(WowTopicExtra.class);
                    if (wowTopicExtra != null) {
                        wowTopicTitle = wowTopicExtra.topicTitle(LocaleManager.getSavedLanguage());
                    }
                    if (wowTopicTitle == null) {
                        wowTopicTitle = urlMessage.getTitle();
                    }
                    content = String.format("%s%s", ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_topic), wowTopicTitle);
                } else {
                    content = String.format("%s%s", ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_url), urlMessage != null ? urlMessage.getTitle() : "");
                }
                break;

            case MsgType.GIFT:
                // The gift hint is two fixed labels joined with no separator.
                content = String.format("%s%s", ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_gift), ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_gift_supprise));
                break;

            case MsgType.PHONE_VOICE:
                content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_voice_call);
                break;

            case MsgType.PHONE_VIDEO:
                content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_video_call);
                break;

            case MsgType.UNLOCK_PHOTO:
                content = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.message_hint_unlock_photo);
                break;

            case MsgType.RICH_TEXT:
                // RICH_TEXT content is HTML and is reduced to plain text.
                content = AtHtml.fromHtml(msg.getContent()).toString();
                break;
        }

        return content;
    }
}
