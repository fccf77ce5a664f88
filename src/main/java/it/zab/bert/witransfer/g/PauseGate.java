package it.zab.bert.witransfer.g;

import java.util.concurrent.Semaphore;

/**
 * Cancello su cui un thread di lavoro si ferma finché un altro thread non lo rilascia.
 * Un rilascio che arriva prima della pausa non va perso.
 */
public final class PauseGate {
	private final Semaphore semaphore;

	public PauseGate(int permits) {
		semaphore = new Semaphore(permits);
	}

	public final void pause() {
		semaphore.acquireUninterruptibly();
	}

	public final void release() {
		semaphore.release();
	}
}
