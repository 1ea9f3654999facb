/*
 * Receives the colour, as a packed ARGB int, that the user confirmed in the picker dialog.
 */
package global.assistivetouch.activity.colorpicker;

public interface ColorPickerCallback {

    void onColorSelected(int color);
}
