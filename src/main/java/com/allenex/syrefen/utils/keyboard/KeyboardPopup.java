/*
 * Measures the on-screen soft keyboard height for an anchor view by showing a zero-width,
 * full-height, transparent popup whose window resizes when the keyboard opens. Each global layout
 * of the popup's content calls computeKeyboardHeight and passes the result to the registered
 * listener. Callers set a listener, call show once the anchor is attached to a window, and call
 * detach to stop listening and dismiss the popup.
 */
package com.allenex.syrefen.utils.keyboard;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

final class KeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    interface OnHeightChangedListener {
        void onKeyboardHeightChanged(int keyboardHeight);
    }

    @NonNull
    private final View anchor;

    @NonNull
    private final View contentLayout;

    @Nullable
    private OnHeightChangedListener heightListener;

    private int keyboardHeight = 0;

    KeyboardPopup(@NonNull View anchor) {
        super(anchor.getContext());
        contentLayout = new LinearLayout(anchor.getContext());
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setBackgroundColor(ContextCompat.getColor(anchor.getContext(), android.R.color.transparent));
        setContentView(contentLayout);
        // ADJUST_RESIZE makes this popup window shrink when the keyboard opens, and that resize is
        // what triggers onGlobalLayout.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.anchor = anchor;
        // Zero width keeps the popup from covering or intercepting the anchor's content, while
        // full height lets it span the area the keyboard can take.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    // Estimates the soft keyboard height from the visible display frame of the popup.
    private int computeKeyboardHeight() {
        var screenSize = new Point();
        var realScreenSize = new Rect();

        final var windowManager = ContextCompat.getSystemService(anchor.getContext(), WindowManager.class);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getSize(screenSize);
            windowManager.getDefaultDisplay().getRectSize(realScreenSize);
        }

        var rect = new Rect();
        contentLayout.getWindowVisibleDisplayFrame(rect);

        var contentDrawingRect = new Rect();
        contentLayout.getDrawingRect(contentDrawingRect);

        // Stores a carried height in the field when the visible frame reaches below both the
        // content and display bottoms. Until this first happens, the field stays 0.
        if (rect.bottom > contentDrawingRect.bottom && rect.bottom > realScreenSize.bottom) {
            keyboardHeight = rect.bottom - Math.min(contentDrawingRect.bottom, realScreenSize.bottom);
        }

        // This local variable shadows the field, so the field is read as this.keyboardHeight.
        // Example: display bottom 2000, frame top 0 and bottom 1200, field 0 gives 800.
        int keyboardHeight = realScreenSize.bottom - rect.bottom;
        if (rect.bottom < realScreenSize.bottom) {
            keyboardHeight += this.keyboardHeight;
        }

        // If the top and bottom of the frame sum to the display bottom, the gap is subtracted
        // again. Example: top 800, bottom 1200 gives 800 - 800 = 0.
        return rect.top + rect.bottom == realScreenSize.bottom ? keyboardHeight - (realScreenSize.bottom - rect.bottom) : keyboardHeight;
    }

    void detach() {
        contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Resetting the field here means a later show starts measuring with no carried height.
        keyboardHeight = 0;
        dismiss();
    }

    public void show() {
        if (!isShowing() && anchor.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            // Removing the listener before adding it again keeps it registered once, even across
            // repeated show and detach cycles.
            contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

            try {
                // Any exception from showAtLocation is dropped, so show then leaves the popup
                // hidden.
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        if (heightListener != null) {
            heightListener.onKeyboardHeightChanged(computeKeyboardHeight());
        }
    }

    public void setHeightListener(@Nullable OnHeightChangedListener heightListener) {
        this.heightListener = heightListener;
    }
}
