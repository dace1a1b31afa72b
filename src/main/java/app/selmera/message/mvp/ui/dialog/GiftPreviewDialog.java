/*
 * Queues animation files and plays them in a full-screen dialog, one at a time in the order they
 * were enqueued. enqueue adds a path, with an optional overlay view keyed by the current
 * millisecond. When nothing is playing, enqueue shows the dialog and starts the head item.
 * playItem picks a PAG or SVGA player from the file ending and rebuilds the shared container for
 * that item. Every end, tap or load failure goes through playNext, which drops the finished item
 * and its overlay, then plays the new head or closes out the dialog.
 */
package app.selmera.message.mvp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.lib.base.util.ClickUtils;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.message.R;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.libpag.PAGView;

/**
 * Full-screen dialog that plays queued PAG or SVGA files one at a time, with an optional overlay
 * view per item. One instance, for the screen that asked for it last, is shared through
 * getInstance; it is cleared once the queue runs out or the first show fails.
 */
public class GiftPreviewDialog extends Dialog {

    /**
     * Read outside the lock in getInstance, so it is volatile so that a reference set under the
     * lock is seen by other threads.
     */
    private static volatile GiftPreviewDialog instance;

    /**
     * Non-cancelable, so the back key cannot close the dialog. It closes only through playNext or
     * a failed first show in enqueue.
     */
    public GiftPreviewDialog(Context context) {
        super(context, R.style.Base_Dialog_GiftsPreview);
        this.context = context;
        setCancelable(false);
    }

    public static GiftPreviewDialog getInstance(Context context) {
        return getInstance(context, null);
    }

    /**
     * A new instance is built when none is kept or the kept one was built for another screen (whose
     * dialog may have gone with it, still marked playing). The listener is replaced on every call,
     * so the one-argument form clears any listener set earlier.
     */
    public static GiftPreviewDialog getInstance(Context context, OnDismissListener listener) {
        // Contexts are compared by reference, so a different Activity always gets a fresh dialog.
        // The check is repeated inside the lock so two threads cannot both build one.
        if (instance == null || instance.context != context) {
            synchronized (GiftPreviewDialog.class) {
                if (instance == null || instance.context != context) {
                    instance = new GiftPreviewDialog(context);
                }
            }
        }
        // Set outside the lock, so two concurrent callers race and the later write wins.
        instance.dismissListener = listener;
        return instance;
    }

