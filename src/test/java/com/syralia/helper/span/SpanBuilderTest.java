package com.syralia.helper.span;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Styled text for captions and stickers: each node's style covers its own characters only. */
@RunWith(RobolectricTestRunner.class)
public class SpanBuilderTest {

    @Test
    public void eachNodeGetsTheSpansOfItsOwnStyle() {
        SpannableStringBuilder text = new SpanBuilder()
                .appendStyledText("ab", new SpanStyle(null, 12, null, true, true, null, null), null)
                .appendStyledText("cd", new SpanStyle(null, null, null, true, null, true, null), null)
                .build();

        assertEquals("abcd", text.toString());
        StyleSpan[] first = text.getSpans(0, 2, StyleSpan.class);
        assertEquals(1, first.length);
        assertEquals(Typeface.BOLD_ITALIC, first[0].getStyle());
        AbsoluteSizeSpan[] size = text.getSpans(0, 4, AbsoluteSizeSpan.class);
        assertEquals(1, size.length);
        assertEquals(12, size[0].getSize());
        assertEquals(2, text.getSpanEnd(size[0]));

        StyleSpan[] second = text.getSpans(3, 4, StyleSpan.class);
        assertEquals(1, second.length);
        assertEquals(Typeface.BOLD, second[0].getStyle());
        UnderlineSpan[] underline = text.getSpans(0, 4, UnderlineSpan.class);
        assertEquals(1, underline.length);
        assertEquals(2, text.getSpanStart(underline[0]));
    }

    @Test
    public void oneTapOnAClickableNodeRunsItsAction() {
        List<String> taps = new ArrayList<>();
        SpannableStringBuilder text = new SpanBuilder()
                .appendStyledText("Retry", null, arg -> {
                    taps.add(arg);
                    return Unit.INSTANCE;
                })
                .build();

        ClickableSpan[] spans = text.getSpans(0, 5, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(new TextView(RuntimeEnvironment.getApplication()));
        assertEquals(1, taps.size());
    }
}
