/*
 * Writes a license check's outcome into LicenseManager's static flags: a() clears errorFlag,
 * a(int) sets it and also deniedFlag on reason 256, and b(int) acts only on codes 561 and 291.
 */
package it.zab.bert.license;

import com.google.android.a.a.m;

final class LicenseCallback implements m {
	LicenseCallback(LicenseManager licenseManager) {
	}
	
	@Override
	public final void a() {
		LicenseManager.errorFlag = false;
	}

	@Override
	public final void a(int reason) {
		LicenseManager.errorFlag = true;
		
		if (reason == 256) LicenseManager.deniedFlag = true;
	}

	@Override
	public final void b(int code) {
		if (code == 561) {
			LicenseManager.deniedFlag = false;
			LicenseManager.errorFlag = true;
			return;
		}
		if (code == 291) {
			LicenseManager.errorFlag = false;
		}
	}
}
