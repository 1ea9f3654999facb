/*
 * Receives a colour from the colour picker, saves it as the touch panel colour in AppSettings,
 * then paints MainActivity's current-colour view with it.
 */
package global.assistivetouch;

import global.assistivetouch.activity.colorpicker.ColorPickerCallback;
import global.assistivetouch.utils.AppSettings;

class ColorPickListener implements ColorPickerCallback {
    final MainActivity activity;

    ColorPickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int selectedColor) {
        AppSettings.getInstance(this.activity.context).setTouchPanelColor(selectedColor);
        // The preview is updated only after the setting is stored.
        this.activity.currentColorView.setBackgroundColor(selectedColor);
    }
}
