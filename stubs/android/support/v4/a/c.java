// Stand-in for the static helpers that the ads library's listener (com.google.android.gms.ads.b.d) calls.
package android.support.v4.a;

import android.os.Looper;
import android.util.Log;

public class c {
	private static final String TAG = "Ads";

	public static void i(String msg) {
		if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException(msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void b(String msg, Throwable tr) {
		Log.w(TAG, msg, tr);
	}
}
