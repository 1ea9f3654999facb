/*
 * A one-shot countdown that, when it finishes, reads available memory again and toasts how many
 * MiB were gained compared with memoryBefore. onTick does nothing, so only the total duration
 * matters. AppSettings.freeMemory starts it 400 ms after killing processes.
 */
package global.assistivetouch.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Toast;

import global.assistivetouch.R;

class MemoryReleaseTimer extends CountDownTimer {
    final AppSettings settings;
    final Context context;
    final long memoryBefore;

    MemoryReleaseTimer(AppSettings settings, long millisInFuture, long countDownInterval, Context context, long memoryBefore) {
        super(millisInFuture, countDownInterval);

        this.settings = settings;
        this.context = context;
        this.memoryBefore = memoryBefore;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        long memoryAfter = AppUtils.getAvailableMemory(context) / 1048576L;

        // A gain under 50 MiB, including a negative one, shows only the released message. For
        // example, 1200 before and 1230 after shows the plain text, while 1300 after shows the
        // amount followed by "100 Mb".
        if (memoryAfter - memoryBefore < 50) {
            Toast.makeText(context, context.getResources().getString(R.string.str_released), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.str_release_ram) + " " + (int) (memoryAfter - memoryBefore) + " Mb", Toast.LENGTH_SHORT).show();
        }
    }
}
