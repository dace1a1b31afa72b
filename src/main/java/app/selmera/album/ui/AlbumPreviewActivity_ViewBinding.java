/*
 * Wires the preview activity's views for Butter Knife: the constructor finds each required view by
 * id, casts it into the matching field, and attaches debouncing click listeners on the finish,
 * edit and select_rl views that all forward to onViewClicked. unbind clears those fields and
 * listeners, and a second call throws.
 */
package app.selmera.album.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.selmera.album.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AlbumPreviewActivity_ViewBinding implements Unbinder {
  private AlbumPreviewActivity target;

  private View viewFinishTv;

  private View viewEditTv;

  private View viewSelectRl;

  @UiThread
  public AlbumPreviewActivity_ViewBinding(AlbumPreviewActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumPreviewActivity_ViewBinding(final AlbumPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.albumListVp = Utils.findRequiredViewAsType(source, R.id.album_list_vp, "field 'albumListVp'", ViewPager.class);
    target.albumThumbnailListRv = Utils.findRequiredViewAsType(source, R.id.album_thumbnail_list_rv, "field 'albumThumbnailListRv'", RecyclerView.class);
    target.originCb = Utils.findRequiredViewAsType(source, R.id.origin_cb, "field 'originCb'", CheckBox.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectTv'", TextView.class);
    target.selectMenu = Utils.findRequiredViewAsType(source, R.id.select_menu, "field 'selectMenu'", RelativeLayout.class);
    // The finish and edit views are both fields and click targets, so each is looked up once and
    // then cast; select_rl is only a click target and gets no field.
    view = Utils.findRequiredView(source, R.id.finish_tv, "field 'finishTv' and method 'onViewClicked'");
    target.finishTv = Utils.castView(view, R.id.finish_tv, "field 'finishTv'", TextView.class);
    // Kept so unbind can remove the listener after the field on the activity is cleared.
    viewFinishTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'editTv' and method 'onViewClicked'");
    target.editTv = Utils.castView(view, R.id.edit_tv, "field 'editTv'", TextView.class);
    viewEditTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_rl, "method 'onViewClicked'");
    viewSelectRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumPreviewActivity target = this.target;
    // target doubles as the bound flag: it is nulled first, so a repeated unbind fails fast
    // instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumListVp = null;
    target.albumThumbnailListRv = null;
    target.originCb = null;
    target.selectTv = null;
    target.selectMenu = null;
    target.finishTv = null;
    target.editTv = null;

    viewFinishTv.setOnClickListener(null);
    viewFinishTv = null;
    viewEditTv.setOnClickListener(null);
    viewEditTv = null;
    viewSelectRl.setOnClickListener(null);
    viewSelectRl = null;
  }
}
