/*
 * Lets the user pick the floating dot's icon from a grid of four bundled images. IconAdapter fills
 * the grid, MoreIconItemListener handles a pick and MoreIconBackListener handles the back button,
 * each given this activity.
 */
package global.assistivetouch.activity;

import android.os.Bundle;
import android.widget.GridView;

import global.assistivetouch.R;

/**
 * Picks the floating dot's icon from a grid of the bundled dot images.
 */
public class MoreIconActivity extends BaseActivity
{
    /**
     * Order matters: MainActivityTest expects a click on grid position 2 to save theme_3, the
     * entry at index 2.
     */
    final int[] icons = { R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3, R.drawable.theme_4 };

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_icon);
        GridView grid = (GridView)findViewById(R.id.gridView1);
        grid.setAdapter(new IconAdapter(this, this));
        grid.setOnItemClickListener(new MoreIconItemListener(this));
        findViewById(R.id.back).setOnClickListener(new MoreIconBackListener(this));
    }
}
