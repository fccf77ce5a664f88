/*
 * A ListView that behaves as the standard one, except that each setEnabled call is logged at info
 * level under the tag "msg" before being applied.
 */
package it.zab.bert.witransfer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class Lista extends ListView {

	public Lista(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Lista(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Lista(Context context) {
		super(context);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		Log.i("msg", "enabled " + enabled);
		super.setEnabled(enabled);
	}

}
