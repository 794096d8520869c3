/*
 * A LinearLayout with a tintable background that delegates to BackgroundTintHelper. Construction
 * reads the tint attributes. Background setters and drawable-state changes reapply the tint, and
 * the TintableBackgroundView getters and setters read and write the helper's stored tint.
 */
package com.allenex.syrefen.ui.common.widget.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.view.TintableBackgroundView;

public class LinearLayout extends android.widget.LinearLayout implements TintableBackgroundView
{
    /**
     * Field initializers run only after the super constructor returns, so the null checks below
     * cover superclass calls made during construction.
     */
    private final BackgroundTintHelper backgroundHelper = new BackgroundTintHelper(this);

    public LinearLayout(Context context)
    {
        this(context, null);
    }

    public LinearLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LinearLayout(Context context, AttributeSet attrs,
                        int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Attributes are read after super so the view's context and any XML background already
        // exist.
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (backgroundHelper != null)
        {
            // Reapplying picks the state list's color for the new state, such as pressed or
            // focused.
            backgroundHelper.applySupportBackgroundTint();
        }
    }

    @Override
    public ColorStateList getSupportBackgroundTintList()
    {
        return backgroundHelper != null ? backgroundHelper.getTintList() : null;
    }

    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode()
    {
        return backgroundHelper != null ? backgroundHelper.getTintMode() : null;
    }

    @Override
    public void setBackgroundDrawable(Drawable background)
    {
        // The super call comes first so the helper tints the newly set background.
        super.setBackgroundDrawable(background);
        if (backgroundHelper != null)
        {
            backgroundHelper.onSetBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int resId)
    {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null)
        {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tintList)
    {
        if (backgroundHelper != null)
        {
            // The helper stores the list and tints the current background at once.
            backgroundHelper.setTintList(tintList);
        }
    }

    @Override
    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode)
    {
        if (backgroundHelper != null)
        {
            backgroundHelper.setTintMode(tintMode);
        }
    }
}
