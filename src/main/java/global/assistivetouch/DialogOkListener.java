package global.assistivetouch;

import android.content.DialogInterface;

/**
 * Dialog handler that asks for storage permission again when the positive button is pressed.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    DialogOkListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // -1 is DialogInterface.BUTTON_POSITIVE; every other button does nothing.
            case -1:
                this.activity.checkStoragePermission();
                return;
            default:
                return;
        }
    }
}
