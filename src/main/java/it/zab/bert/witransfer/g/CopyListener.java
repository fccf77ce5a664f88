package it.zab.bert.witransfer.g;

/**
 * Classe astratta per il listener di copie.
 */

public abstract class CopyListener {
	public abstract void onProgress(long bytesCopied);
}
