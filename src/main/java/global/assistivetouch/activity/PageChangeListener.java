/*
 * Keeps FloatMenuSettingActivity's dots and arrows in step with the pager. On every scroll
 * callback and every page selection, it passes the position to updateDots and shows the next arrow
 * on page 0 and the previous arrow on any other page.
 */
package global.assistivetouch.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FloatMenuSettingActivity activity;

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Here the position is the leftmost page on screen, so during a swipe between pages 0 and 1 it
     * stays 0 until the pager settles on page 1.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.activity.updateDots(position);
        if (position == 0) {
            this.activity.toggleNavButtons(true);
        }else {
            this.activity.toggleNavButtons(false);
        }
    }

    public void onPageSelected(int position) {
        this.activity.updateDots(position);
        if (position == 0){
            this.activity.toggleNavButtons(true);
        } else {
            this.activity.toggleNavButtons(false);
        }
    }

    PageChangeListener(FloatMenuSettingActivity activity) {
        this.activity = activity;
    }
}
