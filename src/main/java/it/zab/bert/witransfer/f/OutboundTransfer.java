package it.zab.bert.witransfer.f;

import it.zab.bert.witransfer.g.PauseGate;
import it.zab.bert.witransfer.servizi.TransferNotification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Classe per la gestione di dati in uscita
 */

public final class OutboundTransfer extends Transfer {

	private OutputStream sink, current;
	private volatile boolean paused = false;
	private volatile boolean running = true;
	private PauseGate pauseLock = new PauseGate(0);
	
	
	/**
	 * Costruttore
	 */
	public OutboundTransfer(OutputStream o) {
		sink = o;
		current = sink;
	}
	
	
	/**
	 * Continua l'invio dopo un'interruzione.
	 */
	public final void resume() {
		paused = false;
		pauseLock.release();
	}
	
	
	/**
	 * Invia un byte
	 */
	public final void writeByte(int byteToSend) throws IOException {
		sink.write(byteToSend);
		sink.flush();
	}
	
	
	/**
	 * Invia un long 64-bit
	 */
	public final void writeLong(long longToSend) throws IOException {
		
		byte[] b = new byte[8];
		
		for(int i = 0; i < 8; i++) {
			b[i] = ((byte) ((longToSend >> (i * 8)) & 0xFF));
		}
		
		sink.write(b);
		sink.flush();
	}
	
	
	/**
	 * Imposta listener per progresso invio
	 */
	public final void setProgressListener(TransferNotification tn, long fileSize) {
		current = new ProgressOutputStream(sink, tn, fileSize);
	}
	
	
	/**
	 * Invia un file
	 */
	public final void sendFile(File f) throws IOException {
			
		// Invia il numero di byte da trasferire
		long fileSize = f.length();
		writeLong(fileSize);

		int bytesRead, blockSize = 65536;
		byte[] b = new byte[blockSize];
		FileInputStream fis = new FileInputStream(f);
		
		// Invia file
		try {
			while (((bytesRead = fis.read(b)) > 0) && running) {
				
				// Interrompe l'invio
				if (paused) {
					pauseLock.pause();
				}
				
				// Ciclo regolare
				current.write(b, 0, bytesRead);
				current.flush();
			}
			
			if (!running) {
				// Chiude stream se annullato
				current.close();
			}
		} finally {
			// Chiude file, anche se l'invio fallisce
			fis.close();
		}
	}
	
	
	/**
	 * Invia una stringa.
	 */
	public final void writeString(String stringToSend) throws IOException {

		// Converte testo in byte
		byte[] b = stringToSend.getBytes("UTF-8");

		// Invia numero di byte della stringa
		int length = b.length;
		byte[] lengthBytes = new byte[4];

		for (int i = 0; i < 4; i++) {
			lengthBytes[i] = ((byte) ((length >> (i * 8)) & 0xFF));
		}

		sink.write(lengthBytes);
		sink.flush();

		// Invia byte della stringa
		sink.write(b);
		sink.flush();
	}
	
	
	
	/**
	 * Pausa invio dati
	 */
	public final void pause() {
		paused = true;
	}
	
	
	/**
	 * Ferma invio dati
	 */
	public final void stop() {
		running = false;
		pauseLock.release();
	}
}
