/*
 * Starts a license check built from the library classes i, p and a_2, and LicenseCallback writes
 * the outcome into static flags that hasError and isLicensed read. The flags are static, so every
 * instance shares them. destroy does nothing until checkLicense has run, because checker stays
 * null until then.
 */
package it.zab.bert.license;

import android.content.Context;
import android.provider.Settings;

import com.google.android.a.a.a_2;
import com.google.android.a.a.i;
import com.google.android.a.a.m;
import com.google.android.a.a.p;

public final class LicenseManager {
	private static final byte[] salt = new byte[] { 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	static boolean errorFlag = false;
	static boolean deniedFlag = false;

	private Context context;
	private m callback;
	private i checker;

	public static boolean hasError() {
		return errorFlag;
	}

	public static boolean isLicensed() {
		return (errorFlag ? deniedFlag : true);
	}

	public LicenseManager(Context context) {
		this.context = context;
	}

	public final void checkLicense() {
		// The device's ANDROID_ID goes into a_2 together with the salt and the package name.
		final String device = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);

		callback = new LicenseCallback(this);
		checker = new i(context, new p(context,
				new a_2(salt, context.getPackageName(), device)), "YOUR_LICENSE_PUBLIC_KEY");

		// A new callback and checker are built on every call, and the previous checker is dropped
		// without being passed to a().
		checker.a(callback);
	}

	public final void destroy() {
		if (checker != null) checker.a();
	}
}