    /**
     * Kept both to build views and as the identity that getInstance compares against.
     */
    private Context context;
    private RelativeLayout container;
    private PAGView pagView;
    private SVGAImageView svgaView;
    private OnDismissListener dismissListener;
    /**
     * Created on the first SVGA item and reused for every later one.
     */
    private SVGAParser svgaParser;
    /**
     * The head is the item now playing. It stays in the list until playNext removes it, so enqueue
     * only starts playback when playing is false.
     */
    private List<Pair<String, Long>> queue = new ArrayList<>();
    // Overlay views, keyed by the timestamp of the queued item they are shown with
    private List<Pair<Long, View>> viewsByTime = new ArrayList<>();
    /**
     * The item playNext removes. It is set before loading starts, so a failed load still removes
     * the right item.
     */
    private Pair<String, Long> currentItem;
    /**
     * Set by enqueue on the first item. It is cleared on dismiss or when the first show throws,
     * and while set, later enqueue calls only append.
     */
    private boolean playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs on the first show(). The container is built here, so enqueue must call show()
        // before playItem or the container would still be null.
        super.onCreate(savedInstanceState);
        container = new RelativeLayout(context);
        setContentView(container);
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchoring at the top-start corner with the screen's width and height makes the window
        // cover the whole screen.
        window.setGravity(Gravity.START | Gravity.TOP);
        params.width = ScreenUtil2.getSystemScreenWidthWithContext(context);
        params.height = ScreenUtil2.getSystemScreenHeightWithContext(context);
        window.setAttributes(params);
        setOnDismissListener(dialog -> onDismissed(dialog));
    }

    private void onDismissed(DialogInterface dialog) {
        // Reset before notifying, so a listener that enqueues again restarts playback instead of
        // only appending.
        playing = false;
        if (dismissListener != null) {
            this.dismissListener.onDismiss(this);
        }
    }

    private void showPagView(View view) {
        // Drops the previous player and overlay. Every item gets a fresh player view.
        container.removeAllViews();
        pagView = new PAGView(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(pagView, params);
        if (view != null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The overlay is wrap-sized and centred horizontally, 35dp from each side and 100dp
            // from the top, drawn above the animation because it is added after it.
            params.setMargins(ScreenUtil2.dpToPx(35.0F), ScreenUtil2.dpToPx(100.0F), ScreenUtil2.dpToPx(35.0F), 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.addView(view, params);
        }
    }

    private void showSvgaView(View view) throws MalformedURLException, NoSuchAlgorithmException {
        container.removeAllViews();
        svgaView = new SVGAImageView(this.context);
        if (svgaParser == null) {
            svgaParser = new SVGAParser(this.context);
        }
        // One pass only, so onFinished fires once and the queue advances.
        svgaView.setLoops(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(svgaView, params);
        if (view != null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(ScreenUtil2.dpToPx(35.0F), ScreenUtil2.dpToPx(100.0F), ScreenUtil2.dpToPx(35.0F), 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.addView(view, params);
        }
    }

    private void onPagClicked(View view) {
        // A tap inside the fast-click window is ignored, so a double tap skips only one item.
        if (ClickUtils.isFastClick()) return;
        // The listener is detached before stopping, so any end callback from the stop cannot
        // advance the queue a second time.
        pagView.removeListener(pagListener);
        pagView.stop();
        playNext(false);
    }

    private void onSvgaClicked(View view) {
        if (ClickUtils.isFastClick()) return;
        svgaView.stopAnimation(true);
        playNext(false);
    }

    /**
     * Finds the overlay whose key equals the item's timestamp. Items from enqueue(String) carry 0,
     * which no overlay key has, so they play bare. Any path ending in "pag" (for example "a.pag")
     * uses the PAG player; every other ending, such as "a.svga", uses SVGA.
     */
    private void playItem(Pair<String, Long> item) throws MalformedURLException, NoSuchAlgorithmException {
        String filePath = item.first;
        long time = item.second;
        View view = null;
        for (Pair<Long, View> data : viewsByTime) {
            if (data.first == time) {
                view = data.second;
                break;
            }
        }
        if (filePath.endsWith("pag")) {
            showPagView(view);
            playPag(item);
        } else {
            showSvgaView(view);
            playSvga(item);
        }
    }

    /**
     * showError only adds a toast; the queue advances either way.
     */
    private void playNext(boolean showError) {
        if (showError) {
            ToastUtils.showRes(R.string.call_show_load_failed);
        }
        if (currentItem != null) {
            queue.remove(currentItem);
            for (Iterator<Pair<Long, View>> iterator = viewsByTime.iterator(); iterator.hasNext(); ) {
                Pair<Long, View> data = iterator.next();
                // Only the first overlay with a matching key is removed. Items enqueued in the
                // same millisecond share a key, so they show and remove one overlay between them.
                if (Objects.equals(data.first, currentItem.second)) {
                    iterator.remove();
                    break;
                }
            }
        }
        try {
            if (queue.size() > 0) {
                playItem(queue.get(0));
            } else {
                // When the dialog is not showing, no dismiss event fires, so the listener is
                // called directly instead.
                if (isShowing()) {
                    dismiss();
                } else if (dismissListener != null) {
                    this.dismissListener.onDismiss(this);
                }
                instance = null;
            }
        } catch (Exception e) {
            // An exception from playItem is only logged here; the queue and dialog are left as
            // they are.
            e.printStackTrace();
        }
    }

    private PAGView.PAGViewListener pagListener = new PAGView.PAGViewListener() {
        @Override
        public void onAnimationStart(PAGView view) {
        }

        @Override
        public void onAnimationEnd(PAGView view) {
            // Detached so this view no longer reports to the shared listener once its item is
            // done.
            pagView.removeListener(pagListener);
            playNext(false);
        }

        @Override
        public void onAnimationCancel(PAGView pagView) {

        }

        @Override
        public void onAnimationRepeat(PAGView pagView) {

        }
    };

    private synchronized void playPag(Pair<String, Long> item) {
        this.currentItem = item;
        try {
            container.setOnClickListener(this::onPagClicked);
            pagView.setPath(item.first);
            pagView.addListener(pagListener);
            pagView.play();
        } catch (Exception e) {
            e.printStackTrace();
            pagView.stop();
            pagView.removeListener(pagListener);
            // The item counts as finished: playNext removes it and shows the load-failed toast.
            playNext(true);
        }
    }

    private SVGAParser.ParseCompletion svgaCallback = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
            // Logs the decoded video size as JSON.
            LogUtils.logError("大小 ： " + GsonUtils.toJson(svgaVideoEntity.getVideoSize()));
            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
            svgaView.setImageDrawable(drawable);
            svgaView.setCallback(new SVGACallback() {

                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    // Clears the finished frame before the container is rebuilt for the next item.
                    svgaView.stopAnimation(true);
                    playNext(false);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
            svgaView.startAnimation();
        }

        @Override
        public void onError() {
            svgaView.stopAnimation(true);
            playNext(true);
        }
    };

    private synchronized void playSvga(Pair<String, Long> item) {
        this.currentItem = item;
        try {
            container.setOnClickListener(this::onSvgaClicked);
            FileInputStream fileInputStream = new FileInputStream(item.first);
            // Decoding finishes later through svgaCallback, which attaches the drawable and starts
            // playback. Only a missing file is caught here.
            svgaParser.decodeFromInputStream(fileInputStream, item.first, svgaCallback, true, null , null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            svgaView.stopAnimation(true);
            playNext(true);
        }
    }

    /**
     * Queues a file with no overlay, using 0 as its key.
     */
    public synchronized void enqueue(String filePath) {
        queue.add(new Pair<>(filePath, 0L));
        if (!playing) {
            playing = true;
            try {
                show();
                // show() must come first, because it runs onCreate, which builds the container
                // that playItem fills.
                playItem(queue.get(0));
            } catch (Exception e) {
                playing = false;
                e.printStackTrace();
                if (isShowing()) {
                    dismiss();
                } else if (dismissListener != null) {
                    this.dismissListener.onDismiss(this);
                }
                // On a failed first start the instance is dropped, but the failed item stays in
                // this dialog's queue.
                instance = null;
            }
        }
    }

    public synchronized void enqueue(String filePath, View view) {
        // The current millisecond keys the item to its overlay. A null view queues the item with
        // no overlay entry.
        long time = System.currentTimeMillis();
        if (view != null) {
            viewsByTime.add(new Pair<>(time, view));
        }
        queue.add(new Pair<>(filePath, time));
        if (!playing) {
            playing = true;
            try {
                show();
                playItem(queue.get(0));
            } catch (Exception e) {
                playing = false;
                e.printStackTrace();
                if (isShowing()) {
                    dismiss();
                } else if (dismissListener != null) {
                    this.dismissListener.onDismiss(this);
                }
                instance = null;
            }
        }
    }

}
