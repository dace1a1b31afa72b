/*
 * Plays a queue of PAG or SVGA animations one after another in a full-screen dialog that cannot be
 * cancelled, shared through a static instance. Callers get the dialog from a getInstance method
 * and call enqueue with a path and a remote flag. The first enqueue shows the dialog and starts
 * the head of the queue; later calls only append. Each item builds a fresh player view in the
 * container, and its end, error or a tap calls onItemFinished. That drops the item and plays the
 * next head, or on an empty queue dismisses, notifies the listener and clears the shared instance.
 */
package app.selmera.mine.mvp.ui.dialog;

import android.app.Activity;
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
import app.selmera.mine.R;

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
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.libpag.PAGView;

/**
 * PAG / SVGA 动画队列播放弹窗
 *
 */
public class PlayerDialog extends Dialog {

    /**
     * The shared dialog is cleared when the queue drains or the first play fails, so the next
     * getInstance call builds a new one.
     */
    private static volatile PlayerDialog instance = null;
    private Context context;
    private PAGView pagView;
    private SVGAImageView svgaView;
    private RelativeLayout container;
    private SVGAParser svgaParser;
    /**
     * True once enqueue has shown the dialog; after that, enqueue calls only append.
     */
    private boolean started;
    private boolean noDim;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * The item now playing, always the queue head. The Pair holds the path or URL and whether it
     * is remote.
     */
    private Pair<String, Boolean> currentItem;
    private List<Pair<String, Boolean>> queue = new ArrayList<>();

    private final PAGView.PAGViewListener pagListener = new PAGView.PAGViewListener() {
        @Override
        public void onAnimationStart(PAGView pagView) {

        }

        @Override
        public void onAnimationEnd(PAGView pagView) {
            // Detached from the current view before advancing, because the next PAG item replaces
            // pagView with a new view.
            PlayerDialog.this.pagView.removeListener(PlayerDialog.this.pagListener);
            onItemFinished(false);
        }

        @Override
        public void onAnimationCancel(PAGView pagView) {

        }

        @Override
        public void onAnimationRepeat(PAGView pagView) {

        }
    };

    private final SVGAParser.ParseCompletion svgaListener = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
            LogUtils.logError("大小 ： " + GsonUtils.toJson(svgaVideoEntity.getVideoSize()));

