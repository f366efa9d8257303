/*
 * Keeps the SQL that the local DAOs run as protected constants, shared by inheritance with one
 * connection manager field. Each statement takes its parameters as PreparedStatement placeholders,
 * which callers must bind in the order they appear in the WHERE or VALUES clause. Reads join
 * STRUMENTO, FASCICOLO, ITEM and their lookup tables and are sorted so that all rows of one
 * strumento or fascicolo arrive together; writes come as delete, insert and update variants on the
 * same alunno and strumento keys.
 */
package lordetix.dao.local.prove;

import lordetix.utils.db.IConnectionMgt;

/**
 * Package-private, so every subclass must sit in lordetix.dao.local.prove. It holds the SQL text
 * and the connection manager for the local DAOs.
 */
class AbstractLocalDao {
	
	protected static final String GET_PROVE_BY_CLASSE_CAMPIONE_AND_PROGETTO = "";
	
	/**
	 * One parameter, the livello; the inner join with MATERIA returns the materia by name and
	 * drops any strumento whose materia code has no MATERIA row.
	 */
	protected static final String GET_PROVE_BY_LIVELLO = 
			"SELECT STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO \n" + 
					"\tFROM STRUMENTO JOIN MATERIA ON STRUMENTO.MATERIA=MATERIA.CODICE WHERE STRUMENTO.LIVELLO=?;";
	
	/**
	 * One parameter, the strumento id; booklets come back in SEQUENZIALE order.
	 */
	protected static final String GET_FASCICOLI_BY_STRUMENTO = 
			"SELECT CODICE, SEQUENZIALE, DOMANDA FROM FASCICOLO WHERE  STRUMENTO=? order by SEQUENZIALE;";
	
	/**
	 * Binds progetto, materia name, anno, livello and tipo, the same order as
	 * IStrumentoDao.getStrumento's parameters. TIPO_STRUMENTO contributes no column and only
	 * filters out strumenti whose tipo is not listed there; with no ORDER BY, the row order among
	 * several matches is unspecified.
	 */
	protected static final String GET_PROVA = 
			"SELECT STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO\n" + 
					"FROM STRUMENTO JOIN MATERIA ON STRUMENTO.MATERIA=MATERIA.CODICE JOIN TIPO_STRUMENTO ON STRUMENTO.TIPO=TIPO_STRUMENTO.NOME\n" + 
					"WHERE STRUMENTO.PROGETTO = ? AND\n" + 
					"MATERIA.NOME = ? AND\n" + 
					"STRUMENTO.ANNO = ? AND\n" + 
					"STRUMENTO.LIVELLO = ? AND\n" + 
					"STRUMENTO.TIPO = ? ";
	
	protected static final String GET_FASCICOLI_BY_QUESTIONARIO = 
			";";
	
	/**
	 * Binds strumento id then fascicolo sequenziale, as in IItemDao.getItemsByFascicolo; the
	 * question type is returned by its TIPO_DOMANDA name, and items come in POSIZIONE order.
	 */
	protected static final String GET_ITEMS_BY_STRUMENTO_E_FASCICOLO = 
			"select ITEM.STRUMENTO, ITEM.FASCICOLO, ITEM.POSIZIONE,"
			+ "ITEM.ETICHETTA, ITEM.CODICE_FORTE, ITEM.ALTERNATIVE_DI_RISPOSTA, "
			+ "ITEM.ID, ITEM.RISPOSTA_CORRETTA, ITEM.GRUPPO, TIPO_DOMANDA.NOME\n"+ 
			"            \tfrom ITEM join TIPO_DOMANDA on ITEM.TIPO_DOMANDA=TIPO_DOMANDA.CODICE\n" + 
			"            where ITEM.STRUMENTO=? AND ITEM.FASCICOLO=?\n" + 
			"            order by ITEM.POSIZIONE;";
	
