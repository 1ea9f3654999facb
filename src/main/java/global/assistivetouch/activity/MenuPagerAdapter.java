/*
 * Supplies the two pages of FloatMenuSettingActivity's pager: position 0 builds a MainFragment,
 * position 1 builds a SettingFragment, and each page has a fixed title.
 */
package global.assistivetouch.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import global.assistivetouch.activity.menu.MainFragment;
import global.assistivetouch.activity.menu.SettingFragment;

public class MenuPagerAdapter extends FragmentPagerAdapter
{
    final FloatMenuSettingActivity activity;

    final int pageCount;
    private String[] titles;

    public int getCount()
    {
        return this.pageCount;
    }

    /**
     * FragmentPagerAdapter asks for a new fragment only when none exists yet for the position.
     * Positions other than 0 and 1 return null, and getCount keeps the pager from asking for them.
     */
    public Fragment getItem(int position)
    {
        Fragment fragment = null;
        switch (position)
        {
            case 0:
                fragment = new MainFragment();
                break;
            case 1:
                fragment = new SettingFragment();
                break;
            default:
                break;
        }

        return fragment;
    }

    public CharSequence getPageTitle(int position)
    {
        // titles has one entry per page, so the position must stay below pageCount.
        return this.titles[position];
    }

    public MenuPagerAdapter(FloatMenuSettingActivity activity, FragmentManager fm)
    {
        super(fm);
        this.activity = activity;
        // Fixed at 2. Changing it needs matching cases in getItem and entries in titles.
        this.pageCount = 2;

        this.titles = new String[] { "<1/2 Main>", "<2/2 Setting>" };
    }
}
