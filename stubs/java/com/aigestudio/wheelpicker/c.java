// Stand-in for the wheel item of the app's fork of WheelPicker (cn.aigestudio.wheelpicker, not
// served): wraps an item and an optional icon; the wheel shows the item's text.
package com.aigestudio.wheelpicker;

import android.graphics.Bitmap;

public class c<T> {

    private final T data;
    private final Bitmap icon;

    public c(T data) {
        this(data, null);
    }

    public c(T data, Bitmap icon) {
        this.data = data;
        this.icon = icon;
    }

    /** The wrapped item. */
    public T a() {
        return data;
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
