/*
 * Builds an alert dialog around a ColorWheelView that starts at a given colour. The dialog and one
 * shared ColorDialogButtonListener wire OK and Cancel together. OK reads the wheel's colour and
 * hands it to the callback.
 */
package global.assistivetouch.activity.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.RelativeLayout;

import global.assistivetouch.R;
import global.assistivetouch.utils.AppUtils;

public class ColorPickerDialog extends AlertDialog {
    ColorWheelView colorWheel;
    /**
     * This initializer runs after super() but before the constructor body, so the listener sees
     * this dialog before `callback` and `colorWheel` are assigned. It reads them only when a
     * button is clicked.
     */
    private DialogInterface.OnClickListener clickListener = new ColorDialogButtonListener(this);
    final ColorPickerCallback callback;

    public ColorPickerDialog(Context context, int color, ColorPickerCallback callback) {
        super(context);
        this.callback = callback;

        setCustomTitle(getLayoutInflater().inflate(R.layout.title_dialog, null));

        RelativeLayout layout = new RelativeLayout(context);

        // The wheel asks for 280dp of width and the parent's full height. Its onMeasure then
        // shrinks it to a square whose side is the smaller of the two.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(280, context), RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.topMargin = 35;

        colorWheel = new ColorWheelView(context);
        colorWheel.setColor(color);
        layout.addView(colorWheel, params);

        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), clickListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), clickListener);

        setView(layout);

    }

}
