/*
 * Gives typed access to the mine_activity_common_message layout, whose ConstraintLayout root holds
 * a TextView, a MagicIndicator, a ToolbarView and a ViewPager2. Inflating creates the layout and
 * passes its root to bind. bind looks up the four views in a fixed order. It either returns a
 * binding holding all of them or throws a NullPointerException naming the first id it could not
 * find.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.view.ToolbarView;
import app.selmera.mine.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class MineActivityCommonMessageBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns it without callers needing a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final MagicIndicator navMenu;

  @NonNull
  public final ToolbarView toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private MineActivityCommonMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView info, @NonNull MagicIndicator navMenu, @NonNull ToolbarView toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.info = info;
    this.navMenu = navMenu;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineActivityCommonMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityCommonMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps root as the inflated layout's root, and a non-null parent only
    // lends its layout params until addView below. That call needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mine_activity_common_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityCommonMessageBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order is info, navMenu, toolbar, viewPager, so with navMenu and viewPager both
      // absent the error names navMenu.
      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.navMenu;
      MagicIndicator navMenu = ViewBindings.findChildViewById(rootView, id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null. The cast needs the root passed to
      // bind to be a ConstraintLayout.
      return new MineActivityCommonMessageBinding((ConstraintLayout) rootView, info, navMenu,
          toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
