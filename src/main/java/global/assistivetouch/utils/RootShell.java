package global.assistivetouch.utils;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;

/**
 * Runs shell commands as root through su; used for screenshots below Lollipop.
 */
public class RootShell {

	private static final String TAG = RootShell.class.getSimpleName();
	/**
	 * Only these fixed paths are probed, so an su found elsewhere on PATH does not count as root
	 * here.
	 */
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };
	private static RootShell instance;

	public static synchronized RootShell getInstance() {
		if (instance == null) {
			instance = new RootShell();
		}
		return instance;
	}

	/** True when an su binary can be found on the device. */
	public static boolean isRootAvailable(Context context) {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/** Runs the command in a root shell and waits for it; returns the shell's exit code, -1 on failure. */
	public int runCommand(String command) {
		try {
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream out = new DataOutputStream(process.getOutputStream());
			// The trailing exit ends the shell; without it waitFor would block for good.
			out.writeBytes(command + "\nexit\n");
			out.flush();
			// Closing stdin is also an end of input for su.
			out.close();
			return process.waitFor();
		} catch (Exception e) {
			Log.e(TAG, "root command failed: " + command, e);
			// -1 stands for a missing su, an IO failure and an interrupted wait alike.
			return -1;
		}
	}
}
