/*
 * Binds the fourteen view references of the contact_frag_dating layout, including app widgets such
 * as SwitchButton and MatchAnimView, into one object. The inflate overloads inflate the layout and
 * pass its root to bind. bind looks up thirteen children by id in a fixed order and takes the root
 * itself as the ConstraintLayout. The first child that cannot be found ends bind with a
 * NullPointerException naming its id, so a partly filled binding is never returned.
 */
package app.selmera.contact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SwitchButton;
import app.selmera.contact.R;
import app.selmera.contact.view.MatchAnimView;

public final class ContactFragDatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView datingBg;

  /**
   * A ConstraintLayout Group is a helper in the layout tree, yet bind looks it up and requires it
   * like any other child.
   */
  @NonNull
  public final Group freeDatingGroup;

  @NonNull
  public final SwitchButton freeDatingSwitch;

  @NonNull
  public final ImageView genderSelIv;

  @NonNull
  public final TextView genderSelTv;

  @NonNull
  public final CardView genderSelectorWrap;

  @NonNull
  public final AppCompatImageView ivFreeDating;

  @NonNull
  public final AppCompatImageView ivVipEnter;

  @NonNull
  public final MatchAnimView matchAnimView;

  @NonNull
  public final TextView priceTip;

  @NonNull
  public final ImageView recordEntryTv;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TextView tvStartOrStop;

  /**
   * Private: instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private ContactFragDatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView datingBg, @NonNull Group freeDatingGroup,
      @NonNull SwitchButton freeDatingSwitch, @NonNull ImageView genderSelIv,
      @NonNull TextView genderSelTv, @NonNull CardView genderSelectorWrap,
      @NonNull AppCompatImageView ivFreeDating, @NonNull AppCompatImageView ivVipEnter,
      @NonNull MatchAnimView matchAnimView, @NonNull TextView priceTip,
      @NonNull ImageView recordEntryTv, @NonNull TextView tip, @NonNull TextView tvStartOrStop) {
    this.rootView = rootView;
    this.datingBg = datingBg;
    this.freeDatingGroup = freeDatingGroup;
    this.freeDatingSwitch = freeDatingSwitch;
    this.genderSelIv = genderSelIv;
    this.genderSelTv = genderSelTv;
    this.genderSelectorWrap = genderSelectorWrap;
    this.ivFreeDating = ivFreeDating;
    this.ivVipEnter = ivVipEnter;
    this.matchAnimView = matchAnimView;
    this.priceTip = priceTip;
    this.recordEntryTv = recordEntryTv;
    this.tip = tip;
    this.tvStartOrStop = tvStartOrStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFragDatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactFragDatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs on the layout's own root; the parent only
    // supplies layout params. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.contact_frag_dating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactFragDatingBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is set before every lookup, so after a break it names the view that was
    // missing. Lookups run in declaration order and stop at the first null, so views after that
    // one are not checked.
    missingId: {
      id = R.id.datingBg;
      AppCompatImageView datingBg = ViewBindings.findChildViewById(rootView, id);
      if (datingBg == null) {
        break missingId;
      }

      id = R.id.freeDatingGroup;
      Group freeDatingGroup = ViewBindings.findChildViewById(rootView, id);
      if (freeDatingGroup == null) {
        break missingId;
      }

      id = R.id.freeDatingSwitch;
      SwitchButton freeDatingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (freeDatingSwitch == null) {
        break missingId;
      }

      // Resource ids in this layout mix snake_case and camelCase, while the fields are camelCase
      // either way. For example, R.id.gender_sel_iv is bound to genderSelIv, so renaming an id in
      // the layout must be matched here.
      id = R.id.gender_sel_iv;
      ImageView genderSelIv = ViewBindings.findChildViewById(rootView, id);
      if (genderSelIv == null) {
        break missingId;
      }

      id = R.id.gender_sel_tv;
      TextView genderSelTv = ViewBindings.findChildViewById(rootView, id);
      if (genderSelTv == null) {
        break missingId;
      }

      id = R.id.gender_selector_wrap;
      CardView genderSelectorWrap = ViewBindings.findChildViewById(rootView, id);
      if (genderSelectorWrap == null) {
        break missingId;
      }

      id = R.id.ivFreeDating;
      AppCompatImageView ivFreeDating = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeDating == null) {
        break missingId;
      }

      id = R.id.ivVipEnter;
      AppCompatImageView ivVipEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivVipEnter == null) {
        break missingId;
      }

      id = R.id.matchAnimView;
      MatchAnimView matchAnimView = ViewBindings.findChildViewById(rootView, id);
      if (matchAnimView == null) {
        break missingId;
      }

      id = R.id.priceTip;
      TextView priceTip = ViewBindings.findChildViewById(rootView, id);
      if (priceTip == null) {
        break missingId;
      }

      id = R.id.record_entry_tv;
      ImageView recordEntryTv = ViewBindings.findChildViewById(rootView, id);
      if (recordEntryTv == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.tvStartOrStop;
      TextView tvStartOrStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStartOrStop == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here. If the layout's root were another type,
      // this throws ClassCastException even though all thirteen lookups succeeded.
      return new ContactFragDatingBinding((ConstraintLayout) rootView, datingBg, freeDatingGroup,
          freeDatingSwitch, genderSelIv, genderSelTv, genderSelectorWrap, ivFreeDating, ivVipEnter,
          matchAnimView, priceTip, recordEntryTv, tip, tvStartOrStop);
    }
    // Reached only when a lookup broke out of the block; getResourceName maps the int id to its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
