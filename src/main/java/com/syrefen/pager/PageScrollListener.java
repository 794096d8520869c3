/*
 * Turns ViewPager page-change callbacks into two hooks, onPageLeft and onPageSettled, which fire
 * when the pager goes idle on a page other than the last one reported. The first scroll callback,
 * or setScrolledPosition, seeds the old position, and each report moves it to the settled page.
 */
package com.syrefen.pager;

import androidx.viewpager.widget.ViewPager;

public abstract class PageScrollListener implements ViewPager.OnPageChangeListener {
    /**
     * -1 means no page has been selected yet; until onPageSelected sets it, state changes report
     * nothing.
     */
    private int selectedPosition = -1;
    private int scrolledPosition = -1;
    private boolean isFirstScroll = true;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the first scroll callback is recorded; after that, scrolledPosition changes only
        // through a report or setScrolledPosition.
        if (isFirstScroll) {
            scrolledPosition = position;
            isFirstScroll = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
    }

    public void setScrolledPosition(int position) {
        this.scrolledPosition = position;
    }

    // Once the pager is idle on a newly selected page, report the page left and the page settled on.
    @Override
    public void onPageScrollStateChanged(int state) {
        if (selectedPosition == -1) return;
        boolean leftExit = state == ViewPager.SCROLL_STATE_IDLE;
        // With scrolledPosition 0, selection 2 and state idle, this calls onPageLeft(0) then
        // onPageSettled(2) and sets scrolledPosition to 2, so a second idle reports nothing; with
        // no earlier scroll or setter, onPageLeft gets -1.
        boolean leftCondition = selectedPosition != scrolledPosition;
        if (leftExit && leftCondition) {
            onPageLeft(scrolledPosition);
            onPageSettled(selectedPosition);
            scrolledPosition = selectedPosition;
        }
    }

    protected abstract void onPageSettled(int position);

    protected abstract void onPageLeft(int position);
}
