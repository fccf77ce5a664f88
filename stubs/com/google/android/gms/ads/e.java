// Stand-in for the ad banner view of the ads library: a plain View, no ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e extends View {
	public e(Context context) {
		super(context);
	}

	public void a(d size) {
	}

	public void a(String adUnitId) {
	}

	public void a(c request) {
	}
}
