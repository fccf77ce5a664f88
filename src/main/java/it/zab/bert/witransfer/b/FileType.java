package it.zab.bert.witransfer.b;

/**
 * Tipo di un file nella lista
 */
public enum FileType {
	immagine, video, apk, altro
}
