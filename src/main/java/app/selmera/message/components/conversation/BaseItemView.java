/*
 * Abstract base for one chat message row: bind() copies a cursor row into public fields, or keeps
 * the previous values when the cursor is null, and then subclasses draw them in bindViews(). The
 * long-press menu is placed from the last raw touch point recorded in dispatchTouchEvent. Its
 * choices lead to copy, forward, re-edit, delete, take-back and hook methods, many of them through
 * the ChatActionListener passed to bind. Attaching to a window registers with EventBus when
 * needsEventBus() allows it and starts a fresh CompositeDisposable; detaching unregisters and
 * disposes it, which also cancels a pending take-back timeout. Bubble backgrounds are either
 * built-in drawables or a nine-patch image returned by pay work for the product, with text colors
 * taken from the product's extra JSON.
 */
package app.selmera.message.components.conversation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.manager.LanguageDetector;
import app.selmera.base.mvp.ui.component.CommonDialog;
import app.selmera.base.ninebitmap.NinePatchChunk;
import app.selmera.base.util.ServerTimeHelper;
import app.selmera.base.util.UIUtil;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.LoadingDialog;
import app.selmera.base.view.MenuPopupManager;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Production;
import app.selmera.database.loader.MessageLoader;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib_agency.work.AgencyWorkerRouter;
import app.selmera.message.R;
import app.selmera.message.bean.Menu;
import app.selmera.message.manager.AudioPlayManager;
import app.selmera.message.utils.MessageHelper;
import app.selmera.umeng.lib.util.UmengAnalysisHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import listener.ChatActionListener;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import app.selmera.router.RouterNavigation;

public abstract class BaseItemView extends FrameLayout {
    /**
     * Used with String.matches, so the whole string must fit: an optional http or https scheme,
     * optional user:password@, a dotted four-number host or a dotted name ending in letters, an
     * optional port of up to five digits, then optional path or query text with no whitespace.
     * "example.com/a" matches; "hello world" does not.
     */
    private static final String URL_PATTERN = "(https?://)?(\\w+(:\\w+)?@)?(([0-9]{1,3}(\\.[0-9]{1,3}){3})|(([a-zA-Z0-9\\-]+\\.)+([a-zA-Z]+)))(:[0-9]{1,5})?([/\\?][^\\s]*)*";
    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000, which still fits in int before it is widened to long.
     */
    protected final static long oneWeekMillis = 7 * 24 * 3600 * 1000;
    protected final static long threeDayMillis = 3 * 24 * 3600 * 1000;
    public long messageId;
    public String senderId;
    public String peerId;
    public long sendTime;
    public int messageType;
    public String content;
    public String mediaUrl;
    public String displayName;
    public String remark;
    public String chatId;
    public boolean isRoom;
    public int messageState;
    public boolean isFromSelf;
    public int position;
    /**
     * Replaced on every attach and disposed on detach, so work added while detached is not
     * cancelled by a later detach.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    protected String currentUserId;
    protected boolean isNightMode;
    private ChatActionListener listener;
    /**
     * Reused buffer for getLocationOnScreen, so showMenu allocates nothing per call.
     */
    private int[] screenLocation = new int[2];
    private MenuPopupManager.DismissListener dismissListener;
    protected long productId;
    protected int displayMode = 0;
    /**
     * Raw screen coordinates of the latest touch, which showMenu uses as the popup anchor.
     */
    private int touchX, touchY;

    public BaseItemView(@NonNull Context context) {
        this(context, null);
    }

