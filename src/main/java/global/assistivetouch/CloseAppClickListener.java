/*
 * Click handler on the Exit screen that broadcasts an ACTION_CLOSE intent, then finishes the Exit
 * activity, printing any exception instead of letting it propagate.
 */
package global.assistivetouch;

import android.content.Intent;
import android.view.View;

class CloseAppClickListener implements View.OnClickListener {
    final Exit exit;

    CloseAppClickListener(Exit exit) {
        this.exit = exit;
    }

    @Override
    public void onClick(View v) {
        try {
            this.exit.sendBroadcast(new Intent("ACTION_CLOSE"));
            this.exit.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