	/**
	 * Binds strumento then alunno; the inner join with RISPOSTA_ITEM leaves out every item the
	 * alunno has no answer row for.
	 */
	protected static final String GET_ITEMS_WITH_RISPOSTE_BY_STRUMENTO_AND_ALUNNO = 
			"select ITEM.STRUMENTO, ITEM.FASCICOLO, ITEM.POSIZIONE,ITEM.ETICHETTA, ITEM.CODICE_FORTE, \n" + 
					"            ITEM.ALTERNATIVE_DI_RISPOSTA, ITEM.ID, ITEM.RISPOSTA_CORRETTA, ITEM.GRUPPO,\n" + 
					"            RISPOSTA_ITEM.RISPOSTA, TIPO_DOMANDA.NOME\n" + 
					"from ITEM \n" + 
					"join RISPOSTA_ITEM on ITEM.ID=RISPOSTA_ITEM.ITEM\n" + 
					"join TIPO_DOMANDA on ITEM.TIPO_DOMANDA=TIPO_DOMANDA.CODICE \n" + 
					"where ITEM.STRUMENTO=? AND RISPOSTA_ITEM.ALUNNO=?\n" + 
					"order by ITEM.STRUMENTO, ITEM.FASCICOLO, ITEM.POSIZIONE;";
	
	/**
	 * Pairs each RISPOSTA_ITEM position with the label of the RISPOSTA it points to; no ORDER BY
	 * is given.
	 */
	protected static final String GET_RISPOSTE_BY_STRUMENTO_FASCICOLO_ITEM = 
			"SELECT RISPOSTA_ITEM.POSIZIONE, RISPOSTA.ETICHETTA from RISPOSTA_ITEM join RISPOSTA on RISPOSTA.ID=RISPOSTA_ITEM.RISPOSTA\n" + 
					"where RISPOSTA_ITEM.STRUMENTO=? AND RISPOSTA_ITEM.FASCICOLO=? AND RISPOSTA_ITEM.ITEM=?;";
	
	
	/**
	 * No parameters; every row repeats its strumento columns once per fascicolo, and a strumento
	 * with no fascicolo does not appear at all.
	 */
	protected static final String GET_STRUMENTI_WITH_FASCICOLI = 
			"select STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO,"
			+ " STRUMENTO.TIPO, FASCICOLO.SEQUENZIALE, FASCICOLO.DOMANDA, FASCICOLO.CODICE \n" + 
			"FROM FASCICOLO join STRUMENTO on FASCICOLO.STRUMENTO = STRUMENTO.ID join MATERIA ON STRUMENTO.MATERIA=MATERIA.CODICE\n" + 
			"order by STRUMENTO.ID, FASCICOLO.SEQUENZIALE;";
	
	protected static final String GET_TIPI_RISPOSTE = 
			"select ID, VALORE from TIPO_RISPOSTA ORDER BY ID;";
	
	/**
	 * One parameter, the answer type; rows come in ID order.
	 */
	protected static final String GET_RISPOSTE_BY_TIPO = 
			"select ID, ETICHETTA from RISPOSTA where TIPO=? ORDER BY ID;";
	
	protected static final String GET_LAST_POSITION_ITEM =
			"select max(POSIZIONE) from ITEM where prova=? and fascicolo=?;";
	
	protected static final String ADD_ITEM_TO_FASCICOLO = 
			"insert into ITEM (PROVA, FASCICOLO,POSIZIONE, ETICHETTA, CODICE_FORTE) "
			+ "values (?,?,?,?,?) ;";

	/**
	 * The fifth parameter is an answer label, turned into a RISPOSTA id by the subselect; an
	 * unknown label yields NULL in that column.
	 */
	protected static final String ADD_RISPOSTA_TO_ITEM =
			"insert into RISPOSTA_ITEM (PROVA, FASCICOLO, ITEM, POSIZIONE, RISPOSTA) "
			+ "values (?,?,?,?, (select ID from RISPOSTA where ETICHETTA=?));";
	