    public BaseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // isFromSelf comes only from the XML attribute and defaults to false; bind never changes
        // it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.message_ItemView);
        isFromSelf = typedArray.getBoolean(R.styleable.message_ItemView_message_isfrom, false);
        typedArray.recycle();
        isNightMode = UIUtil.isSupportedDevice();
        // initView runs inside this constructor, before any subclass field initializers have run,
        // so implementations must not depend on subclass fields.
        initView(context);
    }

    protected abstract void initView(Context ctx);

    /**
     * Called at the end of every bind, after the fields have been filled.
     */
    protected abstract void bindViews();

    /**
     * Read on both attach and detach, so an override must return the same value each time or
     * register and unregister will not pair up.
     */
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before dispatch so the position is already stored when a long-press handler
        // calls showMenu.
        touchX = (int) ev.getRawX();
        touchY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Context fields and the listener are always set; the message fields change only when a cursor
     * is given.
     */
    public void bind(Cursor c, boolean isRoom, String chatId, String peerId, int position,
                     ChatActionListener listener) {
        this.isRoom = isRoom;
        this.chatId = chatId;
        this.peerId = peerId;
        this.position = position;
        currentUserId = AppPreferences.getInstance().getNowUserId();
        this.listener = listener;
        // A null cursor leaves the message fields from the previous bind in place and only
        // redraws.
        if (c != null) {
            bindCursor(c);
        } else {
            bindViews();
        }
    }

    private void bindCursor(Cursor c) {
        // Each column is read by name from the current cursor row, so the caller must have moved
        // the cursor to the right position first.
        messageId = c.getLong(c.getColumnIndex("_id"));
        messageType = c.getInt(c.getColumnIndex("MESSAGE_TYPE"));
        senderId = c.getString(c.getColumnIndex(MessageLoader.SENDER_ID));
        content = c.getString(c.getColumnIndex(MessageLoader.MESSAGE_CONTENT));
        sendTime = c.getLong(c.getColumnIndex(MessageLoader.SEND_TIME));
        mediaUrl = c.getString(c.getColumnIndex(MessageLoader.MEDIA_URL));
        String nickname = c.getString(c.getColumnIndex(MessageLoader.DISPLAY_NAME));
        String remark = c.getString(c.getColumnIndex(MessageLoader.REMARK));
        this.productId = c.getLong(c.getColumnIndex(MessageLoader.PRODUCT_ID));
        this.displayName = nickname;
        // A non-empty REMARK column takes the place of the display name; otherwise the nickname
        // stays.
        if (!TextUtils.isEmpty(remark)) {
            this.displayName = remark;
        }
        messageState = c.getInt(c.getColumnIndex(MessageLoader.MESSAGE_STATE));
        // The remark field is then filled from the M_SMS_TYPE column, not from the REMARK column
        // read above.
        this.remark = c.getString(c.getColumnIndex(MessageLoader.M_SMS_TYPE));
        bindViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (needsEventBus()) {
            EventBusHelper.register(this);
        }
        // A disposed CompositeDisposable disposes anything added to it at once, so a new one is
        // made for each attach.
        disposables = new CompositeDisposable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (needsEventBus()) {
            EventBusHelper.unregister(this);
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Guards time <= 0, then compares the age with server time. Example: an age of 3 days
     * (259,200,000 ms) is under 604,800,000, so the result is true.
     */
    protected boolean isWithinOneWeek(long time) {
        return time > 0
                && ServerTimeHelper.getInstance().getServerTime() - time < oneWeekMillis;
    }

    /**
     * True unless the state is 103 or the message is more than a week old.
     */
    protected boolean isEditable() {
        return messageState != 103 && !isOverWeek();
    }

    /**
     * Only the sender can take a message back, only in states 3, 5 or 103, and only before the
     * recall window set by isRecallExpired ends.
     */
    protected boolean canTakeBack() {
        return isFromCurrentUser()
                && (messageState == 3 || messageState == 5
                || messageState == 103) && !isExpired();
    }

    protected boolean isExpired() {
        return app.selmera.remote.util.MessageHelper.isRecallExpired(sendTime);
    }

    protected boolean isFromCurrentUser() {
        return !TextUtils.isEmpty(senderId) && senderId.equals(currentUserId);
    }

    /**
     * True only when text translation is on, the text is detected as foreign, and the whole text
     * is not a URL as defined by URL_PATTERN.
     */
    protected boolean isLink(String content) {
        return AppPreferences.getInstance().isTextTranslation()
                && LanguageDetector.isForeignText(content)
                && !content.matches(URL_PATTERN);
    }

    protected boolean isShareable() {
        return messageState != 103 && !isOverWeek();
    }

    /**
     * No guard for zero: a sendTime of 0 counts as older than a week.
     */
    protected boolean isOverWeek() {
        return ServerTimeHelper.getInstance().getServerTime() - sendTime > oneWeekMillis;
    }

    protected boolean isCardType() {
        return messageType == 22;
    }

    /**
     * The dialog's view argument is not used; this sends first and then runs the callback.
     */
    private void resendThen(Callback2 callback, View v) {
        MessageHelper.sendMessage(isRoom, messageId);
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Goes on only for types 1, 3 or 8, for rooms, or when the peer is not allowed; otherwise
     * nothing is sent and the callback is not run.
     */
    protected void resend(Callback2 callback) {
        if ((1 == messageType || 3 == messageType
                || 8 == messageType || isRoom
                || !MessageHelper.isAllowed(peerId))) {
            // Type 4 gets here only in a room or with a peer that is not allowed, and it asks for
            // confirmation first; every other case resends at once.
            if (4 == messageType) {
                new CommonDialog(getContext())
                        .noTitle()
                        .setMessage(R.string.message_resend_news)
                        .setNegative(R.string.base_cancel)
                        .setPositive(R.string.base_resend, v -> resendThen(callback, v))
                        .show();
            } else {
                MessageHelper.sendMessage(isRoom, messageId);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }
    }

    /**
     * Compares the chosen label with each Menu entry's menu() text; a label that matches none does
     * nothing.
     */
    private void onMenuItemClick(String[] menus, View v, int menuPosition, int itemPosition) {
        String menuName = menus[itemPosition];
        if (menuName.equals(Menu.Collect.menu())) {
            MessageHelper.enqueueCollect(isRoom, messageId, null);
        } else if (menuName.equals(Menu.Copy.menu())) {
            copySelectedText();
        } else if (menuName.equals(Menu.Forward.menu())) {
            RouterNavigation.openRecentFriend(buildForwardBundle(), buildMessageBundle());
        } else if (menuName.equals(Menu.ReSend.menu())) {
            // The ReSend entry does not send again; it hands the message back to the listener for
            // re-editing.
            if (listener != null) {
                listener.reEdit(isRoom, messageId, messageType, content);
            }
        } else if (menuName.equals(Menu.Delete.menu())) {
            confirmDelete();
        } else if (menuName.equals(Menu.TakeBack.menu())) {
            showTakeBackDialog();
        } else if (menuName.equals(Menu.Recognize.menu())) {
            onRecognize();
        } else if (menuName.equals(Menu.PictureEditor.menu())) {
            onPictureEdit();
        }
    }

    /**
     * Empty hooks that subclasses override for their own menu entries.
     */
    protected void onPictureEdit() {
    }

    protected void onRecognize() {
    }

    //发起转发的bundle参数
    private Bundle buildForwardBundle() {
        // Extra arguments for the recent-friend picker: both flags are set to true.
        Bundle bundle = new Bundle();
        //启用选择群
        bundle.putBoolean("hasRoom", true);
        bundle.putBoolean("withSel", true);
        return bundle;
    }

    protected void confirmDelete() {
        new BottomMenuDialog(getContext())
                .setTitleRes(R.string.message_delete_msg)
                .setDeleteButton(R.string.base_sure, v -> onDeleteConfirmed(v))
                .show();
    }

    /**
     * Deletes and refreshes first, then stops any audio playback.
     */
    private void onDeleteConfirmed(View v) {
        MessageHelper.deleteMessageAndRefresh(isRoom, chatId, peerId, messageId);
        AudioPlayManager.getInstance().stop();
    }

    protected void showTakeBackDialog() {
        new BottomMenuDialog(getContext())
                .setTitleRes(R.string.message_take_back_ask)
                .setDeleteButton(R.string.base_sure, v -> takeBack(v))
                .show();
    }

    /**
     * Checks expiry again, because time can pass while the confirm sheet is open.
     */
    private void takeBack(View v) {
        if (app.selmera.remote.util.MessageHelper.isRecallExpired(sendTime)) {
            ToastUtils.showRes(R.string.can_not_take_back);
            return;
        }
        // Looks up the stored record by messageId and sends the take-back notice for it.
        app.selmera.remote.util.MessageHelper.sendTakeBackNotice(DatabaseManager.getProfileRepository().findById(messageId));
        LoadingDialog.showLoading(getContext(), false);
        // Waits 15 seconds for the success event; onTakeBackSuccessful clears this timer if key
        // 2064 arrives first.
        disposables.add(Observable.timer(15, TimeUnit.SECONDS).subscribe(l -> {
            onTakeBackTimeout(l);
        }));
    }

    /**
     * Checks the stored recall state when the timer fires, so a recall recorded without the event
     * still avoids the failure toast; the loading dialog closes either way.
     */
    private void onTakeBackTimeout(Long l) throws Exception {
        if (!app.selmera.remote.util.MessageHelper.isMessageRecalled(isRoom, messageId)) {
            ToastUtils.showRes(R.string.message_take_back_fail);
        }
        LoadingDialog.dismissLoading();
    }

    public void showMenu(String... menus) {
        getLocationOnScreen(screenLocation);

        // Example with the view's top at screen y 500 and height 200: a touch at 800 gives 700,
        // one at 450 gives 500, and one at 600 gives 600 minus 20dp in pixels.
        int y = 0;
        if (touchY > screenLocation[1] + getBottom() - getTop()) {
            y = screenLocation[1] + getBottom() - getTop();
        } else if (touchY < screenLocation[1]) {
            y = screenLocation[1];
        } else {
            y = touchY - ScreenUtil2.dpToPxWithContext(getContext(), 20.0F);
        }
        // Uses the shared popup manager singleton, so a newly shown menu replaces any other one;
        // clicks go back through onMenuItemClick with the same labels array.
        MenuPopupManager.getInstance().builder
                .attach(this, 0)
                .setMenus(menus)
                .setLocation(touchX, y)
                .setOnItemClickListener((v, mPosition, iPosition) -> onMenuItemClick(menus, v, mPosition, iPosition))
                .setDismissListener(dismissListener)
                .show();
    }

    public void dismissMenu() {
        MenuPopupManager.getInstance().dismiss();
    }

    protected boolean isSelectable() {
        return false;
    }

    protected String getSelectText() {
        return null;
    }

    /**
     * The base getSelectText returns null, so nothing is copied unless a subclass returns text.
     */
    protected void copySelectedText() {
        String text = getSelectText();
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("CAMChat", text);
            cmb.setPrimaryClip(clip);
            ToastUtils.showText(ResourceUtil.getStringWithContext(getContext(), R.string.message_copy_tip));
        }
    }

    /**
     * These handlers only forward to the listener method named in each body and do nothing when no
     * listener is bound.
     */
    protected void onClickUrl(String url) {
        if (listener != null) {
            listener.playGift(url);
        }
    }

    protected void onStatusClick() {
        if (listener != null) {
            listener.translate(messageId, content);
        }
    }

    protected void onContentClick() {
        if (listener != null) {
            listener.openAlbum();
        }
    }

    protected void onNameClick(String url) {
        if (listener != null) {
            listener.openPay(url);
        }
    }

    protected void onStateChanged(int state) {
        if (listener != null) {
            listener.openPanel(state);
        }
    }

    protected void onTextSelect(String text, int position2, int length) {
        if (listener != null) {
            listener.unlock(messageId, text, position2, length);
        }
    }

    /**
     * 举报解锁
     *
     * @param unlocked 是否成功
     */
    public void reportUnlock(boolean unlocked, boolean photo) {
        // Sends an "unlock" analytics event with sender, receiver, a type chosen by the photo
        // flag, and a yes or no result.
        Map<String, String> params = new HashMap<>();
        params.put("send", peerId);
        params.put("receive", currentUserId);
        params.put("type", photo ? "pay_video" : "pay_photo");
        params.put("unlocked", unlocked ? "yes" : "no");
        UmengAnalysisHelper.trackEventWithMap(getContext(), "unlock", params);
    }

    @SafeVarargs
    protected final void unlockAndApply(View view, Pair<View, Integer>... colors) {
        // A productId of 0 means no product, so the default bubble is applied at once without any
        // work.
        if (productId != 0) {
            WorkCallback callback = new WorkCallback(this, view, colors);
            AgencyWorkerRouter.submitPayWork(productId, null, null, 1, callback);
        } else {
            applyBubbleBackground(null, view, colors);
        }
    }

    /**
     * Static entry point that passes worker output on to the given instance's private handler.
     */
    public static void dispatchWorkerOutput(BaseItemView instance, View view, Pair[] colorIds, Data outputData) {
        instance.handleWorkerOutput(view, colorIds, outputData);
    }

    private void handleWorkerOutput(View view, Pair[] colorIds, Data outputData) {
        // An immediate result applies the returned path now; otherwise only a success flag
        // triggers a profile repository change notice, and a failure changes nothing.
        boolean isImmediately = outputData.getBoolean("worker_out_is_immediately", false);
        if (isImmediately) {
            applyBubbleBackground(outputData.getString("worker_out_data"), view, colorIds);
        } else if (outputData.getBoolean("worker_out_is_success", false)) {
            DatabaseManager.getProfileRepository().notifyChanged(getContext());
        }
    }

    @SafeVarargs
    private void applyBubbleBackground(String bgPath, View view, Pair<View, Integer>... textViews) {
        // With no image path, the drawable is chosen by side and isNightMode, and each TextView in
        // the pairs gets the color resource from its Integer.
        if (TextUtils.isEmpty(bgPath)) {
            int resId;
            if (isFromSelf) {
                resId = isNightMode ? R.drawable.rect_ffffff_ltb16_r2 : R.drawable.rect_ffffff_lrb16_t2;
            } else {
                resId = isNightMode ? R.drawable.rect_fcebf1_lrb16_t2 : R.drawable.rect_fcebf1_ltb16_r2;
            }
            view.setBackgroundResource(resId);

            if (textViews.length == 0) {
                return;
            }
            for (Pair<View, Integer> pair : textViews) {
                if (pair.first instanceof TextView) {
                    ((TextView) pair.first).setTextColor(ResourceUtil.getColor2(pair.second));
                }
            }
            return;
        }
        // A directory path is replaced by its first listed entry, but only when that entry is a
        // file.
        File file = new File(bgPath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files.length > 0 && !files[0].isDirectory()) {
                bgPath = files[0].getAbsolutePath();
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(bgPath);
        NinePatchDrawable drawable = NinePatchChunk.create9PatchDrawable(getContext(), bitmap, null);
        //针对9开图，设置真实显示的大小
        NinePatchChunk.checkBubbleSize(getContext(), drawable);
        view.setBackground(drawable);
        // With no pairs to color, the production lookup below is skipped.
        if (textViews.length == 0) {
            return;
        }
        //查询整套数据
        Production production = DatabaseManager.getTagRepository().getProduction(productId, 1);
        // The product's extra JSON is read again to find a text color for the bubble.
        if (production != null && !TextUtils.isEmpty(production.getExtra())) {
            try {
                JSONObject object = new JSONObject(production.getExtra());
                if (object.has("textColor")) {
                    String color = object.getString("textColor");
                    // Strips every character that is not a letter or digit; for example, "
                    // #80FF3366 " becomes "80FF3366", which has 8 characters and is parsed as
                    // ARGB.
                    color = color.replaceAll("[^a-zA-Z0-9]", "");
                    // Any other length returns early, so the text colors stay as they are and the
                    // defaults below are not applied.
                    if (color.length() != 6 && color.length() != 8) {
                        return;
                    }
                    for (Pair<View, Integer> pair : textViews) {
                        if (pair.first instanceof TextView) {
                            ((TextView) pair.first).setTextColor(Color.parseColor("#" + color));
                        }
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //默认配置
        for (Pair<View, Integer> view1 : textViews) {
            // Reached when there is no production, no extra, no textColor key, or a JSON error.
            if (view1.first instanceof TextView) {
                ((TextView) view1.first).setTextColor(ResourceUtil.getColor2(view1.second));
            }
        }
    }

    /**
     * Describes one message to forward: its id in a one-item array, whether it is from a room, and
     * its type.
     */
    private Bundle buildMessageBundle() {
        Bundle bundle = new Bundle();
        bundle.putLongArray("messageIds", new long[]{messageId});
        bundle.putBoolean("isRoom", isRoom);
        bundle.putInt("type", messageType);
        return bundle;
    }

    /**
     * Stored and handed to each popup that showMenu builds later.
     */
    protected void setDismissListener(MenuPopupManager.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface Callback2 {
        void onComplete();
    }

    /**
     * Dismisses the loading dialog shown by takeBack.
     */
    @Subscribe
    public void onTakeBackSuccessful(EventBusHelper.EventMessage e) {
        // Only the event with key 2064 ends the take-back wait. Clearing also cancels the
        // timeout, and the composite stays usable for later take-backs.
        if (e.key == 2064) {
            LoadingDialog.dismissLoading();
            if (disposables != null) {
                disposables.clear();
            }
        }
    }
}
