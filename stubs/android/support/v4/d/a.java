// Stand-in for the shared paste clipboard.
package android.support.v4.d;

import java.util.ArrayList;

public class a {
	// true copy, false cut
	public static boolean a;
	public static ArrayList<String> b;
}