	protected static final String GET_LAST_POSITION_RISPOSTA =
			"select max(POSIZIONE) from RISPOSTA_ITEM where prova=? and fascicolo=? and ITEM=?;";
	
	/**
	 * Column order differs from GET_PROVE_BY_LIVELLO: here ANNO is third and MATERIA.NOME fourth,
	 * so readers working by index must not share code between the two.
	 */
	protected static final String GET_ALL_STRUMENTI = 
			"select STRUMENTO.ID, STRUMENTO.PROGETTO, STRUMENTO.ANNO, MATERIA.NOME, STRUMENTO.LIVELLO, STRUMENTO.TIPO\n" + 
					"from STRUMENTO join MATERIA on STRUMENTO.MATERIA=MATERIA.CODICE\n" + 
					"ORDER BY PROGETTO, ANNO, LIVELLO, MATERIA.NOME;";
	
	/**
	 * Parameters: progetto, materia name, livello, tipo. There is no ANNO filter, so the rows are
	 * sorted by strumento ID. If no fascicolo exists, the result is empty rather than a bare
	 * strumento.
	 */
	protected static final String GET_STRUMENTO_BY_PROGETTO_MATERIA_LIVELLO_TIPO_WITH_FASCICOLI = 
			"select STRUMENTO.ID, STRUMENTO.PROGETTO, STRUMENTO.ANNO, MATERIA.NOME, STRUMENTO.LIVELLO,"
			+ " STRUMENTO.TIPO, FASCICOLO.SEQUENZIALE, FASCICOLO.DOMANDA, FASCICOLO.CODICE\n" + 
			"from STRUMENTO JOIN FASCICOLO on STRUMENTO.ID = FASCICOLO.STRUMENTO join MATERIA on MATERIA.CODICE=STRUMENTO.MATERIA\n" + 
			"where STRUMENTO.PROGETTO=? and MATERIA.NOME=? and STRUMENTO.LIVELLO=? and STRUMENTO.TIPO=?\n" + 
			"order BY STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.LIVELLO, STRUMENTO.ID, FASCICOlO.SEQUENZIALE;";
	
	/**
	 * Binds alunno, item id and answer, one row per answered item; salvaRisposteAlunnoItems takes
	 * a Connection, so the inserts can run inside the caller's transaction.
	 */
	protected static final String SALVA_RISPOSTE_ITEMS_ALUNNO = 
			"insert into RISPOSTA_ITEM (ALUNNO, ITEM, RISPOSTA)"
			+ " values (?,?,?);";
	
	protected static final String CANCELLA_ALL_RISPOSTE_ALUNNO = 
			"delete RISPOSTA_ITEM where ALUNNO=?;";
	
	/**
	 * Unlike CANCELLA_ALL_RISPOSTE_ALUNNO, it limits the delete to items of one strumento through
	 * the subselect; binds alunno then strumento.
	 */
	protected static final String CANCELLA_RISPOSTE_ALUNNO_BY_STRUMENTO =
			"delete RISPOSTA_ITEM where ALUNNO=? and ITEM IN"
			+ " (SELECT ITEM.ID from ITEM WHERE STRUMENTO=?);";
	
	
	
	/**
	 * DISTINCT collapses repeated SVOLGE_PROVA rows for the same fascicolo into one, but an alunno
	 * linked to two fascicoli of the strumento still yields two rows.
	 */
	protected static final String GET_FASCICOLO_BY_STRUMENTO_AND_ALUNNO =
			"select distinct FASCICOLO.STRUMENTO, FASCICOLO.SEQUENZIALE, FASCICOLO.CODICE, FASCICOLO.DOMANDA \n" + 
					"from FASCICOLO \n" + 
					"\tjoin SVOLGE_PROVA on FASCICOLO.STRUMENTO=SVOLGE_PROVA.STRUMENTO AND "
					+ "FASCICOLO.SEQUENZIALE=SVOLGE_PROVA.FASCICOLO\n" + 
					"where FASCICOLO.STRUMENTO=? AND SVOLGE_PROVA.ALUNNO=? ;";

