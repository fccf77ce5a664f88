package it.zab.bert.witransfer.f;

import it.zab.bert.witransfer.servizi.TransferNotification;

import java.io.IOException;
import java.io.InputStream;

/**
 * Classe per il tracciamento del progresso in input
 */

public final class ProgressInputStream extends InputStream {

	private InputStream source;
	private long bytesRead;
	private TransferNotification transferNotification;
	private long bytesPerPercent = 0, lastPercent = 0;
	private int percent = 0;

	
	/**
	 * Costruttore
	 */
	public ProgressInputStream(InputStream i, TransferNotification tn, long fileSize) {
		source = i;
		bytesRead = 0;
		transferNotification = tn;
		bytesPerPercent = fileSize / 100;
	}

	
	/**
	 * Aggiorna progresso su notifica
	 */
	private void updateProgress() {
		long bytes = bytesRead;

		if (bytesPerPercent > 0) {
			// Calcola la percentuale completata, arrotondata per eccesso
			percent = (int) (bytes / bytesPerPercent);
			if ((int) (bytes % bytesPerPercent) > 0) {
				percent++;
			}
		}
		else {
			percent = 0;
		}

		if (percent > lastPercent) {
			transferNotification.updateProgress(100, percent);
			lastPercent = percent;
		}
	}

	
	/**
	 * Chiude input
	 */
	@Override
	public final void close() throws IOException {
		source.close();
		super.close();
	}

	
	/**
	 * Legge un byte in input tracciando byte letti e progresso
	 * in percentuale.
	 * @return	byte letto, oppure -1 a fine stream
	 */
	@Override
	public final int read() throws IOException {
		int readable = source.read();
		if (readable >= 0) {
			bytesRead++;
		}
		updateProgress();
		return readable;
	}

	
	/**
	 * @see it.zab.bert.witransfer.f.ProgressInputStream#read()
	 */
	@Override
	public final int read(byte[] data) throws IOException {
		int readable = source.read(data);
		bytesRead += readable;
		updateProgress();
		return readable;
	}

	
	/**
	 * @see it.zab.bert.witransfer.f.ProgressInputStream#read()
	 */
	@Override
	public final int read(byte[] data, int offset, int length) throws IOException {
		int readable = source.read(data, offset, length);
		bytesRead += readable;
		updateProgress();
		return readable;
	}
}
