/*
 * When the selectionEnabled style attribute is false, any selection other than a collapsed cursor
 * at the end of the text is replaced with one. Selection stays enabled when the attribute is
 * absent.
 */
package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.allenex.syrefen.ui.attributes.Attr;
import com.allenex.syrefen.ui.attributes.StyleableIds;

/**
 * A customized EditText which can prohibit text selection.
 */
public final class EditText extends androidx.appcompat.widget.AppCompatEditText {

    private final boolean selectionEnabled;

    public EditText(final Context context) {

        this(context, null);
    }

    public EditText(final Context context, final AttributeSet attrs) {

        this(context, attrs, Attr.editTextStyle);
    }

    /**
     * Instantiates a new EditText.
     */
    public EditText(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);

        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableIds.EditText, defStyle, 0);

        selectionEnabled = attributes.getBoolean(StyleableIds.EditText_selectionEnabled, true);

        attributes.recycle();
    }

    @Override
    public void onSelectionChanged(final int selStart, final int selEnd) {

        if (!selectionEnabled) {

            final CharSequence text = getText();

            // Example: with text of length 5, tapping at position 2 reports (2, 2). That becomes
            // setSelection(5, 5), which calls back here with (5, 5) and passes through to super.
            // The return keeps the rejected position from being reported. Null text skips
            // enforcement.
            if (text != null && (selStart != text.length() || selEnd != text.length())) {

                setSelection(text.length(), text.length());

                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }


}
