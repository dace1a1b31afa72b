/*
 * Renders one system notice row in a conversation, made of a warning icon and a single text view,
 * filled by whichever notice setter the caller picks for the message. Most setters hide the icon
 * and build the text from string resources. Where the notice has an action, the setter hands a
 * highlight phrase, a color and a click handler to setClickableText or to
 * SpanUtils.setClickableText; the latter takes a Triple of highlight string, color and callback.
 * The type field, set through setType, selects the branch in setDiamondNoEnoughNotice and decides
 * whether an EventBus message may redraw the row. The view is registered with EventBus only while
 * attached to a window.
 */
package app.selmera.message.components.conversation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.manager.AppPreferences;
import app.selmera.base.util.UIUtil;
import app.selmera.base.util.SpanUtils;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.PaidChatSetting;
import app.selmera.database.bean.User;
import app.selmera.database.constants.MsgType;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib_agency.RouteNavigator;
import app.selmera.message.R;
import app.selmera.message.R2;

import butterknife.BindView;
import butterknife.ButterKnife;

import listener.ChatActionListener;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.selmera.router.RouterNavigation;

public class ItemSystemNoticeView extends FrameLayout
{
    /**
     * Filled by ButterKnife.bind in initView; both stay null until that call.
     */
    @BindView(R2.id.systemWarnIv)
    ImageView systemWarnIv;

    @BindView(R2.id.systemContentTv)
    TextView systemContentTv;

    /**
     * Message type code, 0 until setType is called; setDiamondNoEnoughNotice and onEvent match on
     * it, so setType must come first or neither branch fires.
     */
    private int type;

    public ItemSystemNoticeView(@NonNull Context context)
    {
        this(context, null);
    }

