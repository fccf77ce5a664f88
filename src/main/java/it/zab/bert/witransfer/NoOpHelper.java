/*
 * Holds nothing; its constructor ignores the activity and does no work.
 */
package it.zab.bert.witransfer;

final class NoOpHelper {
	NoOpHelper(ActivityFileManagerInvio activity) {
	}
}
