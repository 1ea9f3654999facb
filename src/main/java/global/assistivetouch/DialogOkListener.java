/*
 * Dialog button handler that runs StartActivity's storage permission check when the positive
 * button is tapped.
 */
package global.assistivetouch;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final StartActivity activity;

    DialogOkListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Every button other than the positive one does nothing.
            case DialogInterface.BUTTON_POSITIVE:
                // checkStoragePermission returns a boolean, and it is ignored here; the handler
                // returns right after the call.
                this.activity.checkStoragePermission();
                return;
            default:
                return;
        }
    }
}
