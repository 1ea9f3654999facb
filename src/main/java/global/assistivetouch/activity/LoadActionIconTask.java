/*
 * Loads one ActionItem's icon on a background thread, then on the UI thread puts it and the item's
 * label into the given row views. doInBackground and onPostExecute only forward to loadIcon and
 * showIcon, and the drawable is also kept in a field.
 */
package global.assistivetouch.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import global.assistivetouch.action.ActionItem;

class LoadActionIconTask extends AsyncTask
{
    final PickUpActionActivity activity;
    private ImageView imageView;
    private TextView labelView;
    private ActionItem action;
    private Drawable icon;

    public LoadActionIconTask(PickUpActionActivity activity, ImageView imageView, TextView labelView, ActionItem action)
    {
        this.activity = activity;
        this.imageView = imageView;
        this.labelView = labelView;
        this.action = action;
    }

    protected Drawable loadIcon(Object... arg)
    {
        icon = action.getIcon();
        return icon;
    }

    protected void showIcon(Drawable result)
    {
        // Field and result hold the same drawable. When it is null, neither view is touched, so
        // the row keeps whatever it showed before.
        if (icon != null) {
            imageView.setImageDrawable(result);
            labelView.setText(action.getLabel());
        }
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
}
