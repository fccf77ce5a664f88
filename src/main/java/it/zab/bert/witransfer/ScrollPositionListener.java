package it.zab.bert.witransfer;

import android.widget.AbsListView;

/**
 * OnScrollListener che memorizza l'indice del primo elemento visibile (meno uno)
 * e le posizioni del primo e dell'ultimo elemento visibili della lista dei file.
 *
 */

final class ScrollPositionListener implements AbsListView.OnScrollListener {
	ScrollPositionListener(ActivityFileManagerInvio activity) {
		this.activity = activity;
	}

	private ActivityFileManagerInvio activity;

	public void onScrollStateChanged(AbsListView arg0, int arg1) {};

	public final void onScroll(AbsListView arg0, int firstVisibleItem,
							   int visibleItemCount, int totalItemCount) {
		synchronized (activity.scrollLock) {
			// Stores the index one before the first visible item, never below 0: first visible 5
			// gives 4, and 0 gives 0. Writes happen under scrollLock so readers see the three
			// values together.
			if (firstVisibleItem > 0)
				activity.scrollIndex = firstVisibleItem - 1;
			else
				activity.scrollIndex = firstVisibleItem;
			activity.firstVisible = activity.listView.getFirstVisiblePosition();
			activity.lastVisible = activity.listView.getLastVisiblePosition();
		}
	}
}
