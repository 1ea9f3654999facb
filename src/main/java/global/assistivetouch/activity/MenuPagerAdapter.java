package global.assistivetouch.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import global.assistivetouch.activity.menu.MainFragment;
import global.assistivetouch.activity.menu.SettingFragment;

/**
 * Fixed two-page adapter: page 0 is MainFragment and page 1 is SettingFragment.
 */
public class MenuPagerAdapter extends FragmentPagerAdapter
{
    final FloatMenuSettingActivity activity;

    final int pageCount;
    private String[] titles;

    public int getCount()
    {
        return this.pageCount;
    }

    public Fragment getItem(int paramInt)
    {
        // Any position other than 0 or 1 returns null, so pageCount must stay at 2.
        Fragment localFragment = null;
        switch (paramInt)
        {
            case 0:
                localFragment = new MainFragment();
                break;
            case 1:
                localFragment = new SettingFragment();
                break;
            default:
                break;
        }

        return localFragment;
    }

    public CharSequence getPageTitle(int paramInt)
    {
        // Indexes titles directly, so a position outside 0 or 1 throws an exception.
        return this.titles[paramInt];
    }

    public MenuPagerAdapter(FloatMenuSettingActivity paramFloatMenuSettingActivity, FragmentManager paramFragmentManager)
    {
        super(paramFragmentManager);
        this.activity = paramFloatMenuSettingActivity;
        this.pageCount = 2;

        this.titles = new String[] { "<1/2 Main>", "<2/2 Setting>" };

        return;
    }
}
