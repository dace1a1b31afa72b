/*
 * Shows a bottom sheet listing share targets in a horizontal row and performs the one the user
 * taps. setShare builds one item map per share target whose data is present in the Share, each
 * holding "icon", "des" and "tag", and the adapter draws these while onItemClick switches on
 * "tag". Callers configure the dialog through chained setters, and setCallback must run before
 * setShare because setShare reads the callback when choosing items. Without a callback, the friend
 * target builds a URLMessage on an RxJava io thread, caching a downloaded thumbnail, then routes
 * to the recent-friend screen. Every tap dismisses the dialog after starting its action.
 */
package app.selmera.base.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.R;
import app.selmera.base.bean.share.Share;
import app.selmera.base.bean.share.ShareData;
import app.selmera.base.manager.ShareHelper;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.util.BitmapUtil;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.lib.message.bean.message.URLMessage;
import app.selmera.router.RouterNavigation;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialog extends BottomSheetDialog {

    /**
     * Values stored under "tag" in each item map; the share-to-friend item uses tag 0, which has
     * no constant here.
     */
    public static final int TYPE_COPY_LINK = 1;
    public static final int TYPE_FACEBOOK = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final int TYPE_FRIENDS_EXTRA = 4;

    private static final String copyLinkKey = "copyLink";
    private static final String systemKey = "system";
    private static final String facebookKey = "facebook";
    private List<Map<String, Object>> items;
    private RecyclerView recyclerView;
    private ShareItemAdapter adapter;
    private Button cancelButton;
    private FacebookCallback facebookCallback;
    private CallbackManager callbackManager;
    private ShareCallback callback;
    private Share share;
    private Activity activity;
    private Fragment fragment;
    private int shareType;


    public ShareDialog(@NonNull Activity context) {
        super(context);
        activity = context;
        initView();
    }

    public ShareDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;
        initView();
    }

    /**
     * Called by both constructors before any setter runs, so items is still null and the adapter
     * starts empty until setShare hands it data through setNewData.
     */
    private void initView() {
        setContentView(R.layout.base_dialog_shard_car);
        recyclerView = findViewById(R.id.base_dialog_shard_list);
        cancelButton = findViewById(R.id.base_dialog_canel_button);
        cancelButton.setOnClickListener(this::onCancelClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShareItemAdapter(R.layout.base_shard_item, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Title, description and url are always set; an image is added only when img starts with
     * "http". Any exception inside the try, including a null img, is printed and the message is
     * still returned without an image path.
     */
    private URLMessage buildMessage(ShareData shareData) throws Exception{
        URLMessage urlMessage = new URLMessage();
        urlMessage.setTitle(share.friends.title);
        urlMessage.setDescription(share.friends.getDescOrContent());
        urlMessage.setUrl(share.friends.url);
        try {
            if (shareData.img.startsWith("http")) {
                FileDownloader downloader = new FileDownloader(share.friends.img);
                File file = downloader.download("image/*");
                // A missing or zero-length download yields a text-only message rather than an
                // error.
                if (!file.exists() || file.length() == 0) {
                    return urlMessage;
                }
                byte[] data = BitmapUtil.compressPathToBytes(file.getAbsolutePath());
                // The cache file is named by the MD5 of the compressed bytes, so the same image
                // always maps to the same file and thumbnail key.
                String md5 = Md5Utils.md5(data);
                File localImageFile = FileUtils2.createCacheFile(getContext(), md5 + ".jpg");
                FileUtils2.writeBytes(data, localImageFile);
                DatabaseManager.getChatRepository().saveThumbnailBytes(data, localImageFile.getAbsolutePath(), md5);
                urlMessage.setImagePath(localImageFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlMessage;
    }

    /**
     * Success consumer of the friend-share chain; it runs on the io thread because the chain has
     * no observeOn.
     */
    private static void launchShareActivity(URLMessage urlMessage) throws Exception {
        RouterNavigation.openRecentFriend(createRoomBundle(), createMessageBundle(urlMessage));
    }

    /**
     * Error consumer of the same chain; a failure is only logged and nothing is shown to the user.
     */
    private static void onShareError(Throwable throwable) throws Exception {
        LogUtils.logError("转发消息失败:" + throwable.getMessage());
    }

    /**
     * position indexes items, which setShare keeps as the same list the adapter shows; the "tag"
     * value is unboxed to pick the branch.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Map<String, Object> item = items.get(position);
        int productShareType = (int) item.get("tag");
        switch (productShareType) {
            case TYPE_COPY_LINK: {
                ClipData clip = ClipData.newPlainText("text", share.copyLink.url);
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(clip);
                ToastUtils.showRes(R.string.base_copied);
                break;
            }
            case TYPE_FACEBOOK: {
                // With a fragment set, the share is started from the fragment so the result is
                // delivered there; callbackManager and facebookCallback are whatever the setters
                // supplied.
                if (null == fragment) {
                    ShareHelper.shareLinkFromActivity(activity, share.facebook.title, share.facebook.getDescOrContent(), share.facebook.url, callbackManager, facebookCallback, 18214);
                } else {
                    ShareHelper.shareLinkFromFragment(fragment, share.facebook.title, share.facebook.getDescOrContent(), share.facebook.url, callbackManager, facebookCallback, 18214);
                }
                break;
            }
            case TYPE_SYSTEM: {
                if (share.default_ == null) {
                    Log.e("e", "shard is null");
                }
                // shareType 1, 3 or 4 sends url, text, title and image together; any other value,
                // including the default 0, sends one string. Example: shareType 2 with an empty
                // description shares just default_.url.
                if (1 == shareType || TYPE_SYSTEM == shareType || 4 == shareType) {
                    ShareHelper.shareTextWithTitle(getContext(), share.default_.url, share.default_.getDescOrContent(), share.default_.title, share.default_.img);
                } else {
                    String content = TextUtils.isEmpty(share.default_.getDescOrContent()) ? share.default_.url : share.default_.getDescOrContent();
                    ShareHelper.shareText(getContext(), content);
                }
                break;
            }
            // Friend item. A registered callback takes precedence; otherwise just emits
            // share.friends, map runs buildMessage on the io thread and the result opens the
            // friend picker.
            case 0: {
                if (callback != null) {
                    callback.onShare();
                } else {
                    Observable.just(share.friends)
                            .map(this::buildMessage)
                            .subscribeOn(Schedulers.io())
                            .subscribe(ShareDialog::launchShareActivity,
                                    ShareDialog::onShareError);
                }
                break;
            }
        }
        // Runs for every tag, so the dialog closes immediately while the Rx work may still be
        // running.
        dismiss();
    }

    /**
     * Fixed flags passed as the first bundle to RouterNavigation.openRecentFriend.
     */
    private static Bundle createRoomBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasRoom", true);
        bundle.putBoolean("withSel", true);
        return bundle;
    }

    /**
     * The message travels under the "urlMessage" key, which requires URLMessage to be Parcelable.
     */
    private static Bundle createMessageBundle(URLMessage urlMessage) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("urlMessage", urlMessage);
        return bundle;
    }

    /**
     * Replaces only the list onItemClick reads; the adapter keeps its current data, and a later
     * setShare overwrites this list.
     */
    public ShareDialog setItems(List<Map<String, Object>> items) {
        this.items = items;
        return this;
    }

    public ShareDialog setFacebookCallback(FacebookCallback facebookCallback) {
        this.facebookCallback = facebookCallback;
        return this;
    }

    public ShareDialog setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
        return this;
    }

    public ShareDialog setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public ShareDialog setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareDialog setCallback(ShareCallback callback) {
        this.callback = callback;
        return this;
    }


    /**
     * Items are added in a fixed order: friend, copy link, Facebook, system. Each except friend
     * needs a non-null section with a non-empty url. Example: a Share with only copyLink.url set
     * yields one item, tag 1.
     */
    public ShareDialog setShare(Share share) {
        this.share = share;
        List<java.util.Map<String, Object>> items = new ArrayList<>();
        // The friend item also appears when a callback is already set, which is why setCallback
        // has to be called first.
        if (share.friends != null || callback != null) {
            Map<String, Object> itemFriend = new HashMap<>();
            itemFriend.put("icon", R.drawable.web_ic_shard);
            itemFriend.put("des", this.getContext().getResources().getString(R.string.web_share_to_friend));
            itemFriend.put("tag", 0);
            items.add(itemFriend);
        }
        if (share.copyLink != null && !TextUtils.isEmpty(share.copyLink.url)) {
            Map<String, Object> itemLink = new HashMap<>();
            itemLink.put("icon", R.drawable.web_ic_link);
            itemLink.put("des", this.getContext().getResources().getString(R.string.web_copy_url));
            itemLink.put("tag", TYPE_COPY_LINK);
            items.add(itemLink);
        }

        if (share.facebook != null && !TextUtils.isEmpty(share.facebook.url)) {
            Map<String, Object> itemFacebook = new HashMap<>();
            itemFacebook.put("icon", R.drawable.base_ic_facebook);
            itemFacebook.put("des", "Facebook");
            itemFacebook.put("tag", TYPE_FACEBOOK);
            items.add(itemFacebook);
        }
        if (share.default_ != null && !TextUtils.isEmpty(share.default_.url)) {
            Map<String, Object> itemSystem = new HashMap<>();
            itemSystem.put("icon", R.drawable.base_ic_system);
            itemSystem.put("des", this.getContext().getResources().getString(R.string.base_system_share));
            itemSystem.put("tag", TYPE_SYSTEM);
            items.add(itemSystem);
        }
        this.items = items;
        // Items and the adapter now hold the same list, keeping positions in onItemClick aligned
        // with what is shown.
        adapter.setNewData(items);
        return this;
    }

    public interface ShareCallback {
        void onShare();
    }

    private class ShareItemAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

        public ShareItemAdapter(int layoutResId, @Nullable List<Map<String, Object>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Map<String, Object> map) {
            helper.setImageResource(R.id.dialog_list_item_icon, (int) map.get("icon"));
            helper.setText(R.id.dialog_list_item_des, (String) map.get("des"));
        }
    }
}