    public ItemSystemNoticeView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ItemSystemNoticeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so both bound views exist before any setter can run.
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflates into this view itself, then ButterKnife looks up the two children; bind must
        // follow inflate because the lookups are required and would fail on an empty view.
        inflate(context, R.layout.message_conversation_system_view, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so rows that leave the window stop receiving
        // events and are not kept by the bus.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Shared helper for the plain-string notices; LinkMovementMethod is set before the text so
     * taps on the span built by UIUtil.linkLastMatch reach listener.
     */
    private void setClickableText(String tip, String needHightly, OnClickListener listener)
    {
        systemContentTv.setMovementMethod(LinkMovementMethod.getInstance());

        // The whole tip, the phrase to highlight, the pink color and the listener all go to
        // linkLastMatch, which returns the styled text.
        systemContentTv.setText(UIUtil.linkLastMatch(tip, needHightly,
                ResourceUtil.getColorWithContext(getContext(), R.color.color_F43579), listener));
    }

    public void setContent(String text)
    {
        systemContentTv.setText(text);
    }

    @Deprecated
    public void setFollowTipNotice(boolean isAttentionHost, String name)
    {
    }

    public void setVerifyNotice(ChatActionListener actionListener)
    {
        systemWarnIv.setVisibility(View.GONE);
        // The click target is fixed to real-person verification; tip and highlight come from two
        // separate string resources.
        String tip = ResourceUtil.getStringWithContext(getContext(), R.string.message_verify_notice);
        String needHightly = ResourceUtil.getStringWithContext(getContext(), R.string.message_verify_bt);

        setClickableText(tip, needHightly, v -> RouterNavigation.openRealManVerify());
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusHelper.EventMessage event){
        // Only key 210 is handled, and only rows whose type is IDENTIFICATION_STATUS redraw;
        // event.obj must be the user id String or the cast throws ClassCastException.
        if (event.key == 210) {
            if(this.type == MsgType.IDENTIFICATION_STATUS){
                setIdentificationStatus((String) event.obj);
            }
        }
    }

    public void setIdentificationStatus(String userid) {

        systemWarnIv.setVisibility(View.GONE);

        // Reads the user synchronously from the local database on the calling thread.
        User user = DatabaseManager.getSyncRepository().findUser(userid);

        // Identification status 2 selects the pass strings; anything else, including a missing
        // user or a missing paid chat setting, selects the reject strings.
        if(user != null && user.getPaidChatSetting() != null && user.getPaidChatSetting().getIdentificationStatus() == 2) {

            // The Triple's third element is null, so no click callback is passed for the
            // highlighted phrase.
            SpanUtils.setClickableText(systemContentTv, R.string.message_identification_pass_tip,
                    new Triple<>(R.string.message_identification_pass_highlight_tip, R.color.color_FA62B1, null));

        } else {

            SpanUtils.setClickableText(systemContentTv, R.string.message_identification_reject_tip,
                    new Triple<>(R.string.message_identification_reject_highlight_tip, R.color.color_FA62B1, null));
        }
    }

    public void setIdentificationStatusForMe(String pass){

        systemWarnIv.setVisibility(View.GONE);

        // An empty or null pass returns with the previous text untouched.
        if(TextUtils.isEmpty(pass)){
            return;
        }

        User user = DatabaseManager.getSyncRepository().findUser(
                AppPreferences.getInstance().getNowUserId()
        );

        // True only when the current user is found and getGender returns 2; captured by the pass
        // callback below.
        boolean isWomen = user != null && user.getGender() == 2 ;

        // pass is compared as text: "false" shows the reject tip whose highlight opens real-person
        // verification, "true" the pass tip; any other value changes nothing but the icon.
        if("false".equals(pass)) {
            SpanUtils.setClickableText(systemContentTv, R.string.message_identification_me_reject_tip,
                    new Triple<>(R.string.message_identification_me_reject_highlight_tip, R.color.color_FA62B1,
                            (Function0<Unit>) () -> {
                                RouterNavigation.openRealManVerify();
                                return null;
                            }));

        } else if ("true".equals(pass)) {
            SpanUtils.setClickableText(systemContentTv, R.string.message_identification_me_pass_tip,
                    new Triple<>(R.string.message_identification_me_pass_highlight_tip, R.color.color_FA62B1,
                            (Function0<Unit>) () -> {
                                // The pass link acts only when isWomen is true, then calls
                                // RouterNavigation.noop; the lambda returns null because
                                // Function0<Unit> written in Java must return a value.
                                if(isWomen) {
                                    RouterNavigation.noop();
                                }
                                return null;
                            }));
        }
    }

    public void setDiamondNoEnoughNotice(ChatActionListener actionListener, boolean isWomen)
    {
        systemWarnIv.setVisibility(View.GONE);

        // The branch comes from the stored type: the self case appends the charge phrase after a
        // space and links it to actionListener.showMall, the peer case shows plain text picked by
        // isWomen. Any other type leaves the text as it was.
        if (this.type == MsgType.DIAMOND_NO_ENOUGH)
        {
            String tip = ResourceUtil.getStringWithContext(getContext(), R.string.fail_diamond_no_enough);
            String needHightly = ResourceUtil.getStringWithContext(getContext(), R.string.to_charge_for_chat);
            String tipAll = tip + " " + needHightly;
            setClickableText(tipAll, needHightly, v -> actionListener.showMall());
        }
        else if (this.type == MsgType.DIAMOND_NO_ENOUGH_PEER)
        {
            if (isWomen) {
                systemContentTv.setText(R.string.fail_diamond_no_enough_peer_man);
            } else {
                systemContentTv.setText(R.string.fail_diamond_no_enough_peer);
            }
        }
    }

    public void setAttachFailStatus(String contentType){
        systemWarnIv.setVisibility(View.GONE);

        // contentType "1" selects the image string, "2" the video string, anything else including
        // null the generic one; every variant links the same highlight to real-person
        // verification.
        int tip = R.string.notify_send_to_no_auth;
        if("1".equals(contentType)){
            tip = R.string.notify_send_image_to_no_auth;
        }else if("2".equals(contentType)){
            tip = R.string.notify_send_video_to_no_auth;
        }

        SpanUtils.setClickableText(systemContentTv, tip,
                new Triple<>(R.string.message_identification_pass_highlight_tip, R.color.color_FA62B1,

                        (Function0<Unit>) () -> {
                            RouterNavigation.openRealManVerify();
                            return null;
                        }));
    }

    public void setPriceNotice(String priceData)
    {
        systemWarnIv.setVisibility(View.GONE);
        // priceData is JSON for PaidChatSetting; when parsing yields null the method returns with
        // the previous text still shown.
        PaidChatSetting priceSetting = GsonUtils.fromJson(priceData, PaidChatSetting.class);
        if(priceSetting == null)
            return;
        if (priceSetting.isPaidChatDisable())
        {
            systemContentTv.setText(R.string.chat_price_is_locked);
        }
        else
        {
            String chatPriceText = getContext().getString(R.string.chat_price_notice);
            String contentPrice = getContext().getString(R.string.message_chat_price_hint, priceSetting.getTextMsgCost());
            // Text is chatPriceText, one space, then contentPrice. The ImageSpan covers exactly
            // that space, so the diamond icon replaces it, and the blue color covers exactly
            // contentPrice: with 10 and 6 characters, the icon spans [10,11) and the color
            // [11,17).
            SpannableString priceText = new SpannableString(
                    chatPriceText + " " + contentPrice
            );
            ImageSpan is = new ImageSpan(getContext(), R.drawable.ic_diamond_chat_card);
            priceText.setSpan(is, chatPriceText.length(), chatPriceText.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor2(R.color.blue_3bc3ff)),
                    chatPriceText.length() + 1, chatPriceText.length() + 1 + contentPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            systemContentTv.setText(priceText);
        }
    }

    public void setBlockSendNotice(String targetId)
    {
        systemWarnIv.setVisibility(View.GONE);
        String tip = ResourceUtil.getStringWithContext(getContext(), R.string.notify_send_to_block);
        String needHightly = ResourceUtil.getStringWithContext(getContext(), R.string.unblock_user);
        // No separator is inserted between tip and the unblock phrase, so any spacing has to come
        // from the string resources; the link opens conversation management for targetId.
        setClickableText(tip + needHightly, needHightly, v -> RouterNavigation.openConversationManage(targetId));
    }

    public void setTakeBackNotice(String edit, int type, boolean isFromSelf, boolean isWoYaSend,
                                  String name, ChatActionListener actionListener)
    {
        systemWarnIv.setVisibility(GONE);
        // The subject filling the format placeholder is the "you" string for own messages,
        // otherwise name when isWoYaSend is true, otherwise the generic "other" string.
        String tipAll = String.format(ResourceUtil.getStringWithContext(getContext(), R.string.message_take_back_success),
                isFromSelf ? ResourceUtil.getStringWithContext(getContext(), R.string.message_you) :
                        (isWoYaSend ? name : ResourceUtil.getStringWithContext(getContext(), R.string.message_other)));
        // The type parameter shadows the field, so the stored type plays no part here; only 106
        // adds a re-edit link that hands edit to actionListener.appendInput.
        if (type == 106)
        {
            String needHightly = ResourceUtil.getStringWithContext(getContext(), R.string.message_re_edit);
            setClickableText(tipAll + needHightly, needHightly, v -> actionListener.appendInput(edit));
        }
        else
        {
            setContent(tipAll + "");
        }
    }
    public void setNoSupportNotice()
    {
        String needHightly = ResourceUtil.getStringWithContext(getContext(), R.string.message_update_version);
        // The notice and the update phrase are joined with a full-width comma; the warning icon's
        // visibility is not changed by this setter.
        setClickableText(String.format("%s，%s", ResourceUtil.getStringWithContext(getContext(),
                R.string.base_err_no_support_message), needHightly),
                needHightly, v -> onUpdateClick(v));
    }
    private void onUpdateClick(View clickedView){
        // While a mini-mode call is active a toast is shown instead of opening the browser.
        if (CallState.isMiniModeWorking)
        {
            ToastUtils.showRes(R.string.webrtc_mini_mode_working);
        }
        else
        {
            RouterNavigation.openBrowserUrl("https://update.example/");
        }
    }
    public void setAppointmentOffline(String appointmentId)
    {
        systemWarnIv.setVisibility(View.GONE);

        String tip = ResourceUtil.getStringWithContext(getContext(), R.string.chat_message_for_offline_state);
        String needHightly = ResourceUtil.getStringWithContext(getContext(), R.string.chat_message_for_appointment);

        // A space separates tip and the appointment phrase; tapping it opens the appointment for
        // appointmentId.
        tip = tip + " " + needHightly;
        setClickableText(tip, needHightly, view -> {
            RouteNavigator.INSTANCE.openAppointment(appointmentId);
        });
    }

    @SuppressLint("SetTextI18n")
    public void setGroupBannedNotice(String onlyManSaySpeak)
    {
        // The only setter that shows the warning icon; six spaces are prepended to the given text,
        // which carries no link.
        systemWarnIv.setVisibility(View.VISIBLE);
        systemContentTv.setText("      " + onlyManSaySpeak);
    }
}
