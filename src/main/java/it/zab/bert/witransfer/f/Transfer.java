package it.zab.bert.witransfer.f;

/**
 * Classe astratta per il trasferimento di dati
 */

public abstract class Transfer {

}
// Questa classe e' solo un contenitore astratto per le istanze di InboundTransfer e
// OutboundTransfer. Non necessita di avere metodi o proprietà.
