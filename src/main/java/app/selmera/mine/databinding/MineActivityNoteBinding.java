/*
 * Binds the SettingItemView rows of the mine_activity_note layout to final fields. Inflating
 * through either inflate method ends in bind, which looks up each required row by id in a fixed
 * order. bind returns an instance only when every row is present and otherwise throws an exception
 * naming the first missing id. The root must be a LinearLayout.
 */
package app.selmera.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.selmera.base.view.SettingItemView;
import app.selmera.mine.R;

public final class MineActivityNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Each field maps to a mine_-prefixed id, for example callTone to R.id.mine_call_tone and
   * shakeOpen to R.id.mine_note_shake_open.
   */
  @NonNull
  public final SettingItemView callTone;

  @NonNull
  public final SettingItemView messageTone;

  @NonNull
  public final SettingItemView msgDetail;

  @NonNull
  public final SettingItemView note;

  @NonNull
  public final SettingItemView shake;

  @NonNull
  public final SettingItemView shakeOpen;

  @NonNull
  public final SettingItemView voice;

  @NonNull
  public final SettingItemView voiceOpen;

  /**
   * Every parameter is a SettingItemView, so a wrong order here or in bind's call would compile
   * and still bind the wrong rows.
   */
  private MineActivityNoteBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemView callTone, @NonNull SettingItemView messageTone,
      @NonNull SettingItemView msgDetail, @NonNull SettingItemView note,
      @NonNull SettingItemView shake, @NonNull SettingItemView shakeOpen,
      @NonNull SettingItemView voice, @NonNull SettingItemView voiceOpen) {
    this.root = rootView;
    this.callTone = callTone;
    this.messageTone = messageTone;
    this.msgDetail = msgDetail;
    this.note = note;
    this.shake = shake;
    this.shakeOpen = shakeOpen;
    this.voice = voice;
    this.voiceOpen = voiceOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MineActivityNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineActivityNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent only supplies layout params, and addView
    // below attaches when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.mine_activity_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineActivityNoteBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the error path with id naming the failing view. If mine_note_note is
    // absent, for example, the checks for shake, shakeOpen, voice and voiceOpen never run.
    missingId: {
      id = R.id.mine_call_tone;
      SettingItemView callTone = ViewBindings.findChildViewById(rootView, id);
      if (callTone == null) {
        break missingId;
      }

      id = R.id.mine_message_tone;
      SettingItemView messageTone = ViewBindings.findChildViewById(rootView, id);
      if (messageTone == null) {
        break missingId;
      }

      id = R.id.mine_note_msg_detail;
      SettingItemView msgDetail = ViewBindings.findChildViewById(rootView, id);
      if (msgDetail == null) {
        break missingId;
      }

      id = R.id.mine_note_note;
      SettingItemView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.mine_note_shake;
      SettingItemView shake = ViewBindings.findChildViewById(rootView, id);
      if (shake == null) {
        break missingId;
      }

      id = R.id.mine_note_shake_open;
      SettingItemView shakeOpen = ViewBindings.findChildViewById(rootView, id);
      if (shakeOpen == null) {
        break missingId;
      }

      id = R.id.mine_note_voice;
      SettingItemView voice = ViewBindings.findChildViewById(rootView, id);
      if (voice == null) {
        break missingId;
      }

      id = R.id.mine_note_voice_open;
      SettingItemView voiceOpen = ViewBindings.findChildViewById(rootView, id);
      if (voiceOpen == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new MineActivityNoteBinding((LinearLayout) rootView, callTone, messageTone, msgDetail,
          note, shake, shakeOpen, voice, voiceOpen);
    }
    // Resolves the id to its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