            // Wraps the parsed entity and plays it. With setLoops(1) from initSvgaView it runs
            // once, and onFinished then advances the queue.
            final SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
            svgaView.setImageDrawable(drawable);
            svgaView.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    svgaView.stopAnimation(true);
                    onItemFinished(false);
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
            // A parse failure advances with failed=true, which shows the load-failed toast before
            // the next item.
            svgaView.stopAnimation(true);
            onItemFinished(true);
        }
    };

    public PlayerDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Not cancelable, so the dialog is closed by the queue draining rather than by the user.
        setCancelable(false);
    }

    private void initPagView() {
        // Each item gets a fresh view, and removing the old one first keeps a single player in the
        // container.
        container.removeAllViews();

        pagView = new PAGView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(pagView, params);
    }

    private void initSvgaView() throws MalformedURLException, NoSuchAlgorithmException {
        container.removeAllViews();

        svgaView = new SVGAImageView(context);
        // The parser is made once and reused for later SVGA items, while the view is rebuilt each
        // time.
        if (svgaParser == null) {
            svgaParser = new SVGAParser(context);
        }
        svgaView.setLoops(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(svgaView, params);
    }

    public static PlayerDialog getInstance(Context context) {
        return getInstanceWithListener(context, null);
    }

    public static PlayerDialog getInstanceWithListener(Context context, DialogInterface.OnDismissListener dismissListener) {
        return getInstanceWithOptions(context, false, dismissListener);
    }

    public static PlayerDialog getInstanceWithOptions(Context context, boolean noDim,
                                                      DialogInterface.OnDismissListener dismissListener) {
        // A shared instance whose Activity is destroyed is dropped, so a new dialog binds to the
        // caller's context.
        PlayerDialog current = instance;
        if (current != null && isContextDestroyed(current.context)) {
            synchronized (PlayerDialog.class) {
                if (instance == current) {
                    instance = null;
                }
            }
        }
        if (instance == null) {
            synchronized (PlayerDialog.class) {
                if (instance == null) {
                    // The theme follows noDim only here. For an existing instance, noDim and the
                    // listener are overwritten but the theme stays as it was.
                    instance = new PlayerDialog(context, noDim ? R.style.Base_Dialog_Common_NoDim : R.style.Base_Dialog_GiftsPreview);
                }
            }
        }
        instance.noDim = noDim;
        instance.dismissListener = dismissListener;
        return instance;
    }

    private static boolean isContextDestroyed(Context c) {
        // Only Activity contexts can be detected as destroyed; any other context counts as alive.
        return c instanceof Activity && ((Activity) c).isDestroyed();
    }

    private void onPagClicked(View v) {
        if (ClickUtils.isFastClick()) return;
        // This only stops the PAG view; unlike onSvgaClicked, it does not call onItemFinished
        // itself.
        pagView.stop();
    }

    private void onSvgaClicked(View v) {
        if (ClickUtils.isFastClick()) return;
        svgaView.stopAnimation(true);
        onItemFinished(false);
    }

    private void playItem(Pair<String, Boolean> item) throws MalformedURLException, NoSuchAlgorithmException {
        // The player is chosen by suffix alone: "a.pag" goes to PAG, while "a.svga" and any other
        // path go to SVGA.
        if (item.first.endsWith("pag")) {
            initPagView();
            playPag(item);
        } else {
            initSvgaView();
            playSvga(item);
        }
    }

    private void onItemFinished(boolean failed) {
        if (failed) {
            ToastUtils.showRes(R.string.call_show_load_failed);
        }

        if (currentItem != null) {
            // Pair compares by contents, so this removes the first equal entry, which is the head
            // being played.
            queue.remove(currentItem);
        }

        try {
            if (queue.size() > 0) {
                playItem(queue.get(0));
            } else {
                // On an empty queue the dialog is dismissed if showing, then the listener is
                // notified and the shared instance cleared, so a later enqueue starts afresh.
                if (isShowing()) dismiss();
                if (dismissListener != null) dismissListener.onDismiss(this);
                instance = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private synchronized void playPag(Pair<String, Boolean> item) {
        currentItem = item;
        try {
            container.setOnClickListener(this::onPagClicked);

            // Failures from setPath, addListener or play land below: the view is stopped, the
            // listener detached and the item reported as failed.
            pagView.setPath(item.first);
            pagView.addListener(pagListener);
            pagView.play();
        } catch (Exception ex) {
            ex.printStackTrace();

            pagView.stop();
            pagView.removeListener(pagListener);
            onItemFinished(true);
        }
    }

    private synchronized void playSvga(Pair<String, Boolean> item) {
        currentItem = item;
        try {
            container.setOnClickListener(this::onSvgaClicked);

            // Remote items go through the parser's s method with the path as given; local ones are
            // read from a file stream.
            if (item.second) {
                svgaParser.s(item.first, svgaListener, null);
            } else {
                FileInputStream inputStream = new FileInputStream(item.first);
                svgaParser.decodeFromInputStream(inputStream, item.first, svgaListener, true, null, null);
            }
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            svgaView.stopAnimation(true);
            onItemFinished(true);
        }
    }

    public synchronized void enqueue(String res, boolean remote) {
        // Duplicates are allowed, and each entry plays once in order.
        queue.add(new Pair<>(res, remote));
        if (!started) {
            started = true;
            try {
                // show() must come first, because it runs onCreate, which creates the container
                // that playItem fills.
                show();
                playItem(queue.get(0));
            } catch (Exception ex) {
                // On failure the started flag is reset and the dialog is torn down the same way as
                // at the end of the queue.
                started = false;
                ex.printStackTrace();
                dismiss();
                if (dismissListener != null) dismissListener.onDismiss(this);
                instance = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        container = new RelativeLayout(context);
        setContentView(container);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is pinned to the top-left corner and sized to the full system screen width
        // and height.
        window.setGravity(Gravity.TOP | Gravity.START);
        lp.width = ScreenUtil2.getSystemScreenWidth();
        lp.height = ScreenUtil2.getSystemScreenHeight();
        window.setAttributes(lp);
    }

}
