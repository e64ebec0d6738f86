// Stand-in for DecoView (com.hookedonplay:decoviewlib), which no registry serves here: draws each
// series as an arc at its current value, and runs each event after its delay, over its duration,
// telling its listener when it starts and ends.
package com.hookedonplay.decoviewlib;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    private final List<SeriesItem> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Returns the index that events name the series by.
     */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(DecoEvent event) {
        postDelayed(() -> runEvent(event), event.getDelay());
    }

    public void deleteAll() {
        series.clear();
        invalidate();
    }

    private void runEvent(DecoEvent event) {
        DecoEvent.ExecuteEventListener listener = event.getListener();
        if (listener != null) {
            listener.onEventStart(event);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(event.getDuration());
        if (event.getEventType() == DecoEvent.EventType.EVENT_MOVE && event.getIndex() < series.size()) {
            SeriesItem item = series.get(event.getIndex());
            float start = item.getPosition();
            animator.setInterpolator(item.getInterpolator());
            animator.addUpdateListener(animation -> {
                item.setPosition(start + (event.getEndPosition() - start) * animation.getAnimatedFraction());
                invalidate();
            });
        } else {
            setVisibility(event.isVisible() ? VISIBLE : INVISIBLE);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEventEnd(event);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        for (SeriesItem item : series) {
            float inset = item.getLineWidth() / 2;
            arcBounds.set(inset, inset, size - inset, size - inset);
            paint.setColor(item.getColor());
            paint.setStrokeWidth(item.getLineWidth());
            canvas.drawArc(arcBounds, -90f, 360f * item.getFraction(), false, paint);
        }
    }
}
