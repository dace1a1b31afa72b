package app.selmera.message.components.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.selmera.message.databinding.MessageTipViewForAudioSwitchBinding;

/**
 * The chat window's tip about the audio output switch (message_tip_view_for_audio_switch). It is
 * hidden until shown; stop ends its animation and hides it.
 */
public class TipAudioSwitchView extends FrameLayout {

    public TipAudioSwitchView(Context context) {
        this(context, null);
    }

    public TipAudioSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MessageTipViewForAudioSwitchBinding.inflate(LayoutInflater.from(context), this, true);
        setVisibility(GONE);
    }

    public void stop() {
        clearAnimation();
        setVisibility(GONE);
    }
}
