/*
 * A custom view that paints a label shaped like an arrow pointing right: filled with one colour,
 * outlined with a second, and carrying centred text in a third. The setters only store values, and
 * updatePaint invalidates so that onDraw repaints with them. Every size is derived from the view's
 * height.
 */
package com.galtelio.edu.ddmath.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 课程标签：color1 填充箭头形标签，color2 描边，color3 写文字
 */
public class TagView extends View {
    private int mColor1;
    private int mColor2;
    private int mColor3;
    private String mContent = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor1(int color) {
        mColor1 = color;
    }

    public void setColor2(int color) {
        mColor2 = color;
    }

    public void setColor3(int color) {
        mColor3 = color;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * 按已设置的颜色和文字重绘
     */
    public void updatePaint() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 160×32 view the stroke is 2, so the outline runs through (2,2), (144,2), (158,16),
        // (144,30) and (2,30); the inset keeps the stroke inside the view.
        float w = getWidth(), h = getHeight(), stroke = h / 16;
        // 右端带尖角的标签形
        mPath.reset();
        mPath.moveTo(stroke, stroke);
        mPath.lineTo(w - h / 2, stroke);
        mPath.lineTo(w - stroke, h / 2);
        mPath.lineTo(w - h / 2, h - stroke);
        mPath.lineTo(stroke, h - stroke);
        mPath.close();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor1);
        canvas.drawPath(mPath, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mColor2);
        canvas.drawPath(mPath, mPaint);
        // 文字居中于标签主体
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor3);
        mPaint.setTextSize(h / 2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down until the middle of the glyphs sits at h/2.
        float y = h / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
        // The text centre sits h/8 left of the view's middle, over the body rather than the point:
        // 76 instead of 80 for the 160×32 example.
        canvas.drawText(mContent, (w - h / 4) / 2, y, mPaint);
    }
}
