/*
 * Builds the shared base for emoji grid pages: a square-celled RecyclerView grid, a long-press
 * preview popup, and a background job that downloads an emoji GIF and records it in the database.
 * Construction runs initView, which inflates the subclass layout, binds views, sizes cells from
 * the screen width and column count, installs the adapter, and then hands off to setupContent.
 * Each cell is bound by the adapter calling the subclass's bindItem with a string item. The popup
 * field is shared between showBigImagePopup, which replaces it, and dismissPopup, which closes it.
 */
package app.selmera.message.components.emoji;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.manager.StoragePaths;
import app.selmera.base.network.FileDownloader;
import app.selmera.base.util.BitmapUtil;
import app.selmera.base.util.CachePathUtil;
import app.selmera.base.util.EmptyViewFactory;
import app.selmera.comp.base.util.FileUtils2;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.bean.Emoji;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.Md5Utils;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.utils.MessageHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class BaseEmojiGridView extends FrameLayout {
    @BindView(R2.id.emoji_list_rv)
    protected RecyclerView emojiListRv;
    /**
     * Side length in pixels of every square cell: the screen width divided by getColumnCount(),
     * for example 1080 / 4 = 270.
     */
    protected int itemWidth;
    protected ViewGroup.LayoutParams itemLayoutParams;
    protected EmojiAdapter adapter;
    protected EmojiActionListener listener;
    /**
     * The most recent preview popup; each long press overwrites it, so dismissPopup only closes
     * the latest one.
     */
    private PopupWindow popupWindow;

    public BaseEmojiGridView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseEmojiGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseEmojiGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Uses -1 as the default-catalog marker, which downloadEmoji maps to storage type 1.
     */
    protected BaseEmojiGridView useDefaultCatalog() {
        setCatalogId(-1L);
        return this;
    }

    /**
     * In this class the id is not stored; the method only returns this for call chaining.
     */
    protected BaseEmojiGridView setCatalogId(long catalogId) {
        return this;
    }

    protected  void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Runs inside the superclass constructor, before any subclass field initializers. A subclass
     * field that setupContent assigns must not have an initializer of its own, or that initializer
     * would overwrite the value once this constructor returns.
     */
    protected void initView(Context context) {
        // The layout has to be inflated before ButterKnife.bind, because binding looks up
        // emoji_list_rv inside it.
        inflate(context, getLayoutRes(), this);
        ButterKnife.bind(this);
        itemWidth = ScreenUtil2.getSystemScreenWidthWithContext(context) / getColumnCount();
        itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        emojiListRv.setLayoutManager(new GridLayoutManager(context, getColumnCount()));
        adapter = new EmojiAdapter();
        // The footer has to be attached before setAdapter so the first layout already includes it.
        if (hasFooter()) {
            adapter.setFooterView(EmptyViewFactory.createPlaceholder(context));
        }
        emojiListRv.setAdapter(adapter);
        setupContent(context);
    }

    public BaseEmojiGridView setListener(EmojiActionListener listener) {
        this.listener = listener;
        return this;
    }

    protected abstract int getColumnCount();

    protected abstract int getAdapterLayoutRes();

    protected abstract int getLayoutRes();

    protected abstract void setupContent(Context context);

    protected abstract void bindItem(Context context, BaseViewHolder helper, String emoji);

    protected boolean hasFooter() {
        return false;
    }

    /**
     * Maps catalogId -1 to type 1 and any other id to type 2, then runs the download on the RxJava
     * io scheduler without waiting for a result.
     */
    protected void downloadEmoji(String url, long catalogId) {
        int type = (catalogId == -1L) ? 1 : 2;
        Observable.create(emitter -> downloadEmojiGif(url, type, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Looks up every stored row for this url and type and downloads the file of the first row. The
     * file is copied into the GIF directory under its MD5 hash, and then each row is filled with
     * that file's path, size, dimensions, content type and thumbnail bytes and saved again.
     */
    private static void downloadEmojiGif(String url, int type, ObservableEmitter emitter) throws Exception {
        try {
            List<Emoji> emojiList = DatabaseManager.getMessageRepository().findEmojis(url, type);
            // When no row matches, the method returns without downloading and without posting an
            // event.
            if(emojiList == null || emojiList.isEmpty())
                return;
            final FileDownloader downloader = new FileDownloader(emojiList.get(0).getUrl(), null);
            downloader.setTag("re-emoji-gifs");
            File emojiFile = downloader.download("image/*");
            String md5 = Md5Utils.md5File(emojiFile);
            String ext = BitmapUtil.getExtension(emojiFile.getAbsolutePath());
            // Files are named by content as md5.ext, so the same image downloaded twice lands on
            // one path.
            File finalFile = CachePathUtil.toFileInDir(StoragePaths.getGifDir(), md5 + "." + ext);
            // Copies only when no file with a matching MD5 already exists at the target path.
            if(!MessageHelper.isFileMd5Match(finalFile, md5)) {
                FileUtils2.copyFile(emojiFile, finalFile);
            }
            for (Emoji emoji : emojiList) {
                emoji.setContentType(FileUtils2.getContentType(finalFile.getAbsolutePath(), "image/jpeg"));
                emoji.setMd5(md5);
                int[] widthHeight = BitmapUtil.getFileSize(finalFile.getAbsolutePath());
                emoji.setPath(finalFile.getAbsolutePath());
                emoji.setSize((int) finalFile.length());
                // Files larger than 22 * 1024 = 22528 bytes store compressed thumbnail bytes. For
                // example, a 30000-byte GIF is compressed, while a 20000-byte one is stored as
                // read.
                emoji.setImage(finalFile.length() > 22 * 1024 ? BitmapUtil.compressFileThumbBytes(finalFile) : FileUtils2.readFileBytes(finalFile.getAbsolutePath()));
                emoji.setWidth(widthHeight[0]);
                emoji.setHeight(widthHeight[1]);
                emoji.setAttachmentId(md5);
                DatabaseManager.getMessageRepository().saveEmoji(emoji);
            }
            // Posts event key 28 after a catalog download (type 2) and key 27 after a
            // default-catalog download (type 1).
            if(2 == type) {
                EventBusHelper.postEvent(28);
            } else {
                EventBusHelper.postEvent(27);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 长按显示大图
     */
    protected void showBigImagePopup(View view) {
        // Reads the tag that bindItem stores on each cell.
        String content = (String) view.getTag(R.id.message_click_content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The add and delete action cells have no image to preview.
        if ("option_add".equals(content) || "option_delete".equals(content)) {
            return;
        }
        View bigImageView = LayoutInflater.from(getContext()).inflate(R.layout.message_popup_message_bigimage, null, false);
        ImageView bigImageiv = bigImageView.findViewById(R.id.bigimage_iv);
        // Centers the popup horizontally over the cell and places it popupHeight plus 10dp above
        // the cell's top. For example, a 270px cell at x=300 with a 480px popup gives x = 300 +
        // 135 - 240 = 195.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int popupWidth = ScreenUtil2.dpToPxWithContext(getContext(), 160.0F);
        int popupHeight = ScreenUtil2.dpToPxWithContext(getContext(), 170.0F);
        int px10 = ScreenUtil2.dpToPxWithContext(getContext(), 10.0F);
        // Passing true makes the popup focusable, which together with the background drawable lets
        // an outside touch dismiss it.
        popupWindow = new PopupWindow(bigImageView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // 显示在条目上方居中
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight - px10);
        // The two game keys map to bundled drawables; any other content is handed to Glide as a
        // file path or URL.
        if ("game_1".equals(content)) {
            Glide.with(getContext()).load(R.drawable.message_ic_game_1).into(bigImageiv);
        } else if ("game_2".equals(content)) {
            Glide.with(getContext()).load(R.drawable.message_ic_game_2s).into(bigImageiv);
        } else {
            Glide.with(getContext()).load(content).into(bigImageiv);
        }
    }

    /**
     * Holds string items: a file path, or one of the special keys that the subclass interprets.
     */
    protected class EmojiAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        EmojiAdapter() {
            super(getAdapterLayoutRes());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            bindItem(mContext, helper, item);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            View view = mLayoutInflater.inflate(layoutResId, parent, false);
            // Gives every inflated cell the same square size, whatever the item layout declares.
            view.setLayoutParams(itemLayoutParams);
            return view;
        }
    }


    /**
     * Callbacks from the grids to the host screen. The catalogId passed with a selection follows
     * the same -1 default-catalog convention.
     */
    public interface EmojiActionListener {
        void onGameSelected(int gameType);

        void onEmojiSelected(String path, int size, long catalogId);

        void onEmojiDeleted(String path);

        void onCatalogOpened();

        void onCatalogClosed();

        void onAddExpression();

        void onAddButtonClicked();
    }

    /**
     * Glide request listener with one extra onLoadDone hook; the two Glide callbacks are
     * redeclared here without default bodies.
     */
    protected interface ImageLoadListener<R> extends RequestListener<R> {
        void onLoadDone();

        @Override
        boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target, boolean isFirstResource);

        @Override
        boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
    }
}
