/*
 * Horizontal scroll view that holds a scroll-to-end request until its next layout, when child
 * sizes are known.
 */
package it.zab.bert.witransfer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ScrollOrizzontale extends HorizontalScrollView {
	private ScrollFullAction pendingScroll;

	public ScrollOrizzontale(Context context) {
		super(context);
	}
	
	public final void scrollToEnd(int percentuale) {
		// Only stores the request; nothing scrolls until the next onLayout.
		pendingScroll = new ScrollFullAction(this, View.FOCUS_RIGHT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
        if (pendingScroll != null) {
        	pendingScroll.scroll(this);
        	// Cleared so later layout passes do not scroll again.
        	pendingScroll = null;
        }
    }

	public ScrollOrizzontale(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScrollOrizzontale(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