	/**
	 * Identical to GET_FASCICOLO_BY_STRUMENTO_AND_ALUNNO except that the assignment comes from
	 * COMPILA_QUESTIONARIO.
	 */
	protected static final String GET_QUESTIONARIO_BY_STRUMENTO_AND_ALUNNO =
			"select distinct FASCICOLO.STRUMENTO, FASCICOLO.SEQUENZIALE, FASCICOLO.CODICE, FASCICOLO.DOMANDA \n" + 
					"from FASCICOLO \n" + 
					"join COMPILA_QUESTIONARIO on FASCICOLO.STRUMENTO=COMPILA_QUESTIONARIO.STRUMENTO AND"
					+ " FASCICOLO.SEQUENZIALE=COMPILA_QUESTIONARIO.FASCICOLO\n" + 
					"where FASCICOLO.STRUMENTO=? AND COMPILA_QUESTIONARIO.ALUNNO=? ;";
	
	
	
	/**
	 * Binds strumento, fascicolo and alunno, the same order as
	 * IItemDao.getRisposteByStrumentoFascicoloAndAlunno.
	 */
	protected static final String GET_ETICHETTE_ITEMS_WITH_RISPOSTE_ALUNNO =
			"select ITEM.ID, ITEM.POSIZIONE, ITEM.ETICHETTA, RISPOSTA_ITEM.ALUNNO, RISPOSTA_ITEM.RISPOSTA\n" + 
					"from ITEM \n" + 
					"\tjoin RISPOSTA_ITEM on ITEM.ID = RISPOSTA_ITEM.ITEM\n" + 
					"where ITEM.STRUMENTO=? AND ITEM.FASCICOLO=? AND RISPOSTA_ITEM.ALUNNO=?\n" + 
					"order by ITEM.POSIZIONE;";
	
	/**
	 * VALORE is bound first and the keys last; if the alunno has no SVOLGE_PROVA row for the
	 * strumento, zero rows change and nothing is created.
	 */
	protected static final String UPDATE_SVOLGE_PROVA = "update SVOLGE_PROVA set VALORE=?,FASCICOLO=? where ALUNNO=? and STRUMENTO=?";
	
	
	//------------------------------------
	// PROVE LORDETIX
	protected static final String CANCELLA_SVOLGE_PROVA = 
			"delete from SVOLGE_PROVA where ALUNNO=? AND STRUMENTO=?;";
	
	/**
	 * Binds alunno, strumento, fascicolo and valore; preceded by CANCELLA_SVOLGE_PROVA, it
	 * replaces an existing row.
	 */
	protected static final String SALVA_SVOLGE_PROVA = 
			"insert into SVOLGE_PROVA(ALUNNO,STRUMENTO,FASCICOLO,VALORE) values (?,?,?,?);";
	
	//-------------------------------------------
	// QUESTIONARI
	
	protected static final String CANCELLA_COMPILA_QUESTIONARIO = 
			"delete from COMPILA_QUESTIONARIO where ALUNNO=? AND STRUMENTO=?;";
	
	protected static final String SALVA_COMPILA_QUESTIONARIO = 
			"insert into COMPILA_QUESTIONARIO(ALUNNO,STRUMENTO,FASCICOLO,VALORE) values (?,?,?,?);";
	
	/**
	 * Changes VALORE only, leaving FASCICOLO as it was, unlike UPDATE_SVOLGE_PROVA.
	 */
	protected static final String UPDATE_COMPILA_QUESTIONARIO = 
			"update COMPILA_QUESTIONARIO set VALORE=? where ALUNNO=? AND STRUMENTO=?;";
	
	
	
	
	
