/*
 * Stores a background tint, made of a color state list and a Porter-Duff mode, for a host view and
 * applies it to the view's current background as a color filter. The host calls loadFromAttributes
 * after its super constructor. It then calls the onSetBackground methods and
 * applySupportBackgroundTint whenever the background or drawable state changes. On API 21 only, a
 * tint that ViewCompat reports for the view is applied in preference to the stored one.
 */
package com.allenex.syrefen.ui.common.widget.compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.R;
import androidx.core.view.ViewCompat;

class BackgroundTintHelper
{
    private final android.view.View view;

    /**
     * Stays null until setTintList or setTintMode is first called, and both getters return null
     * until then.
     */
    private TintInfo backgroundTint;
    /**
     * Scratch object reused by applyCompatTint, so drawable-state changes do not allocate.
     */
    private TintInfo tmpTint;

    BackgroundTintHelper(android.view.View view)
    {
        this.view = view;
    }

    // True only on API 21, where the view's own background tint is applied through this helper.
    private boolean isLollipopBug()
    {
        int api = Build.VERSION.SDK_INT;
        if (api < 21)
        {
            return false;
        }

        return api == 21;
    }

    @SuppressLint("PrivateResource")
    void loadFromAttributes(AttributeSet attrs, int defStyleAttr)
    {
        Context context = view.getContext();

        TintTypedArray array = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.ViewBackgroundHelper, defStyleAttr, 0);

        // The typed array must be recycled even if reading fails, hence the finally block.
        try
        {
            if (array.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint))
            {
                ViewCompat.setBackgroundTintList(view, array.getColorStateList(R.styleable.ViewBackgroundHelper_backgroundTint));
            }

            if (array.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode))
            {
                // Values that parseTintMode does not list map to the null default.
                ViewCompat.setBackgroundTintMode(view, TintUtils.parseTintMode(array.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1), null));
            }
        }
        finally
        {
            array.recycle();
        }
    }

    ColorStateList getTintList()
    {
        return backgroundTint != null ? backgroundTint.tintList : null;
    }

    PorterDuff.Mode getTintMode()
    {
        return backgroundTint != null ? backgroundTint.tintMode : null;
    }

    private boolean applyCompatTint(Drawable background)
    {
        if (tmpTint == null)
        {
            tmpTint = new TintInfo();
        }

        final TintInfo tmpInfo = tmpTint;
        tmpInfo.clear();

        // The tint is read back from the view through ViewCompat. The method returns true only if
        // a list or a mode was found and applied, which tells the caller to skip the stored tint.
        final ColorStateList tintList = ViewCompat.getBackgroundTintList(view);
        if (tintList != null)
        {
            tmpInfo.hasTintList = true;
            tmpInfo.tintList = tintList;
        }

        final PorterDuff.Mode tintMode = ViewCompat.getBackgroundTintMode(view);
        if (tintMode != null)
        {
            tmpInfo.hasTintMode = true;
            tmpInfo.tintMode = tintMode;
        }

        if (tmpInfo.hasTintList || tmpInfo.hasTintMode)
        {
            TintUtils.applyTint(background, tmpInfo, view.getDrawableState());
            return true;
        }

        return false;
    }

    void onSetBackgroundResource(int resId)
    {
        // The new background is read from the view, so the tint is reapplied to whatever it now
        // holds.
        applySupportBackgroundTint();
    }

    void onSetBackgroundDrawable(Drawable background)
    {
        applySupportBackgroundTint();
    }

    void setTintList(ColorStateList tintList)
    {
        if (backgroundTint == null)
        {
            backgroundTint = new TintInfo();
        }

        // hasTintList is set even for a null list. With no list, createTintFilter yields null, so
        // the background's color filter is cleared.
        backgroundTint.tintList = tintList;
        backgroundTint.hasTintList = true;

        applySupportBackgroundTint();
    }

    void setTintMode(PorterDuff.Mode tintMode)
    {
        if (backgroundTint == null)
        {
            backgroundTint = new TintInfo();
        }

        backgroundTint.tintMode = tintMode;
        backgroundTint.hasTintMode = true;

        applySupportBackgroundTint();
    }

    /**
     * With no background nothing happens. Otherwise, on API 21, a compat tint found on the view
     * wins; failing that, the stored tint is applied if one exists.
     */
    void applySupportBackgroundTint()
    {
        Drawable background = view.getBackground();
        if (background != null)
        {
            if (isLollipopBug() && applyCompatTint(background))
            {
                return;
            }

            if (backgroundTint != null)
            {
                TintUtils.applyTint(background, backgroundTint, view.getDrawableState());
            }
        }
    }
}
