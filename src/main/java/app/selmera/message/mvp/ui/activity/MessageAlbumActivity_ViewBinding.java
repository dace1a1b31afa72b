/*
 * Binds MessageAlbumActivity's media list and its two action buttons, and routes clicks on both
 * buttons to OnOptionClick through listeners that drop rapid repeats. unbind detaches the
 * listeners and nulls every reference, and it throws if called a second time.
 */
package app.selmera.message.mvp.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageAlbumActivity_ViewBinding implements Unbinder {
    private MessageAlbumActivity target;

    private View mDeleteView;
    private View mDownloadView;

    @UiThread
    public MessageAlbumActivity_ViewBinding(MessageAlbumActivity target) {
        // Roots the lookups at the decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageAlbumActivity_ViewBinding(final MessageAlbumActivity target, View source) {
        this.target = target;

        View view;
        // Throws if message_media_list is missing or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_media_list, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.message_media_delete, "field 'mDelete' and method 'OnOptionClick'");
        target.mDelete = Utils.castView(view, R.id.message_media_delete, "field 'mDelete'", ImageButton.class);
        // Kept so unbind can remove this listener later.
        mDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnOptionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_media_download, "field 'mDownload' and method 'OnOptionClick'");
        target.mDownload = Utils.castView(view, R.id.message_media_download, "field 'mDownload'", ImageButton.class);
        mDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnOptionClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAlbumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind call fails the check above.
        this.target = null;

        target.mRecyclerView = null;
        target.mDelete = null;
        target.mDownload = null;

        mDeleteView.setOnClickListener(null);
        mDeleteView = null;
        mDownloadView.setOnClickListener(null);
        mDownloadView = null;
    }
}
