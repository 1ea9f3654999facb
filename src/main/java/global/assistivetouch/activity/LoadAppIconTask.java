/*
 * Loads a launcher app's icon on a background thread. On the UI thread it then shows the icon with
 * the app label in a row, or hides the icon view when none was loaded. While loading,
 * publishProgress hands the icon to onProgressUpdate, which hides the activity's progress bar, so
 * the first row to get that far clears the spinner.
 */
package global.assistivetouch.activity;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LoadAppIconTask extends AsyncTask
{
    final PickUpAppActivity activity;
    private ImageView imageView;
    private TextView labelView;
    private ResolveInfo info;
    private Drawable icon;

    public LoadAppIconTask(PickUpAppActivity activity, ImageView imageView, TextView labelView, ResolveInfo info)
    {
        this.activity = activity;
        this.imageView = imageView;
        this.labelView = labelView;
        this.info = info;
    }

    protected Drawable loadIcon(Object... arg)
    {
        icon = info.loadIcon(activity.packageManager);
		// Causes onProgressUpdate to run on the UI thread before onPostExecute.
		publishProgress(new Drawable[]{icon});
        return icon;
    }

    protected void showIcon(Drawable result)
    {
        // The label is set only when an icon was loaded.
        if (icon == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(result);
            labelView.setText(info.loadLabel(activity.packageManager));
        }
    }
    
    protected void hideProgress(Drawable... values)
    {
    	super.onProgressUpdate(values);
    	activity.progressBar.setVisibility(View.GONE);
    }
    
    @Override
    protected Object doInBackground(Object[] objects)
    {
        return loadIcon(objects);
    }

    @Override
    protected void onPostExecute(Object o)
    {
        showIcon((Drawable)o);
    }
    
    @Override
    protected void onProgressUpdate(Object[] objects)
    {
        hideProgress((Drawable[])objects);
    }
}
