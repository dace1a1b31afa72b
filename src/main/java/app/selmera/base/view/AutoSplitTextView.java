/*
 * Text view that redraws its text row by row. On each draw it splits the text at newlines, breaks
 * any piece wider than the view into rows by measuring substrings with the paint, and draws each
 * row at a running baseline. onDraw fills the fields textPaint, viewWidth, totalHeight and
 * maxCharsPerLine before splitting, and splitLine and splitIntoLines read and update them. A row
 * that is near the widest split length and overflows with a suffix is shortened to end in "...".
 * drawLine then draws it with its glyphs spread across the full width.
 */
package app.selmera.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * TextView自动分割字符串 及 两端对齐
 */
public class AutoSplitTextView extends androidx.appcompat.widget.AppCompatTextView {
    private String text;
    /**
     * baselineY is the baseline of the row being drawn; onDraw resets it and advances it by one
     * text height per row.
     */
    private int viewWidth,baselineY;
    private int charsPerLine;
    /**
     * Largest per-row character estimate seen by splitLine; onDraw compares row lengths against
     * it, and it is not reset between draws.
     */
    private int maxCharsPerLine;
    private static final int LINE_EXTRA_HEIGHT = 40;
    public static final String INDENT = "  ";
    private Paint textPaint;
    private StringBuffer sourceBuffer;
    private StringBuffer splitBuffer = null;
    private int totalHeight = 0;
    /**
     * True while onDraw runs the split, so splitIntoLines skips setHeight there.
     */
    private boolean splittingInDraw = false;

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the line with "\n" inserted at break points, or unchanged if it fits. The first
     * estimate divides the length by one more than the width ratio. For example, 30 characters
     * measuring 1000 px in a 400 px view give 1000/400 = 2, plus one, so 10 characters per row.
     */
    private String splitLine(String line) {
        int lineWidth = (int) textPaint.measureText(line);
        int divisor = lineWidth/viewWidth;
        String result;
        int charCount = line.length();
        if(divisor == 0){
            totalHeight += LINE_EXTRA_HEIGHT;
            return line;
        }else{
            divisor += 1;
            charsPerLine = charCount / divisor;
            if(maxCharsPerLine < charsPerLine){
                maxCharsPerLine = charsPerLine;
            }
            String temp = line.substring(0, charsPerLine);
            lineWidth = (int) textPaint.measureText(temp);
            // A short estimate is widened until it reaches viewWidth, then the row drops two
            // characters from that prefix. An overflowing estimate is narrowed until it fits, then
            // drops one. Either way the row ends just before index charsPerLine - 1, where the
            // recursion resumes, so no character is repeated or skipped.
            if(lineWidth < viewWidth){
                while(lineWidth<viewWidth){
                    temp = line.substring(0, ++charsPerLine);
                    lineWidth = (int) textPaint.measureText(temp);
                }
                charsPerLine -= 1;
                temp = temp.substring(0,temp.length()-2);
            }else{
                while(lineWidth>viewWidth){
                    temp = line.substring(0, --charsPerLine);
                    lineWidth = (int) textPaint.measureText(temp);
                }
                temp = temp.substring(0,temp.length()-1);
            }
            result = temp;
            // Each emitted row adds LINE_EXTRA_HEIGHT; the final fitting piece adds it in the
            // divisor == 0 branch.
            totalHeight += LINE_EXTRA_HEIGHT;
            result += "\n";
            result += splitLine(line.substring(charsPerLine-1));
        }
        return result;
    }

