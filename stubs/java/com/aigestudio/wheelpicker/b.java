// Stand-in for the item adapter of the app's fork of WheelPicker (cn.aigestudio.wheelpicker, not
// served, and stock releases have no adapter): binds a list of wrapped items (c) to a WheelPicker,
// keeps the selection and reports selected items to its listener.
package com.aigestudio.wheelpicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b<T> {

    /** Told of the item the user selects. */
    public interface a<T> {
        void a(T item);
    }

    private WheelPicker picker;
    private List<c<T>> items = Collections.emptyList();
    private a<T> listener;

    /** Binds the adapter to its wheel. */
    public void a(WheelPicker picker) {
        this.picker = picker;
        picker.setOnItemSelectedListener((view, data, position) -> notifySelected());
        show(-1);
    }

    public void a(a<T> listener) {
        this.listener = listener;
    }

    /** Shows the items with the one at {@code selected} in the middle (-1: keep the wheel's position). */
    public void a(List<c<T>> items, int selected) {
        this.items = new ArrayList<>(items);
        show(selected);
    }

    /** As {@link #a(List, int)}; with {@code notify} the listener is told of the selected item. */
    public void a(List<c<T>> items, int selected, boolean notify) {
        a(items, selected);
        if (notify) {
            notifySelected();
        }
    }

    /** The selected item, or null when there is none. */
    public c<T> a() {
        if (picker == null || items.isEmpty()) {
            return null;
        }
        final int position = picker.getCurrentItemPosition();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    private void show(int selected) {
        if (picker == null) {
            return;
        }
        picker.setData(items);
        if (selected >= 0) {
            picker.setSelectedItemPosition(selected);
        }
    }

    private void notifySelected() {
        final c<T> item = a();
        if (listener != null && item != null) {
            listener.a(item.a());
        }
    }
}
