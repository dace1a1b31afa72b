/*
 * ButterKnife binding for ItemLinkView: it fills each annotated view field by looking up its id in
 * a source view, and clears those fields on unbind. The constructor assigns 19 fields; failIv and
 * sendingBar are not among them, because ItemLinkView finds those itself. unbind may run once per
 * binding, because clearing target marks the binding as spent.
 */
package app.selmera.message.components.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.base.view.CircleImageView;
import app.selmera.message.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ItemLinkView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards means the bindings are cleared.
   */
  private ItemLinkView target;

  @UiThread
  public ItemLinkView_ViewBinding(ItemLinkView target) {
    // With no separate source, the target itself is the root searched for ids.
    this(target, target);
  }

  @UiThread
  public ItemLinkView_ViewBinding(ItemLinkView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is absent or the view has
    // another type. Both layouts that ItemLinkView inflates must therefore contain all 19 ids.
    target.linkParent = Utils.findRequiredViewAsType(source, R.id.link_parent, "field 'linkParent'", ConstraintLayout.class);
    target.mLinkNameTv = Utils.findRequiredViewAsType(source, R.id.link_name_tv, "field 'mLinkNameTv'", TextView.class);
    target.mLinkDescTv = Utils.findRequiredViewAsType(source, R.id.link_desc_tv, "field 'mLinkDescTv'", TextView.class);
    target.mLinkIconIv = Utils.findRequiredViewAsType(source, R.id.link_icon_iv, "field 'mLinkIconIv'", ImageView.class);
    // The split line is declared as a plain View, so no type check is needed.
    target.mLinkSplitLine = Utils.findRequiredView(source, R.id.link_split_line, "field 'mLinkSplitLine'");
    target.mLinkOriginTv = Utils.findRequiredViewAsType(source, R.id.link_origin_content_tv, "field 'mLinkOriginTv'", TextView.class);
    target.communityParent = Utils.findRequiredViewAsType(source, R.id.community_parent, "field 'communityParent'", ConstraintLayout.class);
    target.cAvatar = Utils.findRequiredViewAsType(source, R.id.community_avatar, "field 'cAvatar'", CircleImageView.class);
    target.cName = Utils.findRequiredViewAsType(source, R.id.community_author, "field 'cName'", TextView.class);
    target.cContent = Utils.findRequiredViewAsType(source, R.id.community_content, "field 'cContent'", TextView.class);
    target.cImageBlur = Utils.findRequiredViewAsType(source, R.id.community_image_blur, "field 'cImageBlur'", ImageView.class);
    target.cImage = Utils.findRequiredViewAsType(source, R.id.community_image, "field 'cImage'", ImageView.class);
    target.cIsVideo = Utils.findRequiredViewAsType(source, R.id.community_is_video, "field 'cIsVideo'", ImageView.class);
    target.cardParent = Utils.findRequiredViewAsType(source, R.id.card_parent, "field 'cardParent'", ConstraintLayout.class);
    target.cardContent = Utils.findRequiredViewAsType(source, R.id.card_content, "field 'cardContent'", TextView.class);
    target.topicParent = Utils.findRequiredViewAsType(source, R.id.topic_parent, "field 'topicParent'", ConstraintLayout.class);
    target.mTopicNameTv = Utils.findRequiredViewAsType(source, R.id.topic_name_tv, "field 'mTopicNameTv'", TextView.class);
    target.mTopicDescTv = Utils.findRequiredViewAsType(source, R.id.topic_desc_tv, "field 'mTopicDescTv'", TextView.class);
    target.mTopicIconIv = Utils.findRequiredViewAsType(source, R.id.topic_icon_iv, "field 'mTopicIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemLinkView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases ItemLinkView's references to the bound views.
    target.linkParent = null;
    target.mLinkNameTv = null;
    target.mLinkDescTv = null;
    target.mLinkIconIv = null;
    target.mLinkSplitLine = null;
    target.mLinkOriginTv = null;
    target.communityParent = null;
    target.cAvatar = null;
    target.cName = null;
    target.cContent = null;
    target.cImageBlur = null;
    target.cImage = null;
    target.cIsVideo = null;
    target.cardParent = null;
    target.cardContent = null;
    target.topicParent = null;
    target.mTopicNameTv = null;
    target.mTopicDescTv = null;
    target.mTopicIconIv = null;
  }
}
