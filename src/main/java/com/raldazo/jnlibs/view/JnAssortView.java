package com.raldazo.jnlibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排字母索引条：按下或滑动时报告所在字母，抬起时报告释放
 */
public class JnAssortView extends View {

    public interface OnAssortTouchListener {
        void onTouchSelected(String letter);

        void onTouchReleased();
    }

    private String[] assort = new String[0];
    private OnAssortTouchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = -1;

    public JnAssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAssort(String[] assort) {
        this.assort = assort == null ? new String[0] : assort;
    }

    public void setOnTouchAssortListener(OnAssortTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (assort.length == 0) return;
        float cell = getHeight() / (float) assort.length;
        for (int i = 0; i < assort.length; i++) {
            paint.setColor(i == selected ? Color.BLUE : Color.DKGRAY);
            canvas.drawText(assort[i], getWidth() / 2f, cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (assort.length == 0) return false;
        int index = (int) (event.getY() / getHeight() * assort.length);
        index = Math.max(0, Math.min(assort.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != selected) {
                    selected = index;
                    if (listener != null) listener.onTouchSelected(assort[index]);
                    invalidate();
                }
                return true;
            default:
                selected = -1;
                if (listener != null) listener.onTouchReleased();
                invalidate();
                return true;
        }
    }
}
