// Stand-in for cn.aigestudio.wheelpicker:WheelPicker (com.aigestudio.wheelpicker.WheelPicker), used
// because that library is not served from Maven Central: a view that shows a list of items (each by
// its toString), the selected one in the middle; a tap above or below the middle selects the
// previous or next item and reports it to the listener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int position;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setData(List<?> data) {
        // A null list becomes an empty one here, while the library's setData throws a
        // NullPointerException.
        this.data = data == null ? new ArrayList<>() : data;
        position = Math.max(0, Math.min(position, this.data.size() - 1));
        invalidate();
    }

    public List<?> getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        this.position = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lifted finger counts, one step per tap, so dragging or flinging does not turn the
        // wheel here, unlike the library, which scrolls with the finger and settles on an item.
        if (event.getAction() != MotionEvent.ACTION_UP || data.isEmpty()) {
            return true;
        }
        final int next = event.getY() < getHeight() / 2f ? position - 1 : position + 1;
        if (next >= 0 && next < data.size()) {
            position = next;
            invalidate();
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float line = paint.getTextSize() * 1.8f;
        final float middle = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            final float y = middle + (i - position) * line;
            if (y < -line || y > getHeight() + line) {
                continue;
            }
            paint.setColor(i == position ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y + paint.getTextSize() / 3f, paint);
        }
    }
}
