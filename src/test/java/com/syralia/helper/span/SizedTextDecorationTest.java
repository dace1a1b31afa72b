package com.syralia.helper.span;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A node with a text size still shows the rest of its style. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SizedTextDecorationTest {

    @Test
    public void sizedTextKeepsItsBackground() {
        SpannableStringBuilder text = new SpanBuilder()
                .appendStyledText("Hello", new SpanStyle(null, 20, Color.RED, null, null, null, null), null)
                .build();
        TextPaint paint = new TextPaint();
        paint.setTextSize(30);
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        StaticLayout.Builder.obtain(text, 0, text.length(), paint, 300).build().draw(new Canvas(bitmap));

        int red = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 100; y++) {
                if (bitmap.getPixel(x, y) == Color.RED) red++;
            }
        }
        assertTrue("no background drawn", red > 0);
    }
}
