/*
 * Tells the activity's adapter, reached through the given ThumbnailLoader, that its data changed
 * so the list redraws.
 */
package it.zab.bert.witransfer;

final class NotifyAdapterRunnable implements Runnable {
    private ThumbnailLoader host;

    NotifyAdapterRunnable(ThumbnailLoader thumbnailLoader) {
        host = thumbnailLoader;
    }

    @Override
    public final void run() {
        host.activity.adapter.notifyDataSetChanged();
    }
}
