/*
 * Two-page settings screen for the floating menu, with MainFragment and SettingFragment hosted in
 * a ViewPager through MenuPagerAdapter. A page change, whether from a swipe reported by
 * PageChangeListener or from the arrows in onClick, updates two dot images and shows only the
 * arrow leading to the other page. The options menu's reset item calls resetItems on the fragment
 * of the current page. A banner ad is created only when a network connection is present.
 */
package global.assistivetouch.activity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;

import global.assistivetouch.AppConstants;
import global.assistivetouch.R;
import global.assistivetouch.activity.menu.MainFragment;
import global.assistivetouch.activity.menu.SettingFragment;

public class FloatMenuSettingActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView dotSelected;
    private ImageView dotUnselected;



    /**
     * On page 0 the first dot gets img_point and the second img_point2. Page 1 swaps them, and any
     * other position leaves both unchanged.
     */
    void updateDots(int position) {

        if (position == 0) {
            this.dotSelected.setImageResource(R.drawable.img_point);
            this.dotUnselected.setImageResource(R.drawable.img_point2);
        } else {
            if (position == 1) {
                this.dotSelected.setImageResource(R.drawable.img_point2);
                this.dotUnselected.setImageResource(R.drawable.img_point);
            }

        }
    }

    /**
     * True shows only the next arrow and false shows only the previous one. The hidden arrow's
     * animation is cleared, and the shown arrow restarts translate_right on every call, including
     * repeated calls from scroll callbacks.
     */
    void toggleNavButtons(boolean showNext) {
        Animation animation;
        if (showNext) {
            this.prevButton.setVisibility(View.GONE);
            this.prevButton.clearAnimation();
            this.nextButton.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this, R.anim.translate_right);
            this.nextButton.startAnimation(animation);
        }else {
            this.nextButton.setVisibility(View.GONE);
            this.nextButton.clearAnimation();
            this.prevButton.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this, R.anim.translate_right);
            this.prevButton.startAnimation(animation);
        }
    }
    /**
     * A network counts as available when the active one is connected or still connecting. With no
     * active network this returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_next_fragment:
                // Besides moving the pager, each arrow sets the buttons directly.
                // PageChangeListener also reacts to the resulting page change with the same state.
                viewPager.setCurrentItem(1, true);
                toggleNavButtons(false);
                break;
            case R.id.img_pre_fragment:
                viewPager.setCurrentItem(0, true);
                toggleNavButtons(true);
                break;
        }

    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_menu_setting);
        RelativeLayout banner = (RelativeLayout)findViewById(R.id.adViewContainer_Banner);
        // With no connection the banner container is hidden and no ad view is created.
        if(isNetworkAvailable() )
        {
            banner.setVisibility(View.VISIBLE);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, AppConstants.facebookNativeId, AdSize.BANNER_320_50);
            // Add the ad view to your activity layout
            banner.addView(adView);
            adView.loadAd();
        }
        else
            banner.setVisibility(View.GONE);

        dotSelected = (ImageView) findViewById(R.id.img_dot_select);
        dotUnselected = (ImageView) findViewById(R.id.img_dot_unselect);
        nextButton = (ImageView) findViewById(R.id.img_next_fragment);
        prevButton = (ImageView) findViewById(R.id.img_pre_fragment);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The support fragment manager is available because BaseActivity extends
        // AppCompatActivity.
        viewPager
                .setAdapter(new MenuPagerAdapter(this, getSupportFragmentManager()));
        viewPager
                .addOnPageChangeListener( new PageChangeListener(this));
        this.prevButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        // Starts in the page 0 state, with the next arrow shown and the dots set for the first
        // page.
        toggleNavButtons(true);
        updateDots(0);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return true;
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        // Items other than reset go to the default handling. Reset is always reported as handled,
        // even for a page index with no matching case.
        if (item.getItemId() != R.id.action_reset)
        {
            handled = super.onOptionsItemSelected(item);
        }
        else {
            switch (this.viewPager.getCurrentItem())
            {
                case 0:
                    handled = true;
                    // On a FragmentPagerAdapter, instantiateItem returns the fragment already
                    // added for this position when one exists, so resetItems acts on the page on
                    // screen. The cast relies on MenuPagerAdapter putting MainFragment at page 0.
                    MainFragment mainFragment = (MainFragment) this.viewPager.getAdapter().instantiateItem(this.viewPager, this.viewPager.getCurrentItem());
                    mainFragment.resetItems();
                    break;
                case 1:
                    handled = true;
                    // Same lookup for page 1, which MenuPagerAdapter fills with SettingFragment.
                    SettingFragment settingFragment = (SettingFragment) this.viewPager.getAdapter().instantiateItem(this.viewPager, this.viewPager.getCurrentItem());
                    settingFragment.resetItems();
                    break;
                default:
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onResume()
    {
        super.onResume();
    }

    protected void onStop()
    {
        super.onStop();
    }
}
