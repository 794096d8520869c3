/*
 * A plain View with a tintable background that delegates to BackgroundTintHelper. The constructor
 * loads tint attributes, and background setters plus drawable-state changes reapply the tint. The
 * TintableBackgroundView getters and setters read and write the helper's stored tint.
 */
package com.allenex.syrefen.ui.common.widget.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.view.TintableBackgroundView;

public class View extends android.view.View implements TintableBackgroundView
{
    /**
     * This field is assigned only after the super constructor finishes, so overridden methods
     * called during it see null.
     */
    private final BackgroundTintHelper backgroundHelper = new BackgroundTintHelper(this);

    public View(Context context)
    {
        this(context, null);
    }

    public View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public View(Context context, AttributeSet attrs,
                int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Reading happens after super so the context and any XML background are in place.
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (backgroundHelper != null)
        {
            // The color state list is re-resolved for the new drawable state.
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
        // super runs first so the helper sees the new background.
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
            // Storing the list also tints the current background immediately.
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
