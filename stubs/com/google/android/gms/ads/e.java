// Stand-in for the ad banner view of the ads library: a plain grey box of the size it is given,
// no ads, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class e extends View {
	private d size;

	public e(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void a(d size) {
		this.size = size;
	}

	public void a(String adUnitId) {
	}

	public void a(c request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(size.width * density), widthMeasureSpec),
				resolveSize(Math.round(size.height * density), heightMeasureSpec));
	}
}
