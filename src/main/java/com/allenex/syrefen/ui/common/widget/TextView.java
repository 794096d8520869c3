/*
 * Scroll requests are dropped when the scrollEnabled attribute is false, and setText retries once
 * with auto-linking turned off when the framework call throws.
 */
package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import dalbezo.appcompat.widget.BaseTextView;

import com.allenex.syrefen.log.Logger2;
import com.allenex.syrefen.ui.attributes.StyleableIds;

/**
 * A customized TextView whose scrolling can be disabled and which retries setting text without auto-links on failure.
 */
public class TextView extends BaseTextView {

    private final boolean scrollEnabled;

    public TextView(final Context context) {

        this(context, null);
    }

    public TextView(final Context context, final AttributeSet attrs) {

        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextView(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);

        final TypedArray style = context.obtainStyledAttributes(attrs, StyleableIds.TextView, defStyle, 0);

        // Scrolling stays enabled when the attribute is absent.
        scrollEnabled = style.getBoolean(StyleableIds.TextView_scrollEnabled, true);

        style.recycle();
    }

    @Override
    public void scrollTo(final int x, final int y) {

        // Disabling scrolling blocks every scrollTo, including calls routed through scrollBy, so
        // the content stays at its current offset.
        if (scrollEnabled) {

            super.scrollTo(x, y);
        }
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {

        try {

            super.setText(text, type);
        }
        catch (NullPointerException e) {

            // A NullPointerException is retried only when an auto-link mask is set. Otherwise it
            // is swallowed and the previous text stays in place.
            if (getAutoLinkMask() != 0) {

                setAutoLinkMask(0);

                super.setText(text, type);
            }
        }
        catch (Exception e) {

            // Any other exception is logged and retried without auto-linking. The retry sits
            // outside the try, so a second failure propagates to the caller.
            Logger2.debug("TextView: ", e.getMessage());

            setAutoLinkMask(0);

            super.setText(text, type);
        }
    }
}
