/*
 * Gives typed access to the 36 required child views of the mine_fragment_mine layout and to its
 * RelativeLayout root. inflate inflates the layout and passes it to bind, and bind can also be
 * called on a view already inflated from that layout. bind looks up the IDs one by one in the
 * alphabetical order of the field names and stops at the first missing one, throwing before any
 * instance is made. A returned binding therefore has every field set to a found view. The fields
 * are final and are assigned once, so callers share these references but never replace them.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.BannerView;
import app.selmera.base.view.CompletableAvatarView;
import app.selmera.base.view.SettingItemView;
import app.selmera.base.view.ToolbarView;
import app.selmera.lib.base.view.IndicatorView;
import app.selmera.mine.R;

import com.airbnb.lottie.LottieAnimationView;

public final class MineFragmentMineBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot. bind casts the view it receives to RelativeLayout,
     * so a layout whose root has another class fails with a ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * First ID bind checks. If it is absent, no other lookup runs, and the exception names
     * activeSiv even when later views are missing too.
     */
    @NonNull
    public final SettingItemView activeSiv;

    /**
     * Both age and its LinearLayout ageLl are separate required IDs, so the layout must contain
     * both.
     */
    @NonNull
    public final TextView age;

    @NonNull
    public final LinearLayout ageLl;

    /**
     * One of eleven SettingItemView fields. They share a type, so the compiler cannot catch a
     * mix-up between them in the constructor's argument order.
     */
    @NonNull
    public final SettingItemView appointmentSiv;

    /**
     * Declared as CompletableAvatarView. The generic lookup result is cast to this class on
     * assignment, so a view of another class under avatarIv throws a ClassCastException in bind,
     * not the missing-view message.
     */
    @NonNull
    public final CompletableAvatarView avatarIv;

    @NonNull
    public final SettingItemView awardSiv;

    /**
     * bannerFl and noBannerView are both required IDs. A layout that leaves out either one fails
     * in bind.
     */
    @NonNull
    public final BannerView bannerFl;

    @NonNull
    public final SettingItemView commonMessage;

    /**
     * Each count TextView has a matching tip TextView (fansTipTv, followTipTv). All four are
     * looked up and required on their own.
     */
    @NonNull
    public final TextView fansCountTv;

    @NonNull
    public final TextView fansTipTv;

    @NonNull
    public final SettingItemView feedbackSiv;

    @NonNull
    public final TextView followCountTv;

    @NonNull
    public final TextView followTipTv;

    @NonNull
    public final ImageView gender;

    /**
     * ConstraintLayout container bound under homeCl. Like every field here, it is never null on a
     * built binding.
     */
    @NonNull
    public final ConstraintLayout homeCl;

    @NonNull
    public final TextView imTv;

    /**
     * Typed AppCompatTextView, unlike the plain TextView fields. A plain TextView under nameTv
     * would fail the cast in bind.
     */
    @NonNull
    public final AppCompatTextView nameTv;

    @NonNull
    public final ConstraintLayout nameWrap;

    /**
     * Plain View with no narrower type, so any view class under noBannerView is accepted.
     */
    @NonNull
    public final View noBannerView;

    @NonNull
    public final SettingItemView payChatSettingSiv;

    @NonNull
    public final SettingItemView privateAlbumSiv;

    /**
     * Bound to real_avatar_tip, the only snake_case ID this class looks up, so search the layout
     * by that spelling. Its type IndicatorView comes from a library view package, unlike the app
     * base views.
     */
    @NonNull
    public final IndicatorView realAvatarTip;

    /**
     * LottieAnimationView bound under realVerifyLav. It sits next to realVerifySiv, a separate
     * required SettingItemView.
     */
    @NonNull
    public final LottieAnimationView realVerifyLav;

    @NonNull
    public final SettingItemView realVerifySiv;

    @NonNull
    public final ImageView rechargeFlagIv;

    /**
     * TextView bound under redTv. Like the other fields, a missing redTv makes bind throw naming
     * that ID.
     */
    @NonNull
    public final TextView redTv;

    @NonNull
    public final SettingItemView settingSiv;

    @NonNull
    public final SettingItemView shopSiv;

    /**
     * statusView and supportView are plain Views, so their IDs accept any view class.
     */
    @NonNull
    public final View statusView;

    @NonNull
    public final View supportView;

    /**
     * ToolbarView from the base view package, bound to the ID toolbar.
     */
    @NonNull
    public final ToolbarView toolbar;

    /**
     * tvBuyVip and tvVipTip are AppCompatTextViews, both required. vipTipView and vipFlagIv are
     * separate IDs checked after them.
     */
    @NonNull
    public final AppCompatTextView tvBuyVip;

    @NonNull
    public final AppCompatTextView tvVipTip;

    @NonNull
    public final ImageView vipFlagIv;

    @NonNull
    public final ConstraintLayout vipTipView;

    /**
     * Last ID bind checks. The constructor is reached only after this lookup also succeeds.
     */
    @NonNull
    public final SettingItemView walletSiv;

    /**
     * Takes the root plus 36 views in the same alphabetical order as the fields. Several
     * parameters share a type, so swapping two arguments still compiles but puts a view in the
     * wrong field. The single call in bind must keep this order.
     */
    private MineFragmentMineBinding(@NonNull RelativeLayout rootView, @NonNull SettingItemView activeSiv,
            @NonNull TextView age, @NonNull LinearLayout ageLl, @NonNull SettingItemView appointmentSiv,
            @NonNull CompletableAvatarView avatarIv, @NonNull SettingItemView awardSiv,
            @NonNull BannerView bannerFl, @NonNull SettingItemView commonMessage,
            @NonNull TextView fansCountTv, @NonNull TextView fansTipTv,
            @NonNull SettingItemView feedbackSiv, @NonNull TextView followCountTv,
            @NonNull TextView followTipTv, @NonNull ImageView gender,
            @NonNull ConstraintLayout homeCl, @NonNull TextView imTv, @NonNull AppCompatTextView nameTv,
            @NonNull ConstraintLayout nameWrap, @NonNull View noBannerView,
            @NonNull SettingItemView payChatSettingSiv, @NonNull SettingItemView privateAlbumSiv,
            @NonNull IndicatorView realAvatarTip, @NonNull LottieAnimationView realVerifyLav,
            @NonNull SettingItemView realVerifySiv, @NonNull ImageView rechargeFlagIv,
            @NonNull TextView redTv, @NonNull SettingItemView settingSiv,
            @NonNull SettingItemView shopSiv, @NonNull View statusView,
            @NonNull View supportView, @NonNull ToolbarView toolbar,
            @NonNull AppCompatTextView tvBuyVip, @NonNull AppCompatTextView tvVipTip,
            @NonNull ImageView vipFlagIv, @NonNull ConstraintLayout vipTipView,
            @NonNull SettingItemView walletSiv) {
        // Only stores references. No view is read, changed or checked here, because bind has
        // already rejected nulls.
        this.rootView = rootView;
        this.activeSiv = activeSiv;
        this.age = age;
        this.ageLl = ageLl;
        this.appointmentSiv = appointmentSiv;
        this.avatarIv = avatarIv;
        this.awardSiv = awardSiv;
        this.bannerFl = bannerFl;
        this.commonMessage = commonMessage;
        this.fansCountTv = fansCountTv;
        this.fansTipTv = fansTipTv;
        this.feedbackSiv = feedbackSiv;
        this.followCountTv = followCountTv;
        this.followTipTv = followTipTv;
        this.gender = gender;
        this.homeCl = homeCl;
        this.imTv = imTv;
        this.nameTv = nameTv;
        this.nameWrap = nameWrap;
        this.noBannerView = noBannerView;
        this.payChatSettingSiv = payChatSettingSiv;
        this.privateAlbumSiv = privateAlbumSiv;
        this.realAvatarTip = realAvatarTip;
        this.realVerifyLav = realVerifyLav;
        this.realVerifySiv = realVerifySiv;
        this.rechargeFlagIv = rechargeFlagIv;
        this.redTv = redTv;
        this.settingSiv = settingSiv;
        this.shopSiv = shopSiv;
        this.statusView = statusView;
        this.supportView = supportView;
        this.toolbar = toolbar;
        this.tvBuyVip = tvBuyVip;
        this.tvVipTip = tvVipTip;
        this.vipFlagIv = vipFlagIv;
        this.vipTipView = vipTipView;
        this.walletSiv = walletSiv;
    }

    @NonNull
    public static MineFragmentMineBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up at each step, so when any check fails, control falls out
        // of every enclosing if with id still naming that view.
        int id = R.id.activeSiv;
        // findChildViewById searches the root's descendants, not the root itself, and returns null
        // when nothing has the ID.
        SettingItemView activeSiv = ViewBindings.findChildViewById(rootView, id);
        if (activeSiv != null) {
            id = R.id.age;
            TextView age = ViewBindings.findChildViewById(rootView, id);
            if (age != null) {
                id = R.id.ageLl;
                LinearLayout ageLl = ViewBindings.findChildViewById(rootView, id);
                if (ageLl != null) {
                    id = R.id.appointmentSiv;
                    SettingItemView appointmentSiv = ViewBindings.findChildViewById(rootView, id);
                    if (appointmentSiv != null) {
                        // Example: if the layout lacks avatarIv, the first four lookups succeed,
                        // id becomes R.id.avatarIv, and the lookup returns null. Control then
                        // skips to the throw, which names avatarIv, and the remaining 31 lookups
                        // never run.
                        id = R.id.avatarIv;
                        CompletableAvatarView avatarIv = ViewBindings.findChildViewById(rootView, id);
                        if (avatarIv != null) {
                            id = R.id.awardSiv;
                            SettingItemView awardSiv = ViewBindings.findChildViewById(rootView, id);
                            if (awardSiv != null) {
                                id = R.id.bannerFl;
                                BannerView bannerFl = ViewBindings.findChildViewById(rootView, id);
                                if (bannerFl != null) {
                                    id = R.id.commonMessage;
                                    SettingItemView commonMessage = ViewBindings.findChildViewById(rootView, id);
                                    if (commonMessage != null) {
                                        id = R.id.fansCountTv;
                                        TextView fansCountTv = ViewBindings.findChildViewById(rootView, id);
                                        if (fansCountTv != null) {
                                            id = R.id.fansTipTv;
                                            TextView fansTipTv = ViewBindings.findChildViewById(rootView, id);
                                            if (fansTipTv != null) {
                                                id = R.id.feedbackSiv;
                                                SettingItemView feedbackSiv = ViewBindings.findChildViewById(rootView, id);
                                                if (feedbackSiv != null) {
                                                    id = R.id.followCountTv;
                                                    TextView followCountTv = ViewBindings.findChildViewById(rootView, id);
                                                    if (followCountTv != null) {
                                                        id = R.id.followTipTv;
                                                        TextView followTipTv = ViewBindings.findChildViewById(rootView, id);
                                                        if (followTipTv != null) {
                                                            id = R.id.gender;
                                                            ImageView gender = ViewBindings.findChildViewById(rootView, id);
                                                            if (gender != null) {
                                                                id = R.id.homeCl;
                                                                ConstraintLayout homeCl = ViewBindings.findChildViewById(rootView, id);
                                                                if (homeCl != null) {
                                                                    id = R.id.imTv;
                                                                    TextView imTv = ViewBindings.findChildViewById(rootView, id);
                                                                    if (imTv != null) {
                                                                        id = R.id.nameTv;
                                                                        AppCompatTextView nameTv = ViewBindings.findChildViewById(rootView, id);
                                                                        if (nameTv != null) {
                                                                            id = R.id.nameWrap;
                                                                            ConstraintLayout nameWrap = ViewBindings.findChildViewById(rootView, id);
                                                                            if (nameWrap != null) {
                                                                                id = R.id.noBannerView;
                                                                                View noBannerView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (noBannerView != null) {
                                                                                    id = R.id.payChatSettingSiv;
                                                                                    SettingItemView payChatSettingSiv = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (payChatSettingSiv != null) {
                                                                                        id = R.id.privateAlbumSiv;
                                                                                        SettingItemView privateAlbumSiv = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (privateAlbumSiv != null) {
                                                                                            // The ID spelling differs from the field name
                                                                                            // realAvatarTip. Renaming the field does not change
                                                                                            // what is looked up here.
                                                                                            id = R.id.real_avatar_tip;
                                                                                            IndicatorView realAvatarTip = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (realAvatarTip != null) {
                                                                                                id = R.id.realVerifyLav;
                                                                                                LottieAnimationView realVerifyLav = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (realVerifyLav != null) {
                                                                                                    id = R.id.realVerifySiv;
                                                                                                    SettingItemView realVerifySiv = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (realVerifySiv != null) {
                                                                                                        id = R.id.rechargeFlagIv;
                                                                                                        ImageView rechargeFlagIv = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (rechargeFlagIv != null) {
                                                                                                            id = R.id.redTv;
                                                                                                            TextView redTv = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (redTv != null) {
                                                                                                                id = R.id.settingSiv;
                                                                                                                SettingItemView settingSiv = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (settingSiv != null) {
                                                                                                                    id = R.id.shopSiv;
                                                                                                                    SettingItemView shopSiv = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (shopSiv != null) {
                                                                                                                        id = R.id.statusView;
                                                                                                                        View statusView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (statusView != null) {
                                                                                                                            id = R.id.supportView;
                                                                                                                            View supportView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (supportView != null) {
                                                                                                                                id = R.id.toolbar;
                                                                                                                                ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (toolbar != null) {
                                                                                                                                    id = R.id.tvBuyVip;
                                                                                                                                    AppCompatTextView tvBuyVip = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (tvBuyVip != null) {
                                                                                                                                        id = R.id.tvVipTip;
                                                                                                                                        AppCompatTextView tvVipTip = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (tvVipTip != null) {
                                                                                                                                            id = R.id.vipFlagIv;
                                                                                                                                            ImageView vipFlagIv = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (vipFlagIv != null) {
                                                                                                                                                id = R.id.vipTipView;
                                                                                                                                                ConstraintLayout vipTipView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (vipTipView != null) {
                                                                                                                                                    id = R.id.walletSiv;
                                                                                                                                                    SettingItemView walletSiv = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (walletSiv != null) {
                                                                                                                                                        // Reached only when all 36 lookups returned non-null
                                                                                                                                                        // views. The root cast to RelativeLayout happens
                                                                                                                                                        // here, after every lookup.
                                                                                                                                                        return new MineFragmentMineBinding((RelativeLayout) rootView, activeSiv, age, ageLl, appointmentSiv, avatarIv, awardSiv, bannerFl, commonMessage, fansCountTv, fansTipTv, feedbackSiv, followCountTv, followTipTv, gender, homeCl, imTv, nameTv, nameWrap, noBannerView, payChatSettingSiv, privateAlbumSiv, realAvatarTip, realVerifyLav, realVerifySiv, rechargeFlagIv, redTv, settingSiv, shopSiv, statusView, supportView, toolbar, tvBuyVip, tvVipTip, vipFlagIv, vipTipView, walletSiv);
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. Only the first missing ID in the lookup order is
        // reported, so fixing it may reveal the next missing one on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static MineFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that creates a detached root. The caller must add getRoot to a parent
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that a non-null parent supplies LayoutParams. The manual
        // addView then attaches, so attachToParent true with a null parent throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.mine_fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a view is missing the root is already in the parent
        // when the exception is thrown.
        return bind(root);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns the same root object bind received, typed as RelativeLayout.
        return rootView;
    }
}