	//--------------------------------------------------------------------
	
	
	
	protected static final String GET_FASCICOLI_COMPILATI_BY_ALUNNO = 
			"select distinct RISPOSTA_ITEM.ALUNNO, RISPOSTA_ITEM.ITEM, RISPOSTA_ITEM.RISPOSTA,\n" + 
					"\t\t\t ITEM.POSIZIONE, ITEM.ETICHETTA, ITEM.CODICE_FORTE,\n" + 
					"\t\t\t ITEM.FASCICOLO, FASCICOLO.DOMANDA, FASCICOLO.CODICE,\n" + 
					"\t\t\t ITEM.ALTERNATIVE_DI_RISPOSTA, ITEM.RISPOSTA_CORRETTA, ITEM.GRUPPO,\n" + 
					"                  TIPO_DOMANDA.NOME,\n" + 
					"\t\t\t FASCICOLO.STRUMENTO, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO\n" + 
					"                        \n" + 
					"\tfrom \tRISPOSTA_ITEM \n" + 
					"          join ALUNNO on ALUNNO.ID = RISPOSTA_ITEM.ALUNNO\n" + 
					"          join ITEM on ITEM.ID = RISPOSTA_ITEM.ITEM\n" + 
					"          join TIPO_DOMANDA on ITEM.TIPO_DOMANDA=TIPO_DOMANDA.CODICE\n" + 
					"          join FASCICOLO on FASCICOLO.STRUMENTO = ITEM.STRUMENTO and FASCICOLO.SEQUENZIALE=ITEM.FASCICOLO\n" + 
					"          join STRUMENTO on STRUMENTO.ID = FASCICOLO.STRUMENTO\n" + 
					"          join MATERIA on MATERIA.CODICE = STRUMENTO.MATERIA \n" + 
					"                        \n" +
					"where ALUNNO.ID=?\n" + 
					"order by  MATERIA.NOME, STRUMENTO.TIPO,FASCICOLO.STRUMENTO,ITEM.POSIZIONE;";
	

	/**
	 * Binds livello, materia name, tipo and sequenziale; with no strumento or anno filter, items
	 * of every matching strumento are merged into one POSIZIONE-ordered list, and DISTINCT drops
	 * only identical rows.
	 */
	protected static final String GET_ITEMS_BY_LIVELLO_MATERIA_TIPO_STRUMENTO_AND_SEQUEMZIALE_FASCICOLO = 
			"select distinct ITEM.ID, ITEM.POSIZIONE, ITEM.ETICHETTA, ITEM.CODICE_FORTE, "
			+ "ITEM.ALTERNATIVE_DI_RISPOSTA, ITEM.RISPOSTA_CORRETTA, ITEM.GRUPPO, TIPO_DOMANDA.NOME\n" + 
					"\tfrom \tITEM\n" + 
					"\t\tjoin FASCICOLO on ITEM.FASCICOLO = FASCICOLO.SEQUENZIALE and ITEM.STRUMENTO = FASCICOLO.STRUMENTO\n" + 
					"\t\tjoin STRUMENTO on ITEM.STRUMENTO = STRUMENTO.ID\n" + 
					"\t\tjoin MATERIA on MATERIA.CODICE = STRUMENTO.MATERIA\n" + 
					"         join TIPO_DOMANDA on ITEM.TIPO_DOMANDA=TIPO_DOMANDA.CODICE\n" +
					"where STRUMENTO.LIVELLO=? and MATERIA.NOME = ? and STRUMENTO.TIPO = ? and FASCICOLO.SEQUENZIALE=?  \n" + 
					"order by ITEM.POSIZIONE;\t";

	
	/**
	 * Binds strumento, fascicolo and alunno; the join with ALUNNO keeps only answers whose alunno
	 * row exists.
	 */
	protected static final String GET_ITEMS_WITH_RISPOSTE_ALUNNO = 
			"select RISPOSTA_ITEM.ITEM, ITEM.POSIZIONE, ITEM.ETICHETTA, ITEM.CODICE_FORTE, RISPOSTA_ITEM.RISPOSTA\n" + 
					"from ITEM join FASCICOLO on FASCICOLO.STRUMENTO = ITEM.STRUMENTO and ITEM.FASCICOLO=FASCICOLO.SEQUENZIALE\n" + 
					"\t\tjoin STRUMENTO on ITEM.STRUMENTO=STRUMENTO.ID\n" + 
					"\t\tjoin RISPOSTA_ITEM on RISPOSTA_ITEM.ITEM=ITEM.ID\n" + 
					"\t\tjoin ALUNNO on ALUNNO.ID = RISPOSTA_ITEM.ALUNNO\n" + 
					"\twhere ITEM.STRUMENTO=? and ITEM.FASCICOLO=? and ALUNNO.ID=?\n" + 
					"order by ITEM.POSIZIONE";
	
	
	
