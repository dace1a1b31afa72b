/*
 * Shows a text chat bubble, filling its text, link spans, send state, context menu and translation
 * line from state held by BaseItemView. initView picks the layout and background; bindViews then
 * shows the text at once and rebuilds it off the main thread with clickable URLs and phone
 * numbers, swapping the result in on the UI thread. The translation area is driven by the JSON
 * remark. A URL-parse status from MessageSendStatus can overwrite it, both during binding and on
 * EventBus key 2100. A new bind or detaching from the window disposes the previous link job, so at
 * most one runs per view.
 */
package app.selmera.message.components.conversation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.selmera.base.util.AtHtml;
import app.selmera.base.util.ClipboardHelper;
import app.selmera.base.util.NetworkUtils;
import app.selmera.base.util.UIUtil;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.ToastUtils;
import app.selmera.comp.base.util.CallState;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.database.beanextra.MessageExt;
import app.selmera.database.constants.SendStatus;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.message.R;
import app.selmera.message.bean.Menu;
import app.selmera.message.utils.ActivityUtils;
import app.selmera.message.utils.MessageHelper;
import app.selmera.message.utils.MessageSendStatus;
import app.selmera.message.work.DownloadExecutor;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.selmera.router.RouterNavigation;

/**
 * 文本聊天item
 */
public class ItemTextView extends BaseItemView {
  public final static String TAG = "ItemTextView";
  /**
   * Enables the debug log line written when linkified text arrives.
   */
  public final static boolean DEBUG = true;

  private SelectableTextView contentText;
  private TextView translateButton;
  private ImageView failIcon;
  private ProgressBar sendingProgress;
  private View textParent;
  /**
   * Menu labels rebuilt on every bindViews and shown from the selection popup; null before the
   * first bind.
   */
  private List<String> menuItems;
  private TextView translateText;
  private View translateDivider;

  public ItemTextView(Context context) {
    super(context);
  }

  public ItemTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected String getSelectText() {
    if (contentText == null)
      return "";
    // For type 11 the selection goes through Html.fromHtml to drop markup, matching how bindViews
    // renders type 11 content with AtHtml.
    if (messageType == 11) {
      return Html.fromHtml(contentText.getSelector()).toString();
    }
    return contentText.getSelector();
  }