    /**
     * Draws one row at the current baselineY. An optional two-space indent comes first, then two
     * leading ideographic spaces drawn together. Each remaining character follows, with the free
     * width viewWidth - lineWidth shared between the gaps.
     */
    private void drawLine(Canvas canvas, int y, String text, float lineWidth, int indentWidth) {
        float textX=0;
        boolean isIndented = isIndented(y, text);
        if(isIndented) {
            canvas.drawText(INDENT,textX,baselineY,getPaint());
            textX += StaticLayout.getDesiredWidth(INDENT,getPaint());
            text = text.substring(INDENT.length());
        }
        int startIndex;
        float spaceMargin = viewWidth - lineWidth;
        if(text.length()>2 && text.charAt(0)=='\u3000' && text.charAt(1)=='\u3000'){
            startIndex = 2;
            String textLeft = text.substring(0, 2);
            float lineWidth2 = StaticLayout.getDesiredWidth(textLeft, getPaint());
            canvas.drawText(textLeft,textX,baselineY, getPaint());
            textX += lineWidth2;
        }else{
            startIndex = 0;
        }
        // Gap = free width / (characters - 1), so the last glyph ends near viewWidth; e.g. 40 px
        // free over 11 characters gives 4 px per gap.
        float merticsMargin = spaceMargin / (text.length() - 1);


        for (int i = startIndex; i < text.length(); i++) {
            String stringTemp = String.valueOf(text.charAt(i));
            float lineWidth2 = StaticLayout.getDesiredWidth(stringTemp, getPaint());
            canvas.drawText(stringTemp, textX, baselineY, getPaint());
            textX += lineWidth2 + merticsMargin;
        }
    }




    private boolean isIndented(int indentWidth, String text) {
        return text.length()>3&&text.charAt(0) == ' ' && text.charAt(1)==' ';
    }

    private boolean isUnterminated(String text) {
        if(text == null || text.length() == 0){
            return false;
        }
        return text.charAt(text.length()-1) != '\n';
    }

    /**
     * Rebuilds splitBuffer from sourceBuffer; pieces that come back empty, such as blank lines
     * between consecutive newlines, are dropped.
     */
    public void splitIntoLines() {
        splitBuffer = new StringBuffer();
        totalHeight = 0;
        String[] textLines = sourceBuffer.toString().split("\n");
        String lineTemp;
        for(String line:textLines){
            lineTemp = splitLine(line);
            if(!TextUtils.isEmpty(lineTemp)) {
                splitBuffer.append(lineTemp);
                splitBuffer.append("\n");
            }
        }
        if(!splittingInDraw) {
            // Outside of drawing, the view height becomes the row count times LINE_EXTRA_HEIGHT.
            this.setHeight(totalHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        text = this.getText().toString();

        sourceBuffer = new StringBuffer(text);

        TextPaint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.setTextSize(this.getTextSize());
        paint.setTypeface(this.getTypeface());
        paint.drawableState = getDrawableState();
        // Width and paint must be set before splitting, since splitLine measures against them.
        this.viewWidth = this.getMeasuredWidth();
        this.textPaint = paint;

        splittingInDraw = true;
        splitIntoLines();
        splittingInDraw = false;

        baselineY = getPaddingTop();
        // The first baseline sits one text size below the top padding.
        baselineY = (int) (baselineY + getTextSize());


        Layout layout = getLayout();
        // Without a layout, drawing stops here, after the split has already run.
        if(layout == null){
            return;
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Row height follows the layout's spacing multiplier and extra spacing. The view is
        // resized whenever its height differs from rows times this height.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier()
                + layout.getSpacingAdd());

        String[] lines = splitBuffer.toString().split("\n");
        if(lines.length>0 && getHeight() != lines.length * textHeight) {
            this.setHeight(lines.length * textHeight);
        }
        // 只有一行时， 居左对齐
        boolean hasOneLine = lines.length == 1;
        for(int i=0;i<lines.length;i++){
            String line = lines[i];
            float lineWidth = StaticLayout.getDesiredWidth(line, 0, line.length(), getPaint());
            if(TextUtils.isEmpty(line)){
                continue;
            }
            // Width of the row with four dots appended, used to test whether the row leaves room
            // for an ellipsis.
            int lineWidth2 = (int) textPaint.measureText(line+"....");
            //如果是单行，直接绘制并且居左
            if(hasOneLine){
                canvas.drawText(lines[i], this.getPaddingLeft(), baselineY, textPaint);
                //如果不是单行，并且行尾字符不是'\n'
            }else if(isUnterminated(line) && line.trim().length() > (maxCharsPerLine - 5) && viewWidth < lineWidth2){
                String temp = lines[i].substring(0, lines[i].length() - 3) + "...";
                drawLine(canvas, this.getPaddingLeft(), temp, lineWidth, i);
                //如果不是单行，并且行尾字符是'\n'
            }else{
                canvas.drawText(lines[i], this.getPaddingLeft(), baselineY, textPaint);
            }

            baselineY += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super .onLayout(changed, left, top, right, bottom);
    }

}
