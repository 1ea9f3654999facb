/*
 * Returns from the exit screen to StartActivity; FLAG_ACTIVITY_CLEAR_TOP brings an existing
 * StartActivity in the task to the front and finishes the activities above it, including this Exit
 * screen.
 */
package global.assistivetouch;

import android.content.Intent;
import android.view.View;

class ExitToStartListener implements View.OnClickListener {
    private final Exit exit;

    ExitToStartListener( Exit exit ) {
        this.exit = exit;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(exit, StartActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        exit.startActivity(i);
    }
}