  @Override
  protected void initView(Context context) {
    // isFromSelf picks message_item_receive_textview, otherwise the send layout; failIcon and
    // sendingProgress are looked up only when isFromSelf is false, so they stay null on self rows
    // and later code null-checks them.
    inflate(context, isFromSelf ? R.layout.message_item_receive_textview : R.layout.message_item_send_textview, this);

    textParent = findViewById(R.id.text_parent);
    contentText = findViewById(R.id.text_content);
    if (!isFromSelf) {
      failIcon = findViewById(R.id.text_fail_iv);
      sendingProgress = findViewById(R.id.text_sending_iv);
    }
    translateButton = findViewById(R.id.translateBtn);
    translateDivider = findViewById(R.id.translateSplitLine);
    translateText = findViewById(R.id.translateText);

    // The background depends on both side and isNightMode, giving four drawables.
    if (isFromSelf)
      textParent.setBackgroundResource(isNightMode ? R.drawable.rect_ffffff_ltb16_r2 : R.drawable.rect_ffffff_lrb16_t2);
    else
      textParent.setBackgroundResource(isNightMode ? R.drawable.rect_fcebf1_lrb16_t2 : R.drawable.rect_fcebf1_ltb16_r2);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // Disposing stops a pending link job from posting text into a view that has left the window.
    if (urlParseDisposable != null) {
      urlParseDisposable.dispose();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void parseTextToUrl(EventBusHelper.EventMessage event) {
    // On key 2100, when the parse status is neither 1 nor 2 the divider and translation text are
    // hidden, which also hides a translation shown by bindViews.
    if (event.key == 2100) {
      if (!updateUrlParseState()) {
        translateDivider.setVisibility(View.GONE);
        translateText.setVisibility(View.GONE);
      }
    }
  }

  private Disposable urlParseDisposable;

  @Override
  @SuppressLint("CheckResult")
  protected void bindViews() {
    // messageState 0 shows the spinner and a failed state shows the fail icon, both only on
    // non-self rows.
    boolean progressVisible = !isFromSelf && messageState == 0;
    boolean failIconVisible = !isFromSelf && SendStatus.isFail(messageState);

    if (sendingProgress != null) {
      sendingProgress.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }
    if (failIcon != null) {
      failIcon.setVisibility(failIconVisible ? View.VISIBLE : View.GONE);
    }
    // Copy always comes first, Forward and ReSend are conditional, and exactly one of TakeBack or
    // Delete ends the list; a selectable own message that can still be taken back yields Copy,
    // Forward, ReSend, TakeBack.
    menuItems = new ArrayList<>();
    menuItems.add(Menu.Copy.menu());
    if (isSelectable())
      menuItems.add(Menu.Forward.menu());
    if (isFromCurrentUser())
      menuItems.add(Menu.ReSend.menu());
    if (canTakeBack())
      menuItems.add(Menu.TakeBack.menu());
    else
      menuItems.add(Menu.Delete.menu());

    unlockAndApply(textParent, Pair.create(contentText, R.color.base_text_333333),
        Pair.create(translateText, R.color.base_text_666666));

    // Type 11 content is parsed with AtHtml, other types are shown raw; this plain version is
    // displayed at once so the bubble is filled while links are computed.
    SpannableStringBuilder spInput = new SpannableStringBuilder(messageType == 11 ?
        AtHtml.fromHtml(content) : content);
    contentText.setText(spInput);

    // Disposing first keeps a result computed for the message this view showed earlier from
    // overwriting the new text.
    if (urlParseDisposable != null) {
      urlParseDisposable.dispose();
    }
    // linkifyText runs on DownloadExecutor and the result is applied via runOnUiThread, which
    // needs getContext() to be an Activity or the cast throws; errors are only logged, leaving the
    // plain text in place.
    urlParseDisposable = Observable.just(spInput)
        .map(mText -> linkifyText(mText))
        .subscribeOn(Schedulers.from(DownloadExecutor.instance))
        .subscribe(result -> {
          if (DEBUG) LogUtils.logDebug("更新超链接文本");
          ((Activity) getContext()).runOnUiThread(() -> applyLinkText(result));
        }, throwable -> {
          LogUtils.logError(throwable.getMessage());
        });


    contentText.setMovementMethod(LinkMovementMethod.getInstance());
    // Text size in sp is taken from position.
    contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, position);
    if (failIcon != null)
      failIcon.setOnClickListener(v -> onFailIconClick(v));
    // When the popup asks to copy, a non-empty selection gets the full menu, otherwise only Copy.
    contentText.setPopupListener(new SelectableTextView.PopupListener() {
      @Override
      public void onPopupDismissed() {
        dismissMenu();
      }

      @Override
      public void onPopupCopy() {
        if (contentText.hasSelection()) {
          showMenu(menuItems.toArray(new String[0]));
        } else {
          showMenu(Menu.Copy.menu());
        }
      }
    });
    // Selection is cleared 10 ms after the menu is dismissed, through a posted runnable rather
    // than inside the callback.
    setDismissListener(() -> scheduleSelectionClear());

    // Non-link content gets status 0; an empty remark, an unparsable remark or translate status 3
    // gives 3; status 1 gives 1 when expanded and 13 when collapsed; status 2 gives 2. Any other
    // status leaves the views as they were.
    if (isLink(content)) {
      if (TextUtils.isEmpty(remark))
        updateTranslateView(3, null);
      else {
        MessageExt ext = GsonUtils.fromJson(remark, MessageExt.class);
        if (ext == null || ext.getTranslateStatus() == 3) {
          updateTranslateView(3, null);
        } else if (ext.getTranslateStatus() == 1) {
          if (ext.isExpandStatus()) {
            updateTranslateView(1, ext);
          } else {
            updateTranslateView(13, ext);
          }
        } else if (ext.getTranslateStatus() == 2) {
          updateTranslateView(2, null);
        }
      }
    } else {
      updateTranslateView(0, null);
    }

    // Runs last so a parse status of 1 or 2 overrides the translation text set above.
    updateUrlParseState();

  }


  private boolean updateUrlParseState() {
    int status = MessageSendStatus.getInstance().getParseStatus(messageId);
    // Status 1 shows the in-progress string and 2 the failure string at 12 sp; any other status
    // returns false without touching the views.
    if (status == 1 || status == 2) {
      translateDivider.setVisibility(View.VISIBLE);

      translateText.setVisibility(View.VISIBLE);
      translateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
      translateText.setText(status == 1 ? R.string.parse_text_to_url_ing : R.string.parse_text_to_url_fail);
      return true;
    }
    return false;
  }

  @SuppressWarnings("SameParameterValue")
  private void updateTranslateView(int status, MessageExt ext) {
    // Status 0 hides the button; 1 shows the divider, the translation text and the collapse icon;
    // 13 shows the button but hides the text; 2 labels the button as translating; 3 labels it for
    // more translation. Text and size are set only when ext is given.
    Drawable drawable = getResources().getDrawable(R.drawable.icon_collapse_up_gray);
    translateButton.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
    translateDivider.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    translateText.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    // Long press shows a copy popup; returning false leaves the long click unconsumed.
    translateText.setOnLongClickListener(view -> copyTextOnLongClick(view));
    if (ext != null) {
      translateText.setText(ext.getTranslateResult());
      translateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, position);
    }
    translateButton.setText(status == 2 ? R.string.translating : R.string.message_more_translate);
    translateButton.setCompoundDrawablesRelativeWithIntrinsicBounds(status == 1 ? drawable : null, null, null, null);
    translateButton.setOnClickListener(view -> onTranslateClick(ext, status, view));
  }

