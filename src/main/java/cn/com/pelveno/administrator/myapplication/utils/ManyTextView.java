/*
 * Draws a TextView's text itself as justified lines: each wrapped line that does not end a
 * paragraph is stretched to the full view width by spreading the spare space between characters.
 * onDraw walks the layout's lines, places each baseline, and chooses a plain left draw, a
 * stretched draw through drawScaledText, or a right-aligned draw for single-line text. mViewWidth
 * and mLineY carry the width and the current baseline into drawScaledText.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class ManyTextView extends AppCompatTextView {
    public ManyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int mViewWidth;
    private int mLineY;//当前绘制行的纵坐标

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so all visible text comes from the drawing below.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        mViewWidth = getMeasuredWidth();

        String text = getText().toString();
        mLineY = 0;
        // The first baseline sits one text size below the top, for example at 42 for a 42px text
        // size.
        mLineY += getTextSize();//第一行的基线位置

        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        // 获取文本的高度
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line pitch follows the layout's spacing: with ascent -38, descent 10, multiplier 1.0 and
        // add 0, each line advances 48.
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        textHeight = textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd();
        for (int i = 0; i < layout.getLineCount(); i++) {//对每一行进行遍历
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());//计算每一行的宽度
            String line = text.substring(lineStart, lineEnd);//获取每一行文本

            if (i < layout.getLineCount() - 1) {
                // needScale treats a line ending in a newline as the last line of a paragraph and
                // leaves it unstretched.
                if (needScale(line)) {//判断是否是段落的最后一行
                    drawScaledText(canvas, lineStart, line, width);//不是最后一行并且不是段落的最后一行
                } else {
                    canvas.drawText(line, 0, mLineY, paint);//不是最后一行,是段落的最后一行
                }
            } else {//是最后一行
                if (layout.getLineCount() == 1) {
                    canvas.drawText(line, getMeasuredWidth() - width, mLineY, paint);
                } else {
                    canvas.drawText(line, 0, mLineY, paint);
                }
            }
            mLineY += textHeight;
        }
    }


    /**
     * 是否需要拉伸，即不是段落的最后一行
     *
     * @param line
     * @return
     */
    private boolean needScale(String line) {
        if (line == null || line.length() == 0) {
            return false;
        } else {
            return line.charAt(line.length() - 1) != '\n';
        }
    }

    /**
     * 把多余的宽度平均分配到字符间距中绘制一行
     *
     * @param canvas    画布
     * @param lineStart 每行的起始位置
     * @param lineStr   每行的字符串
     * @param width     每行的宽度
     */
    private void drawScaledText(Canvas canvas, int lineStart, String lineStr, float width) {
        float x = 0;
        // A line starting with two ASCII spaces draws them first and stretches only the rest.
        if (isFirstLineOfParagraph(lineStart, lineStr)) {
            String blanks = "  ";
            canvas.drawText(blanks, 0, mLineY, getPaint());
            x = 0 + StaticLayout.getDesiredWidth(blanks, getPaint());
            lineStr = lineStr.substring(2);
        }
        int gapCount = lineStr.length() - 1;
        int i = 0;
        // Two leading ideographic spaces (U+3000) are drawn as one fixed indent and skipped by the
        // stretching loop, though they still count in gapCount.
        if (lineStr.length() > 2 && lineStr.charAt(0) == 0x3000 && lineStr.charAt(1) == 0x3000) {
            String substring = lineStr.substring(0, 2);
            float cw = StaticLayout.getDesiredWidth(substring, getPaint());
            canvas.drawText(substring, x, mLineY, getPaint());
            x += cw;
            i = 2;
        }
        // Width was measured on the whole line; for example, a view width of 300, a line width of
        // 280 and 11 characters give 10 gaps of 2px each.
        float d = (mViewWidth - width) / gapCount;
        for (; i < lineStr.length(); i++) {
            String c = String.valueOf(lineStr.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, mLineY, getPaint());
            x += cw + d;
        }
    }

    /**
     * 根据段落来判断是否是段落的第一行
     *
     * @param lineStart
     * @param line
     * @return
     */
    private boolean isFirstLineOfParagraph(int lineStart, String line) {
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }
}
