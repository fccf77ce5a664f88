// Stand-in for the static helpers of the support library.
package android.support.v4.a;

import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class c {
	private static final String TAG = "Ads";

	public static void a(List list, Comparator comparator) {
		Collections.sort(list, comparator);
	}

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