  private boolean copyTextOnLongClick(View view) {
    ClipboardHelper.showCopyPopup(getContext(), view, getResources().getString(R.string.base_copied));
    return false;
  }

  private void onTranslateClick(MessageExt ext, int status, View view) {
    // Statuses 1 and 13 toggle the stored expand state of the message, status 2 ignores the tap,
    // and everything else, including 1 or 13 with a null ext, calls onStatusClick.
    if (ext != null && (status == 1 || status == 13)) {
      MessageHelper.setExpandStatus(messageId, !ext.isExpandStatus());
    } else if (status == 2) {
    } else {
      onStatusClick();
    }
  }

  private void onFailIconClick(View view) {
    // Resends with hideFailIcon as the callback; reachable only on non-self rows, where failIcon
    // exists.
    resend(this::hideFailIcon);
  }

  private void hideFailIcon() {
    failIcon.setVisibility(GONE);
  }

  /**
   * Matches are extracted from raw content but applied to sp. Without URLs each phone links to
   * onPhoneClick. With URLs, any phone string found inside a link is removed from phoneList, so
   * linkAllOccurrences adds no phone span for it anywhere; the remaining phones link to
   * onPhoneTapped.
   */
  private SpannableStringBuilder linkifyText(SpannableStringBuilder sp) throws Exception {
    ArrayList<String> urlsList = NetworkUtils.extractLinks(content);
    ArrayList<String> phoneList = NetworkUtils.extractPhones(content);
    if (urlsList.isEmpty()) {
      for (String phone : phoneList) {
        Log.d(TAG, "匹配到电话号码==》" + phone);
        sp = UIUtil.linkAllOccurrences(sp, phone, v -> onPhoneClick(phone, v));
      }
    } else {
      for (String link : urlsList) {
        Log.d(TAG, "匹配到链接==》" + link);
        if (!phoneList.isEmpty()) {
          // Loops over a copy because removing from phoneList while iterating it would throw
          // ConcurrentModificationException.
          ArrayList<String> copy = new ArrayList<>(phoneList);
          for (String phone : copy) {
            if (link.contains(phone)) {
              phoneList.remove(phone);
            }
          }
        }
        sp = UIUtil.linkAllOccurrences(sp, link, v -> onLinkClick(link, v));
      }
      for (String phone : phoneList) {
        Log.d(TAG, "匹配到电话号码==》" + phone);
        sp = UIUtil.linkAllOccurrences(sp, phone, v -> onPhoneTapped(phone, v));
      }
    }
    return sp;
  }

