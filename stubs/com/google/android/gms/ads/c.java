// Stand-in for the ad request of the ads library.
package com.google.android.gms.ads;

public class c {
	public c() {
	}
}