	protected static final String CANCELLA_ESITO_PROVA =
			"delete from ESITO_PROVA where ESITO_PROVA.ALUNNO=? AND ESITO_PROVA.STRUMENTO=?;";
	
	/**
	 * Binds alunno, strumento, score and the extra-time value; the subselect turns that text value
	 * into a TEMPO_AGGIUNTIVO id.
	 */
	protected static final String SALVA_ESITO_PROVA =
			"insert into ESITO_PROVA(ALUNNO,STRUMENTO,VALORE,TEMPO_AGGIUNTIVO ) "
			+ "values (?,?,?,select TEMPO_AGGIUNTIVO.ID from TEMPO_AGGIUNTIVO where TEMPO_AGGIUNTIVO.VALORE=?);";
	
	/**
	 * Binds the voto text first and the alunno second, the reverse of salvaVotoLordetixAlunno's
	 * parameter order; the text is mapped to a VOTO_ESAME id.
	 */
	protected static final String UPDATE_VOTO_ALUNNO = "update ESAME_ALUNNO set ESAME_ALUNNO.VOTO_ESAME = (select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE= ?) where ESAME_ALUNNO.ALUNNO = ?;";
	

	/**
	 * One parameter, the alunno; only strumenti with an ESITO_PROVA row for that alunno are
	 * returned, each with its VALORE.
	 */
	protected static final String GET_PUNTEGGI_PROVE_ESAME = 
			"select STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO,\n" + 
					"\t  ESITO_PROVA.VALORE\n" + 
					"from STRUMENTO join ESITO_PROVA on STRUMENTO.ID = ESITO_PROVA.STRUMENTO\n" + 
					"           join MATERIA on MATERIA.CODICE =  STRUMENTO.MATERIA\n" + 
					"where ESITO_PROVA.ALUNNO = ?;";
	
	
	/**
	 * Removes the whole ESAME_ALUNNO row, after which both voto updates match nothing for that
	 * alunno until a row exists again.
	 */
	protected static final String CANCELLA_VOTO_ESAME =
			"delete from ESAME_ALUNNO where ESAME_ALUNNO.ALUNNO=?;";
	/**
	 * Same shape as UPDATE_VOTO_ALUNNO but writes the VOTO_LORDETIX column.
	 */
	protected static final String UPDATE_VOTO_ESAME =
			"update ESAME_ALUNNO set VOTO_LORDETIX=\n" + 
			"(select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE= ?) \n" + 
			" where ALUNNO=?;";
	
	/**
	 * Inserts only the keys, leaving VALORE and TEMPO_AGGIUNTIVO to the column defaults.
	 */
	protected static final String CREA_ESITO_PROVA_VUOTO =
			"insert into ESITO_PROVA (ALUNNO,STRUMENTO) values (?,?);";
	
	/**
	 * Never assigned here, so it stays null until a subclass or its creator sets it.
	 */
	protected IConnectionMgt connMgr;
}