  private static void onLinkClick(String link, View v) {
    if (CallState.isMiniModeWorking)
      ToastUtils.showRes(R.string.webrtc_mini_mode_working);
    else
      RouterNavigation.openBrowserUrl(link);
  }

  /**
   * A bottom sheet titled with the number and a tip offers call or copy; the choice is matched
   * back by its label in onMenuItemSelected.
   */
  private void onPhoneClick(String phone, View v) {
    String callPhoneStr = ResourceUtil.getStringWithContext(getContext(), R.string.base_phone_options_call);
    String copyPhoneStr = ResourceUtil.getStringWithContext(getContext(), R.string.base_phone_options_copy);
    String formatStr = phone + "\n" + ResourceUtil.getStringWithContext(getContext(), R.string.base_phone_options_tip);
    String[] array = new String[]{callPhoneStr, copyPhoneStr};
    new BottomMenuDialog(getContext())
        .setTitleText(formatStr)
        .setItemsFromStrings(array)
        .setOnItemSelectListener(title -> onMenuItemSelected(callPhoneStr, phone, copyPhoneStr, title))
        .show();
  }

  private void onMenuItemSelected(String callPhoneStr, String phone, String copyPhoneStr, String title) {
    // The selected title is compared with the two labels; a title matching neither does nothing.
    if (callPhoneStr.equals(title)) {
      ActivityUtils.callPhone(getContext(), phone);
    } else if (copyPhoneStr.equals(title)) {
      ClipboardHelper.copyText(getContext(), phone);
      ToastUtils.showRes(R.string.base_already_copy);
    }
  }

  /**
   * Called on the UI thread with the linkified text, then resets the touched flag and clears any
   * selection made on the earlier plain text.
   */
  private void applyLinkText(SpannableStringBuilder sp) {
    contentText.setText(sp);
    contentText.setTouched(false);
    contentText.clearSelection();
  }

  private void clearSelection() {
    if (contentText != null) contentText.clearSelection();
  }

  private void scheduleSelectionClear() {
    postDelayed(this::clearSelection, 10);
  }

  /**
   * Builds the same call-or-copy dialog as onPhoneClick; linkifyText uses it for phones linked
   * alongside URLs.
   */
  private void onPhoneTapped(String phone, View v) {
    String callPhoneStr = ResourceUtil.getStringWithContext(getContext(), R.string.base_phone_options_call);
    String copyPhoneStr = ResourceUtil.getStringWithContext(getContext(), R.string.base_phone_options_copy);
    String formatStr = phone + "\n" + ResourceUtil.getStringWithContext(getContext(), R.string.base_phone_options_tip);
    String[] array = new String[]{ callPhoneStr, copyPhoneStr};
    new BottomMenuDialog(getContext())
        .setTitleText(formatStr)
        .setItemsFromStrings(array)
        .setOnItemSelectListener(title -> onMenuItemSelected(callPhoneStr, phone, copyPhoneStr, title))
        .show();
  }

  private boolean onContentLongClick(View v) {
    showMenu(menuItems.toArray(new String[0]));
    return true;
  }
}
