/*
 * Handles both buttons of the colour picker dialog: Cancel closes it, and OK passes the wheel's
 * current colour to the dialog's callback.
 */
package global.assistivetouch.activity.colorpicker;

import android.content.DialogInterface;

class ColorDialogButtonListener implements DialogInterface.OnClickListener {
    final ColorPickerDialog dialog;

    ColorDialogButtonListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                // Here `dialog` is the method parameter, which shadows the field; `this.dialog` is
                // the ColorPickerDialog whose wheel and callback are read below.
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                this.dialog.callback.onColorSelected(this.dialog.colorWheel.getColor());
                break;
        }
    }
}
