package it.zab.bert.witransfer.f;

import it.zab.bert.witransfer.servizi.TransferNotification;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Classe per l'invio di percentuale progresso in output
 */

public final class ProgressOutputStream extends OutputStream {

	private OutputStream out;
	private long bytesWritten;
	private TransferNotification transferNotification;
	private long bytesPerPercent = 0, lastPercent = 0;
	private int percent = 0;

	
	/**
	 * Costruttore
	 */
	public ProgressOutputStream(OutputStream o, TransferNotification tn, long fileSize) {
		out = o;
		bytesWritten = 0;
		transferNotification = tn;
		bytesPerPercent = fileSize / 100;
	}

	
	/**
	 * Aggiorna progresso su notifica
	 */
	private void updateProgress() {
		long bytes = bytesWritten;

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
	 * Chiude output
	 */
	@Override
	public final void close() throws IOException {
		out.close();
		super.close();
	}

	
	/**
	 * Scrive un byte in output tracciando byte scritti e progresso
	 * in percentuale.
	 */
	@Override
	public final void write(int data) throws IOException {
		bytesWritten++;
		out.write(data);
		updateProgress();
	}

	
	/**
	 * @see it.zab.bert.witransfer.f.ProgressOutputStream#write(int)
	 */
	@Override
	public final void write(byte[] data) throws IOException {
		bytesWritten += (long) data.length;
		out.write(data);
		updateProgress();
	}

	
	/**
	 * @see it.zab.bert.witransfer.f.ProgressOutputStream#write(int)
	 */
	@Override
	public final void write(byte[] data, int offset, int length) throws IOException {
		bytesWritten += (long) length;
		out.write(data, offset, length);
		updateProgress();
	}
}
