package it.zab.bert.witransfer;

/**
 * Scelta dell'utente in caso di conflitto durante l'incolla
 */
enum TransferMode {
	aggiungi, sostituisci, annulla
}
