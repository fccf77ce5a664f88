package it.zab.bert.witransfer.f;

import it.zab.bert.witransfer.g.PauseGate;
import it.zab.bert.witransfer.servizi.TransferNotification;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

/**
 * Classe per la ricezione di dati in arrivo
 */

public final class InboundTransfer extends Transfer {

	private InputStream source, current;
	private volatile boolean paused = false;
	private volatile boolean running = true;
	private PauseGate pauseLock = new PauseGate(0);
	

	/**
	 * Costruttore
	 */
	public InboundTransfer(InputStream i) {
		source = i;
		current = source;
	}

	
	/**
	 * Ricomincia la ricezione.
	 */
	public final void resume() {
		paused = false;
		pauseLock.release();
	}

	
	/**
	 * Imposta notifiche per il progresso della ricezione.
	 */
	public final void setProgressListener(TransferNotification tn, long fileSize) {
		current = new ProgressInputStream(source, tn, fileSize);
	}

	
	/**
	 * Ricezione di un file.
	 */
	public final void receiveFile(File outputFile) throws IOException {

		// Byte in ingresso e variabili ausiliarie
		OutputStream os = new BufferedOutputStream(new FileOutputStream(outputFile));
		long bytesToRead = readLong();
		int blockSize = 65536;
		byte[] b;
		
		if(bytesToRead < blockSize) {
			blockSize = (int) bytesToRead;
		}
		b = new byte[blockSize];
		
		long bytesLeft = bytesToRead;
		long bytesRead = 0;
		int bytes;

		// Legge dati e li scrive in uscita, controlla interruzioni
		while ((bytesRead < bytesToRead) && running) {
			
			// Interrompe la ricezione
			if (paused) {
				pauseLock.pause();
			}
			
			// Legge un blocco
			bytes = current.read(b, 0, blockSize);
			
			// Errore di lettura, si ferma
			if(bytes <= 0) {
				running = false;
				os.close();
				outputFile.delete();
				throw new SocketException();
			}

			// Ciclo regolare
			os.write(b, 0, bytes);
			bytesRead += (long) bytes;
			bytesLeft -= bytes;
			if(bytesLeft < blockSize) {
				blockSize = (int) bytesLeft;
			}
		}
		
		if (!running) {
			// Chiude connessione se annullato
			current.close();
			// Cancella file parziale
			outputFile.delete();
		}
		
		// Chiude stream output
		os.close();
	}

	
	/**
	 * Interrompe la ricezione.
	 */
	public final void pause() {
		paused = true;
	}

	
	/**
	 * Ferma la ricezione.
	 */
	public final void stop() {
		running = false;
		pauseLock.release();
	}
	
	
	/**
	 * Legge un singolo byte in formato intero.
	 */
	public final int readByte() throws IOException {
		return source.read();
	}

	
	/**
	 * Legge un long dall'input.
	 */
	public final long readLong() throws IOException {

		byte[] b = new byte[8];
		long total = 0, bypass = 0;
		b[0] = (byte) source.read();
		b[1] = (byte) source.read();
		b[2] = (byte) source.read();
		b[3] = (byte) source.read();
		b[4] = (byte) source.read();
		b[5] = (byte) source.read();
		b[6] = (byte) source.read();
		b[7] = (byte) source.read();

		for (int i = 0; i < 8; i++) {
			bypass = (long) b[i];
			if (i < 7) {
				if (bypass < 0) {
					bypass += 256;
				}
			}
			bypass = (bypass << (i * 8));
			total += bypass;
		}
		return total;
	}

	/**
	 * Ricezione di una stringa.
	 */
	public final String readString() throws IOException {

		byte[] lengthBytes = new byte[4];

		lengthBytes[0] = (byte) source.read();
		lengthBytes[1] = (byte) source.read();
		lengthBytes[2] = (byte) source.read();
		lengthBytes[3] = (byte) source.read();

		// Converte il numero di byte della stringa in intero
		int length = 0, bypass = 0;
		for (int i = 0; i < 4; i++) {
			bypass = (int) lengthBytes[i];
			if (i < 3) {
				if (bypass < 0) {
					bypass += 256;
				}
			}
			bypass = (int) (bypass << (i * 8));
			length += bypass;
		}
		
		byte[] b = new byte[length];

		// Legge il numero di byte per costruire la stringa
		for (int i = 0; i < length; i++) {
			if (!running) {
				break;
			}
			b[i] = (byte) source.read();
		}

		return new String(b, "UTF-8");
	}
}
