/*
 * Shows a gift message as a card with a localized name, a count tip and an image, and fetches the
 * gift's file through a work request. bindViews parses the content into a GiftMessage and calls
 * downloadGift automatically unless the message state is already 5. downloadGift writes state 5,
 * shows a loading dialog and submits the work. onDownloadDone hides the dialog and passes the
 * resulting file to onClickUrl, or shows a failure toast. Tapping the card runs downloadGift
 * again.
 */
package app.selmera.message.components.conversation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;

import app.selmera.base.manager.LocaleManager;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.GiftName;
import app.selmera.lib.message.bean.message.GiftMessage;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.message.R;
import app.selmera.message.bean.Menu;
import app.selmera.message.utils.MessageHelper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import workcallback.WorkListener;

public class ItemGiftView extends BaseItemView {

    private TextView giftNameText;
    private TextView giftTipText;
    private ImageView giftImage;
    /**
     * Parsed on every bind; downloadGift and its tap listener depend on it being non-null, and
     * that listener is attached only after a successful parse.
     */
    private GiftMessage giftMessage;
    private View giftWrap;
    private ArrayList<String> menuItems;

    public ItemGiftView(@NonNull Context context) {
        super(context);
    }

    public ItemGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String getGiftName(GiftMessage message) {
        // Picks the first name whose lang contains the saved language; for example, a saved "en"
        // matches an entry "en-US". If none matches, the first name is used, and a null or empty
        // list gives the fixed fallback text.
        String lang = LocaleManager.getSavedLanguage();

        if (message.getNames() == null || message.getNames().isEmpty()) {
            return "未知礼物";
        } else {
            for (GiftName name : message.getNames()) {
                if (name.getLang().contains(lang)) {
                    return name.getName();
                }
            }

            return message.getNames().get(0).getName();
        }
    }

    private void downloadGift() {
        // State 5 is written before the work is submitted, whatever the work's outcome.
        MessageHelper.updateMessageStatus(isRoom, messageId, 5);
        LoadingDialog.show(getContext());
        // The gift id string is parsed as a long, and onDownloadDone is registered as the
        // WorkListener for the result.
        AgencyWorkerRouter.submitPayWork(Long.parseLong(giftMessage.getId()), giftMessage.getUrl(), giftMessage.getMd5(), 3,
                (WorkListener) this::onDownloadDone);
    }

    private void onOpenClick(View view) {
        onContentClick();
    }

    private void onWrapClick(View view) {
        downloadGift();
    }

    /**
     * Returning true consumes the long press, so the card's click listener does not also start a
     * download.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showMenu(menuItems.toArray(new String[0]));
            return true;
        }
    };

    @Override
    protected void initView(Context context) {
        // isFromSelf picks both the layout and the background shape. Only its layout has a reply
        // button, which opens the content through onContentClick.
        FrameLayout.inflate(context, isFromSelf ? R.layout.message_item_receive_gift_view
                : R.layout.message_item_send_gift_view, this);
        giftWrap = findViewById(R.id.giftWrap);
        giftImage = (ImageView) findViewById(R.id.giftImageIv);
        giftTipText = (TextView) findViewById(R.id.giftTipTv);
        giftNameText = (TextView) findViewById(R.id.giftNameTv);
        TextView openButton = (TextView) findViewById(R.id.giftOpenBt);
        if (isFromSelf) {
            giftWrap.setBackgroundResource(R.drawable.rect_ffffff_lrb16_t2);
            TextView replyButton = (TextView) findViewById(R.id.giftReplyBt);
            openButton.setText(R.string.gift_open);
            replyButton.setOnClickListener(this::onOpenClick);
        } else {
            giftWrap.setBackgroundResource(R.drawable.rect_ffffff_ltb16_r2);
            ImageView failIcon = (ImageView) findViewById(R.id.giftFailIv);
            openButton.setText(R.string.gift_click);
        }
    }

    private void onDownloadDone(Data data) {
        LoadingDialog.dismiss();
        // Success is read from the worker's output flag, defaulting to false when it is absent, so
        // missing output counts as a failure.
        if (data.getBoolean("worker_out_is_success", false)) {
            String filePath = data.getString("worker_out_data");
            File file = new File(filePath);
            // If the output path is a directory, the first entry returned by listFiles is used as
            // the gift file.
            File giftFile = file.isDirectory() ? file.listFiles()[0] : file;
            onClickUrl(giftFile.getAbsolutePath());
        } else {
            ToastUtils.showRes(R.string.call_show_load_failed);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindViews() {
        // The only menu entry is Delete, built before parsing, so it is set even when the bind
        // returns early.
        menuItems = new ArrayList<>();
        menuItems.add(Menu.Delete.menu());
        giftMessage = GsonUtils.fromJson(content, GiftMessage.class);
        // Null names also end the bind, so getGiftName's fallback for a null list is never reached
        // from here.
        if (giftMessage == null || giftMessage.getNames() == null) {
            return;
        }
        giftNameText.setText(getGiftName(giftMessage));
        // The count is formatted into the gift_receive_tip string.
        giftTipText.setText(getContext().getString(R.string.gift_receive_tip, giftMessage.getCount()));
        Glide.with(this)
                .load(giftMessage.getImage())
                .placeholder(R.drawable.icon_placeholder_gift)
                .into(giftImage);
        giftWrap.setOnLongClickListener(longClickListener);
        giftWrap.setOnClickListener(this::onWrapClick);
        MessageHelper.setMessageExtra(isRoom, messageId, null);
        // 下载礼物
        if (messageState != 5) {
            // Because downloadGift writes state 5 first, this automatic download is skipped on
            // later binds once the bound state reflects that write.
            downloadGift();
        }
    }
}
