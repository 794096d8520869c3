/*
 * Supplies ViewPager pages that are plain Views built by subclasses. Each page view is its own key
 * object. It is tagged with its adapter position and inserted into the pager at the front or the
 * end, depending on where it sits relative to the current item. getItemPosition later reads that
 * tag back, and destroyItem removes the view again.
 */
package com.allenex.syrefen.ui.common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.allenex.syrefen.ui.attributes.IdR;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public abstract class BasePagerAdapter extends PagerAdapter
{
    @Override
    public final boolean isViewFromObject(@NonNull View v, @NonNull Object obj)
    {
        return v.equals(obj);
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        ViewPager viewPager = (ViewPager) container;

        View v = createView(position, container);

        // getItemPosition later reads this tag, so every view this adapter returns carries its
        // position.
        v.setTag(IdR.viewpager_position_tag, position);

        int currentPosition = viewPager.getCurrentItem();
        // Pages at or before the current item go to child index 0 and later pages are appended.
        // With current item 2, position 1 is inserted at index 0 and position 3 is added after
        // getChildCount() children.
        int childIndex = position <= currentPosition ? 0 : viewPager.getChildCount();
        viewPager.addView(v, childIndex);

        return v;
    }

    public abstract View createView(final int position, @NonNull  ViewGroup container);

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj)
    {
        if (obj instanceof View)
        {
            container.removeView((View) obj);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object)
    {
        // Unboxes the position stored in instantiateItem. An object whose tag is missing or not an
        // Integer throws here.
        return (int) ((View) object).getTag(IdR.viewpager_position_tag);
    }
}
