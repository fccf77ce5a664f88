/*
 * Marker type shared by the UDP sender and the discovery receiver Runnables.
 */
package it.zab.bert.witransfer.servizi;

interface BroadcastWorker extends Runnable {
	
}
