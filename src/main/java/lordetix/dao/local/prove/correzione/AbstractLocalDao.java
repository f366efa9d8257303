/*
 * Holds the shared SQL text and the connection manager for the correction DAOs in this package.
 * One query loads a student's answered items for one instrument and booklet, and the other loads a
 * block's scoring ranges.
 */
package lordetix.dao.local.prove.correzione;

import lordetix.utils.db.IConnectionMgt;

abstract class AbstractLocalDao {

    /**
     * Binds student, then instrument, then booklet. Sorting by block label, group id and item
     * position lets a caller build blocks and groups in one pass by watching for changed values
     * row by row.
     */
    protected static final String GET_BLOCCHI_WITH_GRUPPI_AND_ITEMS =
            "select distinct RISPOSTA_ITEM.ALUNNO,ITEM.STRUMENTO, ITEM.FASCICOLO,BLOCCO.ETICHETTA, BLOCCO.DIFFICOLTA,\n"
            + "                       GRUPPO.ID, METODO_DI_CORREZIONE.FATTORE_DI_CORREZIONE,\n"
            + "                       ITEM.ID, ITEM.POSIZIONE, ITEM.ETICHETTA, ITEM.CODICE_FORTE, TIPO_DOMANDA.NOME, \n"
            + "                       ITEM.ALTERNATIVE_DI_RISPOSTA, ITEM.RISPOSTA_CORRETTA, RISPOSTA_ITEM.RISPOSTA\n"
            + "              from ITEM\n"
            + "            \tjoin RISPOSTA_ITEM ON RISPOSTA_ITEM.ITEM=ITEM.ID\n"
            + "            \tjoin GRUPPO on ITEM.GRUPPO = GRUPPO.ID\n"
            + "            \tjoin BLOCCO on GRUPPO.BLOCCO = BLOCCO.ETICHETTA\n"
            + "            \tjoin METODO_DI_CORREZIONE on METODO_DI_CORREZIONE.ID = GRUPPO.METODO_DI_CORREZIONE\n"
            + "                join TIPO_DOMANDA on ITEM.TIPO_DOMANDA=TIPO_DOMANDA.CODICE\n"
            + "where RISPOSTA_ITEM.ALUNNO = ? and ITEM.STRUMENTO = ? and ITEM.FASCICOLO = ? \n"
            + "order by BLOCCO.ETICHETTA, GRUPPO.ID, ITEM.POSIZIONE ;";
    
    /**
     * Binds block label, then instrument; ranges come back sorted by minimum answer count.
     */
    protected static final String GET_RANGES_BY_BLOCCO =
            "select RANGE.BLOCCO, RANGE.STRUMENTO, RANGE.RISPOSTE_MIN, RANGE.RISPOSTE_MAX, RANGE.PUNTEGGIO\n" +
            "from RANGE \n" + 
            "where RANGE.BLOCCO=? and RANGE.STRUMENTO=?\n" + 
            "order by RANGE.RISPOSTE_MIN;";

    protected IConnectionMgt connMgr;
}
