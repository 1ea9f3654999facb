/*
 * Click handler that calls finishAffinity on the Exit activity, closing it and the activities
 * below it in the same task, and prints any exception.
 */
package global.assistivetouch;

import android.annotation.SuppressLint;
import android.view.View;

class FinishAffinityClickListener implements View.OnClickListener {
    final Exit exit;

    FinishAffinityClickListener(Exit exit) {
        this.exit = exit;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onClick(View v) {
        try {
            this.exit.finishAffinity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
