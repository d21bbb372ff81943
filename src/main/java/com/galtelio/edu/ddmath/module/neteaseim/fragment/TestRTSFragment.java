/*
 * Shows a white doodle board that draws every finger stroke in red. All strokes go into one Path:
 * a touch-down starts a new subpath, every other touch event extends it with a line, and each
 * event redraws the whole path.
 */
package com.galtelio.edu.ddmath.module.neteaseim.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 涂鸦板：手指划过的笔迹留在板上
 */
public class TestRTSFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new DoodleView(getActivity());
    }

    static class DoodleView extends View {
        // 所有笔迹
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DoodleView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.RED);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN starts a new stroke; UP and CANCEL also add a line to their point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(event.getX(), event.getY());
            } else {
                mPath.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so MOVE and UP events keep arriving.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }
    }
}
