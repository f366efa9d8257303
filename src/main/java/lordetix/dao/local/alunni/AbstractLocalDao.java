/*
 * Holds the SQL text that reads and writes pupil (ALUNNO) data and the rows hanging off each
 * pupil: CONTESTO, CONTESTO_ESAME, ESAME_ALUNNO, ESITO_PROVA and GENITORE, plus the lookup lists
 * offered as choices. Each statement is a plain string with positional ? markers, so whoever runs
 * it must bind values in the order the markers appear. Most writes take readable texts rather than
 * IDs and turn them into IDs with scalar subqueries; a text with no match stores NULL. Many
 * statements find a pupil by class and SEQUENZIALE, so that ALUNNO row must exist before its
 * CONTESTO, CONTESTO_ESAME, ESAME_ALUNNO or ESITO_PROVA rows are created. The per-class deletes of
 * child rows find their pupils through ALUNNO.CLASSE, so they must run before the pupils
 * themselves are deleted.
 */
package lordetix.dao.local.alunni;

import lordetix.utils.db.IConnectionMgt;

/**
 * Package-private and abstract, with no methods, so only subclasses in this package can reach
 * these strings and the connMgr field. Nothing here assigns or reads connMgr; as a field with no
 * initializer it starts out null.
 */
abstract class AbstractLocalDao {

	//connection manager
	protected IConnectionMgt connMgr;
	
	/**
	 * One parameter, the class ID. Removes the ESITO_PROVA rows of every pupil in that class. The
	 * pupils are found through the ALUNNO subquery, so this has to run while the class's ALUNNO
	 * rows still exist.
	 */
	protected static final String CANCELLA_ESITO_PROVA_PER_CLASSE = "delete from ESITO_PROVA where ESITO_PROVA.ALUNNO in (select ALUNNO.ID from ALUNNO where ALUNNO.CLASSE=?);";
	
	/**
	 * Same pattern as the ESITO_PROVA delete, for ESAME_ALUNNO: the single parameter is the class
	 * ID, and the ALUNNO rows must still be present for the subquery to find the pupils.
	 */
	protected static final String CANCELLA_ESITO_ESAME_PER_CLASSE = "delete from ESAME_ALUNNO where ESAME_ALUNNO.ALUNNO in (select ALUNNO.ID from ALUNNO where ALUNNO.CLASSE=?);";
	
	/**
	 * Clears the CONTESTO_ESAME rows of the class's pupils; like the other per-class deletes it
	 * depends on the ALUNNO rows still being there.
	 */
	protected static final String CANCELLA_CONTESTO_ESAME_PER_CLASSE = "delete from CONTESTO_ESAME where CONTESTO_ESAME.ALUNNO in (select ALUNNO.ID from ALUNNO where ALUNNO.CLASSE=?);";

	/**
	 * Clears the CONTESTO rows of the class's pupils. The GENITORE rows those contexts point to
	 * are left in place, because nothing here deletes from GENITORE.
	 */
	protected static final String CANCELLA_CONTESTO_PER_CLASSE = "delete from CONTESTO where CONTESTO.ALUNNO in (select ALUNNO.ID from ALUNNO where ALUNNO.CLASSE=?);";
	
	/**
	 * Must be the last of the per-class deletes. Once these ALUNNO rows are gone, the subqueries
	 * in the four statements above return no IDs, so running any of them afterwards deletes
	 * nothing and leaves those child rows behind.
	 */
	protected static final String CANCELLA_ALUNNI_PER_CLASSE = "delete from ALUNNO where ALUNNO.CLASSE=?;";
	
	/**
	 * Always returns exactly one row holding a count, so the caller reads a number instead of
	 * testing for an empty result; 0 means the pupil with the given ID has no RISPOSTA_ITEM rows.
	 */
	protected static final String CI_SONO_ITEM_ALUNNO = "select count(1) from RISPOSTA_ITEM where ALUNNO=?;";

	/**
	 * Contains no UNION: it lists subject name and instrument type for every STRUMENTO at the
	 * given LIVELLO. Because the join to MATERIA is an inner join, an instrument whose MATERIA
	 * code has no MATERIA row does not appear.
	 */
	protected static final String GET_UNION_PROVE_AND_QUESTIONARI = "select MATERIA.NOME, STRUMENTO.TIPO\n" + 
			"from STRUMENTO\n" + 
			"\tjoin MATERIA on MATERIA.CODICE=STRUMENTO.MATERIA\n" + 
			"where STRUMENTO.LIVELLO=?;";
	
	/**
	 * One parameter, the pupil ID; reads only SVOLGE_PROVA, not COMPILA_QUESTIONARIO. FASCICOLO is
	 * matched on both STRUMENTO and SEQUENZIALE, so the fascicolo code returned belongs to that
	 * instrument. A SVOLGE_PROVA row with no matching fascicolo, instrument or subject is dropped
	 * by the inner joins.
	 */
	protected static final String GET_VALORE_PROVE_AND_QUESTIONARI_COMPILATI = "select MATERIA.NOME, STRUMENTO.TIPO, SVOLGE_PROVA.VALORE, FASCICOLO.CODICE \n" + 
			"from SVOLGE_PROVA \n" + 
			"\tjoin STRUMENTO on SVOLGE_PROVA.STRUMENTO=STRUMENTO.ID\n" + 
			"\tjoin FASCICOLO on SVOLGE_PROVA.STRUMENTO = FASCICOLO.STRUMENTO and SVOLGE_PROVA.FASCICOLO=FASCICOLO.SEQUENZIALE\n" + 
			"\tjoin MATERIA on MATERIA.CODICE=STRUMENTO.MATERIA\n" + 
			"where SVOLGE_PROVA.ALUNNO=?;";
	
	/**
	 * Parameters are the class ID, then the pupil's SEQUENZIALE. The 29 columns hold lookup texts
	 * (VALORE or NOME), not IDs. Every join is a left outer join, so a pupil with no CONTESTO row
	 * still comes back, with columns 4 to 29 NULL. Each parent's place of birth, education and
	 * occupation are reached through that parent's GENITORE row, so a missing parent gives NULL in
	 * that parent's four columns. If a pupil has more than one CONTESTO row, one row is returned
	 * per context.
	 */
	protected static final String GET_ALUNNO_BY_ID_CLASSE_AND_SQUENZIALE =
			"              SELECT           ALUNNO.ID,\n" + 
				"            \t\t\tALUNNO.SEQUENZIALE,\n" + 
				"            \t\t\tALUNNO.SIDI,\n" + 
				"            \t\t\tCONTESTO.ANNO,\n" + 
				"            \t\t\tGIORNO_NASCITA.VALORE,\n" + 
				"            \t\t\tMESE_NASCITA.NOME,\n" + 
				"            \t\t\tCONTESTO.ANNO_NASCITA,\n" + 
				"            \t\t\tLUOGO_NASCITA.VALORE,\n" + 
				"            \t\t\tARRIVO_ITALIA.VALORE,\n" + 
				"            \t\t\tCONTESTO.NIDO,\n" + 
				"            \t\t\tCONTESTO.MATERNA,\n" + 
				"            \t\t\tCONTESTO.SESSO,\n" + 
				"            \t\t\tDISABILITA.VALORE,\n" + 
				"            \t\t\tSTATO.VALORE,\n" + 
				"            \t\t\tSCRITTO_ITALIANO.VALORE,\n" + 
				"            \t\t\tORALE_ITALIANO.VALORE,\n" + 
				"            \t\t\tSCRITTO_MATEMATICA.VALORE,\n" + 
				"            \t\t\tORALE_MATEMATICA.VALORE,\n" + 
				"            \t\t\tORE_ITALIANO.VALORE,\n" + 
				"            \t\t\tORE_MATEMATICA.VALORE,\n" + 
				"            \t\t\tGENITORE_01.SESSO,\n" + 
				"            \t\t\tNASCITA_GENITORE_1.VALORE,\n" + 
				"            \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n" + 
				"            \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n" + 
				"            \t\t\tGENITORE_02.SESSO,\n" + 
				"            \t\t\tNASCITA_GENITORE_2.VALORE,\n" + 
				"            \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n" + 
				"            \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n" + 
				"                                  ORE_SETTIMANALI.VALORE\n" + 
				"            \tFROM ALUNNO \n" + 
				"            \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n" + 
				"            \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n" + 
				"                         LEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n" + 
				"            \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n" + 
				"            \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n" + 
				"            \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n" + 
				"            \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n" + 
				"            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n" + 
				"            \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n" + 
				"            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n" + 
				"            \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n" + 
				"            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n" + 
				"            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n" + 
				"            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n" + 
				"            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n" + 
				"            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n" + 
				"            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n" + 
				"            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n" + 
				"            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n" + 
				"            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n" + 
				"            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n" + 
				"                       LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n" + 
				"            \tWHERE ALUNNO.CLASSE= ? and ALUNNO.SEQUENZIALE=?;";

	/**
	 * Returns the pupil only when it has ESITO_PROVA rows for an ITA instrument and for a MAT
	 * instrument. The WHERE on PROVA_LORDETIX_ITA and PROVA_LORDETIX_MAT discards the NULL rows the
	 * outer joins would give, so those joins act as inner joins. ESITO_PROVA is joined twice on
	 * ALUNNO alone, and only the MATERIA test tells the two copies apart. With one result per
	 * subject this yields one row; every extra result for a subject multiplies the rows. The 42
	 * columns are the 29 of GET_ALUNNO_BY_ID_CLASSE_AND_SQUENZIALE in the same order, then
	 * COGNOME, NOME, TIPO_CANDIDATO, AMMESSO and VOTO_AMMISSIONE (30-34), VOTO_LORDETIX (35), the
	 * ITA and MAT ESITO_PROVA values (36-37), the ITA and MAT TEMPO_AGGIUNTIVO (38-39) and the
	 * three VOTO_ESAME values for ITALIANO, MATEMATICA and LINGUA (40-42). The single parameter is
	 * ALUNNO.ID.
	 */
	protected static final String GET_ALUNNO_ESAMINATO = 
				 "         SELECT           ALUNNO.ID,\n" + 
						"                                    \t\t\tALUNNO.SEQUENZIALE,\n" + 
						"                                    \t\t\tALUNNO.SIDI,\n" + 
						"                                    \t\t\tCONTESTO.ANNO,\n" + 
						"                                    \t\t\tGIORNO_NASCITA.VALORE,\n" + 
						"                                    \t\t\tMESE_NASCITA.NOME,\n" + 
						"                                    \t\t\tCONTESTO.ANNO_NASCITA,\n" + 
						"                                    \t\t\tLUOGO_NASCITA.VALORE,\n" + 
						"                                    \t\t\tARRIVO_ITALIA.VALORE,\n" + 
						"                                    \t\t\tCONTESTO.NIDO,\n" + 
						"                                    \t\t\tCONTESTO.MATERNA,\n" + 
						"                                    \t\t\tCONTESTO.SESSO,\n" + 
						"                                    \t\t\tDISABILITA.VALORE,\n" + 
						"                                    \t\t\tSTATO.VALORE,\n" + 
						"                                    \t\t\tSCRITTO_ITALIANO.VALORE,\n" + 
						"                                    \t\t\tORALE_ITALIANO.VALORE,\n" + 
						"                                    \t\t\tSCRITTO_MATEMATICA.VALORE,\n" + 
						"                                    \t\t\tORALE_MATEMATICA.VALORE,\n" + 
						"                                    \t\t\tORE_ITALIANO.VALORE,\n" + 
						"                                    \t\t\tORE_MATEMATICA.VALORE,\n" + 
						"                                    \t\t\tGENITORE_01.SESSO,\n" + 
						"                                    \t\t\tNASCITA_GENITORE_1.VALORE,\n" + 
						"                                    \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n" + 
						"                                    \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n" + 
						"                                    \t\t\tGENITORE_02.SESSO,\n" + 
						"                                    \t\t\tNASCITA_GENITORE_2.VALORE,\n" + 
						"                                    \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n" + 
						"                                    \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n" + 
						"                                                         ORE_SETTIMANALI.VALORE,\n" + 
						"                                                         /*CONTESTO_ESAME*/\n" + 
						"                                                         CONTESTO_ESAME.COGNOME,\n" + 
						"                                                         CONTESTO_ESAME.NOME,\n" + 
						"                                                         TIPO_CANDIDATO.VALORE,\n" + 
						"                                                         AMMESSO.VALORE,\n" + 
						"                                                         VOTO_AMMISSIONE.VALORE,\n" + 
						"                                                         /*ESAME_ALUNNO*/\n" + 
						"                                                 VOTO_LORDETIX.VALORE,\n" + 
						"                                                 /* PUNTEGGI PROVE */\n" + 
						"                                                ESITO_PROVA_LORDETIX_ITA.VALORE,\n" + 
						"                                                ESITO_PROVA_LORDETIX_MAT.VALORE,\n" + 
						"                                                TEMPO_AGGIUNTIVO_ITA.VALORE,\n" + 
						"                                                TEMPO_AGGIUNTIVO_MAT.VALORE,\n" + 
						"                                                /* PERSONALIZZATA */\n" + 
						"                                                VOTO_PROVA_ESAME_ITALIANO.VALORE,\n" + 
						"                                                VOTO_PROVA_ESAME_MATEMATICA.VALORE,\n" + 
						"                                                VOTO_PROVA_ESAME_LINGUA.VALORE\n" + 
						"                                             FROM ALUNNO \n" + 
						"                                    \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n" + 
						"                                    \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n" + 
						"                                    \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n" + 
						"                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n" + 
						"                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n" + 
						"                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n" + 
						"                                          LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n" + 
						"                                                 /* CONTESTO_ESAME */\n" + 
						"                                          LEFT OUTER JOIN CONTESTO_ESAME  ON CONTESTO_ESAME.ALUNNO = ALUNNO.ID\n" + 
						"                                          LEFT OUTER JOIN TIPO_CANDIDATO  ON CONTESTO_ESAME.TIPO_CANDIDATO = TIPO_CANDIDATO.ID\n" + 
						"                                          LEFT OUTER JOIN AMMESSO  ON CONTESTO_ESAME.AMMESSO = AMMESSO.ID\n" + 
						"                                          LEFT OUTER JOIN VOTO_AMMISSIONE  ON CONTESTO_ESAME.VOTO_AMMISSIONE = VOTO_AMMISSIONE.ID\n" + 
						"                                                 /* ESAME_ALUNNO */\n" + 
						"                                          LEFT OUTER JOIN ESAME_ALUNNO  ON ESAME_ALUNNO.ALUNNO = ALUNNO.ID\n" + 
						"                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_LORDETIX ON VOTO_LORDETIX.ID = ESAME_ALUNNO.VOTO_LORDETIX\n" + 
						"                                                    /* PUNTEGGI PROVE */\n" + 
						"                                          LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_LORDETIX_ITA on ESITO_PROVA_LORDETIX_ITA.ALUNNO = ALUNNO.ID  \n" + 
						"                                          LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_LORDETIX_MAT on ESITO_PROVA_LORDETIX_MAT.ALUNNO = ALUNNO.ID  \n" + 
						"                                          LEFT OUTER JOIN STRUMENTO as PROVA_LORDETIX_ITA ON PROVA_LORDETIX_ITA.ID = ESITO_PROVA_LORDETIX_ITA.STRUMENTO \n" + 
						"                                          LEFT OUTER JOIN STRUMENTO as PROVA_LORDETIX_MAT ON PROVA_LORDETIX_MAT.ID = ESITO_PROVA_LORDETIX_MAT.STRUMENTO \n" + 
						"                                          LEFT OUTER JOIN TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_ITA on TEMPO_AGGIUNTIVO_ITA.ID  = ESITO_PROVA_LORDETIX_ITA.TEMPO_AGGIUNTIVO\n" + 
						"                                          LEFT OUTER JOIN TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_MAT on TEMPO_AGGIUNTIVO_MAT.ID  = ESITO_PROVA_LORDETIX_MAT.TEMPO_AGGIUNTIVO\n" + 
						"                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_ITALIANO ON VOTO_PROVA_ESAME_ITALIANO.ID = ESAME_ALUNNO.VOTO_ESAME_ITALIANO\n" + 
						"                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_MATEMATICA ON VOTO_PROVA_ESAME_MATEMATICA.ID = ESAME_ALUNNO.VOTO_ESAME_MATEMATICA\n" + 
						"                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_LINGUA ON VOTO_PROVA_ESAME_LINGUA.ID = ESAME_ALUNNO.VOTO_ESAME_LINGUA\n" + 
						"            \t\t\t\tWHERE ALUNNO.ID= ? and PROVA_LORDETIX_ITA.MATERIA='ITA' and PROVA_LORDETIX_MAT.MATERIA='MAT';";
	
	/**
	 * Parameter order is the new SIDI value first, then the pupil ID of the WHERE clause.
	 */
	protected static final String UPDATE_SIDI_ALUNNO = "update ALUNNO set ALUNNO.SIDI=? where ALUNNO.ID=?";
	
	/**
	 * Returns (ID, VALORE) pairs ordered by ID. The VALORE texts are exactly what CREATE_CONTESTO,
	 * CREATE_GENITORE and GET_ID_GENITORE compare against, so a value offered from this list will
	 * resolve to an ID in those statements.
	 */
	protected static final String GET_LUOHI_DI_NASCITA = "SELECT ID, VALORE FROM LUOGO_NASCITA ORDER BY ID;";
	/**
	 * This table exposes its text as NOME instead of VALORE; CREATE_CONTESTO matches the month on
	 * NOME as well.
	 */
	protected static final String GET_MESI_DI_NASCITA = "SELECT ID, NOME FROM MESE_NASCITA ORDER BY ID;";
	/**
	 * Day choices; CREATE_CONTESTO resolves the chosen VALORE back to GIORNO_NASCITA.ID.
	 */
	protected static final String GET_GIORNI_DI_NASCITA = "SELECT ID, VALORE FROM GIORNO_NASCITA ORDER BY ID;";
	/**
	 * Keeps rows whose LIVELLO is 0 or 2, so rows with LIVELLO 0 appear in all five ARRIVO_ITALIA
	 * lists. CREATE_CONTESTO applies the same in (?,0) filter when it resolves the chosen text, so
	 * binding 2 there accepts the same rows this list shows.
	 */
	protected static final String GET_ARRIVI_ITALIA_2 = "SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,2) ORDER BY ID;";
	/**
	 * Same list for LIVELLO 5, again including the LIVELLO 0 rows.
	 */
	protected static final String GET_ARRIVI_ITALIA_5 = "SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,5) ORDER BY ID;";
	/**
	 * Same list for LIVELLO 6, plus the LIVELLO 0 rows.
	 */
	protected static final String GET_ARRIVI_ITALIA_6 = "SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,6) ORDER BY ID;";
	/**
	 * Same list for LIVELLO 8, plus the LIVELLO 0 rows.
	 */
	protected static final String GET_ARRIVI_ITALIA_8 = "SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,8) ORDER BY ID;";
	/**
	 * Same list for LIVELLO 10, plus the LIVELLO 0 rows.
	 */
	protected static final String GET_ARRIVI_ITALIA_10 = "SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,10) ORDER BY ID;";
	/**
	 * Rows with a negative ID, such as -1, are left out of the choices. The VOTO subqueries in
	 * CREATE_CONTESTO and UPDATE_VOTI_DISABILTA_STATO_CONTESTO_ALUNNO match on VALORE with no ID
	 * filter, so they can still resolve to such rows.
	 */
	protected static final String GET_VOTI = "SELECT ID,VALORE FROM VOTO  WHERE ID >-1 ORDER BY ID;";
	/**
	 * Education levels, shared by both parents; CREATE_GENITORE and GET_ID_GENITORE resolve the
	 * chosen text.
	 */
	protected static final String GET_LIVELLI_ISTRUZIONE = "SELECT ID,VALORE FROM ISTRUZIONE ORDER BY ID;";
	/**
	 * Occupations, shared by both parents in the same way as the education list.
	 */
	protected static final String GET_OCCUPAZIONI = "SELECT ID, VALORE FROM OCCUPAZIONE ORDER BY ID;";
	/**
	 * Pupil states; resolved by VALORE in CREATE_CONTESTO and in the grade/state update.
	 */
	protected static final String GET_STATI_ALUNNO = "SELECT ID, VALORE FROM STATO_ALUNNO ORDER BY ID;";
	/**
	 * Same level scheme as the ARRIVO_ITALIA lists: LIVELLO 2 plus the LIVELLO 0 rows, matching
	 * the in (?,0) filter CREATE_CONTESTO uses for ORE_SETTIMANALI.
	 */
	protected static final String GET_ORE_LEZIONE_2 = "SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,2) ORDER BY ID;";
	/**
	 * ORE_SETTIMANALI choices for LIVELLO 5 plus the LIVELLO 0 rows.
	 */
	protected static final String GET_ORE_LEZIONE_5 = "SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,5) ORDER BY ID;";
	/**
	 * ORE_SETTIMANALI choices for LIVELLO 6 plus the LIVELLO 0 rows.
	 */
	protected static final String GET_ORE_LEZIONE_6 = "SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,6) ORDER BY ID;";
	/**
	 * ORE_SETTIMANALI choices for LIVELLO 8 plus the LIVELLO 0 rows.
	 */
	protected static final String GET_ORE_LEZIONE_8 = "SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,8) ORDER BY ID;";
	/**
	 * ORE_SETTIMANALI choices for LIVELLO 10 plus the LIVELLO 0 rows.
	 */
	protected static final String GET_ORE_LEZIONE_10 = "SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,10) ORDER BY ID;";
	/**
	 * No level filter. The same list serves both the Italian and the mathematics hours, since
	 * CONTESTO.ORE_ITA and CONTESTO.ORE_MAT both point into ORE_MATERIA.
	 */
	protected static final String GET_ORE_MATERIA = "SELECT ID, VALORE FROM ORE_MATERIA ORDER BY ID;";
	/**
	 * Disability choices; CREATE_CONTESTO and the grade/state update resolve the chosen VALORE to
	 * DISABILITA.ID.
	 */
	protected static final String GET_TIPI_DISABILITA = "SELECT ID, VALORE FROM DISABILITA ORDER BY ID;";
	/**
	 * ID > 0 leaves out ID 0 and any negative IDs from the choices. SET_ALUNNO_ESTERNO writes ID 2
	 * directly, and 2 falls inside this list.
	 */
	protected static final String GET_TIPI_CANDIDATO_ESAME = "SELECT ID, VALORE FROM TIPO_CANDIDATO where id >0 ORDER BY ID;";
	/**
	 * ID > -1 keeps ID 0 and leaves out negative IDs. UPDATE_CONTESTO_ESAME_ALUNNO matches VALORE
	 * with no ID filter, so it is not limited to this list.
	 */
	protected static final String GET_VOTI_AMMISSIONE = "SELECT ID, VALORE FROM VOTO_AMMISSIONE where ID > -1 ORDER BY ID;";
	/**
	 * Unfiltered list of exam grades; the same table supplies VOTO_LORDETIX and the three subject
	 * exam grades in ESAME_ALUNNO.
	 */
	protected static final String GET_VOTI_ESAME = "SELECT ID, VALORE FROM VOTO_ESAME ORDER BY ID;";
	/**
	 * ID >= 0 keeps the same rows as ID > -1 for integer IDs: 0 and above.
	 */
	protected static final String GET_AMMESSO = "SELECT ID, VALORE FROM AMMESSO WHERE ID >=0 ORDER BY ID;";
	/**
	 * Extra-time choices; the exam queries return TEMPO_AGGIUNTIVO.VALORE through
	 * ESITO_PROVA.TEMPO_AGGIUNTIVO.
	 */
	protected static final String GET_TEMPI_AGGIUNTIVI = "SELECT ID, VALORE FROM TEMPO_AGGIUNTIVO ORDER BY ID;";
	
	/**
	 * Finds an existing parent with the same sex, place of birth, education and occupation;
	 * parameters come in the same order as CREATE_GENITORE's. With duplicates, ORDER BY ID and
	 * TOP(1) pick the lowest ID; with no match the result is empty. If any text has no lookup row,
	 * its subquery yields NULL and a comparison with NULL is never true. So a parent inserted with
	 * an unmatched text can never be found again by this query.
	 */
	protected static final String GET_ID_GENITORE = "select TOP(1) ID from GENITORE \n" + 
			"where SESSO=?\n" + 
			"and LUOGO_NASCITA=(SELECT ID FROM LUOGO_NASCITA where LUOGO_NASCITA.VALORE=?) \n" + 
			"and ISTRUZIONE=(SELECT ID FROM ISTRUZIONE where ISTRUZIONE.VALORE=?) \n" + 
			"and OCCUPAZIONE=(SELECT ID FROM OCCUPAZIONE WHERE OCCUPAZIONE.VALORE=?)\n" + 
			"order by ID ;";
	
	/**
	 * All pupils of one class, with the same 29 columns as GET_ALUNNO_BY_ID_CLASSE_AND_SQUENZIALE
	 * and a single parameter, the class ID. Rows are sorted by CONTESTO.ANNO and then SEQUENZIALE.
	 * Pupils with no CONTESTO row have a NULL ANNO, and where NULLs sort is left to the database.
	 */
	protected static final String GET_ALUNNI_CON_CONTESTO_BY_ID_CLASSE =
			"              SELECT           ALUNNO.ID,\n" + 
				"            \t\t\tALUNNO.SEQUENZIALE,\n" + 
				"            \t\t\tALUNNO.SIDI,\n" + 
				"            \t\t\tCONTESTO.ANNO,\n" + 
				"            \t\t\tGIORNO_NASCITA.VALORE,\n" + 
				"            \t\t\tMESE_NASCITA.NOME,\n" + 
				"            \t\t\tCONTESTO.ANNO_NASCITA,\n" + 
				"            \t\t\tLUOGO_NASCITA.VALORE,\n" + 
				"            \t\t\tARRIVO_ITALIA.VALORE,\n" + 
				"            \t\t\tCONTESTO.NIDO,\n" + 
				"            \t\t\tCONTESTO.MATERNA,\n" + 
				"            \t\t\tCONTESTO.SESSO,\n" + 
				"            \t\t\tDISABILITA.VALORE,\n" + 
				"            \t\t\tSTATO.VALORE,\n" + 
				"            \t\t\tSCRITTO_ITALIANO.VALORE,\n" + 
				"            \t\t\tORALE_ITALIANO.VALORE,\n" + 
				"            \t\t\tSCRITTO_MATEMATICA.VALORE,\n" + 
				"            \t\t\tORALE_MATEMATICA.VALORE,\n" + 
				"            \t\t\tORE_ITALIANO.VALORE,\n" + 
				"            \t\t\tORE_MATEMATICA.VALORE,\n" + 
				"            \t\t\tGENITORE_01.SESSO,\n" + 
				"            \t\t\tNASCITA_GENITORE_1.VALORE,\n" + 
				"            \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n" + 
				"            \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n" + 
				"            \t\t\tGENITORE_02.SESSO,\n" + 
				"            \t\t\tNASCITA_GENITORE_2.VALORE,\n" + 
				"            \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n" + 
				"            \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n" + 
				"                                 ORE_SETTIMANALI.VALORE\n" + 
				"            \tFROM ALUNNO \n" + 
				"            \t\tLEFT OUTER JOIN CONTESTO ON CONTESTO.ALUNNO = ALUNNO.ID\n" + 
				"            \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n" + 
				"            \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n" + 
				"            \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n" + 
				"            \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n" + 
				"            \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n" + 
				"            \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n" + 
				"            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n" + 
				"            \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n" + 
				"            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n" + 
				"            \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n" + 
				"            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n" + 
				"            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n" + 
				"            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n" + 
				"            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n" + 
				"            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n" + 
				"            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n" + 
				"            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n" + 
				"            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n" + 
				"            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n" + 
				"            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n" + 
				"                         LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n" + 
				"            \tWHERE ALUNNO.CLASSE= ?\n" + 
				"            \tORDER BY CONTESTO.ANNO,ALUNNO.SEQUENZIALE;";

	/**
	 * Class-wide form of GET_ALUNNO_ESAMINATO: same 42 columns, one parameter (class ID), same
	 * order as GET_ALUNNI_CON_CONTESTO_BY_ID_CLASSE. Pupils lacking an ITA or a MAT result are
	 * omitted. Example: a pupil with results r1 (ITA), r2 (ITA) and r3 (MAT) gives the pairs
	 * (r1,r3) and (r2,r3), so that pupil appears twice. Results for any other subject never show
	 * up, because neither alias can pass its MATERIA test with them.
	 */
	protected static final String GET_ALUNNI_CON_CONTESTO_CONTESTO_ESAME_AND_ESAME_BY_ID_CLASSE = "SELECT  ALUNNO.ID,\n" + 
			"                                                 ALUNNO.SEQUENZIALE,\n" + 
			"                                                 ALUNNO.SIDI,\n" + 
			"                                    \t\t/* CONTESTO */\n" + 
			"                                    \t\tCONTESTO.ANNO,\n" + 
			"                                    \t\tGIORNO_NASCITA.VALORE,\n" + 
			"                                    \t\tMESE_NASCITA.NOME,\n" + 
			"                                    \t\tCONTESTO.ANNO_NASCITA,\n" + 
			"                                    \t\tLUOGO_NASCITA.VALORE,\n" + 
			"                                    \t\tARRIVO_ITALIA.VALORE,\n" + 
			"                                    \t\tCONTESTO.NIDO,\n" + 
			"                                    \t\tCONTESTO.MATERNA,\n" + 
			"                                    \t\tCONTESTO.SESSO,\n" + 
			"                                    \t\tDISABILITA.VALORE,\n" + 
			"                                    \t\tSTATO.VALORE,\n" + 
			"                                    \t\tSCRITTO_ITALIANO.VALORE,\n" + 
			"                                    \t\tORALE_ITALIANO.VALORE,\n" + 
			"                                    \t\tSCRITTO_MATEMATICA.VALORE,\n" + 
			"                                    \t\tORALE_MATEMATICA.VALORE,\n" + 
			"                                    \t\tORE_ITALIANO.VALORE,\n" + 
			"                                    \t\tORE_MATEMATICA.VALORE,\n" + 
			"                                    \t\tGENITORE_01.SESSO,\n" + 
			"                                    \t\tNASCITA_GENITORE_1.VALORE,\n" + 
			"                                    \t\tISTRUZIONE_GENITORE_1.VALORE,\n" + 
			"                                    \t\tOCCUPAZIONE_GENITORE_1.VALORE,\n" + 
			"                                    \t\tGENITORE_02.SESSO,\n" + 
			"                                    \t\tNASCITA_GENITORE_2.VALORE,\n" + 
			"                                    \t\tISTRUZIONE_GENITORE_2.VALORE,\n" + 
			"                                    \t\tOCCUPAZIONE_GENITORE_2.VALORE,\n" + 
			"                                                   ORE_SETTIMANALI.VALORE,\n" + 
			"                                                   /* CONTESTO_ESAME */\n" + 
			"                                                   CONTESTO_ESAME.COGNOME,\n" + 
			"                                                   CONTESTO_ESAME.NOME,\n" + 
			"                                                   TIPO_CANDIDATO.VALORE,\n" + 
			"                                                   AMMESSO.VALORE,\n" + 
			"                                                   VOTO_AMMISSIONE.VALORE,\n" + 
			"                                                   /* ESAME */\n" + 
			"                                                 VOTO_LORDETIX.VALORE,\n" + 
			"                                                 /* PUNTEGGI PROVE */\n" + 
			"                                                ESITO_PROVA_ITA.VALORE,\n" + 
			"                                                ESITO_PROVA_MAT.VALORE,\n" + 
			"                                                TEMPO_AGGIUNTIVO_ITA.VALORE,\n" + 
			"                                                TEMPO_AGGIUNTIVO_MAT.VALORE,\n" + 
			"                                                VOTO_PROVA_ESAME_ITALIANO.VALORE,\n" + 
			"                                                VOTO_PROVA_ESAME_MATEMATICA.VALORE,\n" + 
			"                                                VOTO_PROVA_ESAME_LINGUA.VALORE\n" + 
			"                                    \tFROM ALUNNO \n" + 
			"                                    \t\t/* CONTESTO */\n" + 
			"                                    \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n" + 
			"                                    \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n" + 
			"                                    \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n" + 
			"                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n" + 
			"                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n" + 
			"                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n" + 
			"                                                 LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID\n" + 
			"                                          /* CONTESTO_ESAME*/\n" + 
			"                                          LEFT OUTER JOIN CONTESTO_ESAME ON CONTESTO_ESAME.ALUNNO = ALUNNO.ID\n" + 
			"                                          LEFT OUTER JOIN TIPO_CANDIDATO ON TIPO_CANDIDATO.ID = CONTESTO_ESAME.TIPO_CANDIDATO\n" + 
			"                                          LEFT OUTER JOIN VOTO_AMMISSIONE  ON VOTO_AMMISSIONE.ID = CONTESTO_ESAME.VOTO_AMMISSIONE   \n" + 
			"                                          LEFT OUTER JOIN AMMESSO  ON AMMESSO.ID = CONTESTO_ESAME.AMMESSO   \n" + 
			"                                                             /* ESAME_ALUNNO */\n" + 
			"                                         LEFT OUTER JOIN ESAME_ALUNNO  ON ESAME_ALUNNO.ALUNNO = ALUNNO.ID\n" + 
			"                                         LEFT OUTER JOIN VOTO_ESAME AS VOTO_LORDETIX ON VOTO_LORDETIX.ID = ESAME_ALUNNO.VOTO_LORDETIX\n" + 
			"                                             /* PUNTEGGI PROVE */\n" + 
			"                                         LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_ITA on ESITO_PROVA_ITA.ALUNNO = ALUNNO.ID  \n" + 
			"                                         LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_MAT on ESITO_PROVA_MAT.ALUNNO = ALUNNO.ID  \n" + 
			"                                         LEFT OUTER JOIN STRUMENTO as PROVA_ITA ON PROVA_ITA.ID = ESITO_PROVA_ITA.STRUMENTO \n" + 
			"                                         LEFT OUTER JOIN STRUMENTO as PROVA_MAT ON PROVA_MAT.ID = ESITO_PROVA_MAT.STRUMENTO \n" + 
			"                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_ITA on TEMPO_AGGIUNTIVO_ITA.ID  = ESITO_PROVA_ITA.TEMPO_AGGIUNTIVO\n" + 
			"                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_MAT on TEMPO_AGGIUNTIVO_MAT.ID  = ESITO_PROVA_MAT.TEMPO_AGGIUNTIVO\n" + 
			"                                        LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_ITALIANO ON VOTO_PROVA_ESAME_ITALIANO.ID = ESAME_ALUNNO.VOTO_ESAME_ITALIANO\n" + 
			"                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_MATEMATICA ON VOTO_PROVA_ESAME_MATEMATICA.ID = ESAME_ALUNNO.VOTO_ESAME_MATEMATICA\n" + 
			"                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_LINGUA ON VOTO_PROVA_ESAME_LINGUA.ID = ESAME_ALUNNO.VOTO_ESAME_LINGUA\n" + 
			"                        \t\tWHERE ALUNNO.CLASSE= ? and  PROVA_ITA.MATERIA='ITA' and PROVA_MAT.MATERIA='MAT'\n" + 
			"                                         ORDER BY CONTESTO.ANNO,ALUNNO.SEQUENZIALE;";
	
	
	
	/**
	 * Three columns only, and no ORDER BY, so the row order is whatever the database returns.
	 */
	protected static final String GET_ALUNNI_BY_ID_CLASSE = "SELECT ALUNNO.ID, ALUNNO.SEQUENZIALE, ALUNNO.SIDI FROM ALUNNO WHERE ALUNNO.CLASSE=?;";
					
	/**
	 * Parameters: class ID, SEQUENZIALE, SIDI. The statement does not check whether that
	 * SEQUENZIALE is already taken in the class. The many lookups by class and SEQUENZIALE are
	 * scalar subqueries, so they need that pair to identify at most one pupil.
	 */
	protected static final String CREATE_ALUNNO_WITH_SIDI = "INSERT INTO ALUNNO (CLASSE, SEQUENZIALE, SIDI) VALUES (?,?,?);";
	
	/**
	 * CREATE_ALUNNO and CREATE_ALUNNO_WITH_SIDI do not set ID, so among these statements this is
	 * the way to learn a new pupil's ID from its class and SEQUENZIALE. The result is empty if no
	 * such pupil exists.
	 */
	protected static final String GET_ID_ALUNNO_BY_CLASSE_AND_SEQUENZIALE = "select ID from ALUNNO where ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=?;";
	
	/**
	 * Like CREATE_ALUNNO_WITH_SIDI, but SIDI is not supplied; the caller still chooses the
	 * SEQUENZIALE.
	 */
	protected static final String CREATE_ALUNNO = "INSERT INTO ALUNNO (CLASSE, SEQUENZIALE) VALUES (?, ?);";
	
	/**
	 * Both parameters are the class ID and must be bound to the same value. The new SEQUENZIALE is
	 * the class's highest plus one, and IFNULL turns the NULL max of an empty class into 0, so the
	 * first pupil gets 1. Gaps are not refilled: with numbers 1, 2 and 5 the next is 6.
	 */
	protected static final String AGGIUNGI_ALUNNO = "INSERT INTO ALUNNO (CLASSE, SEQUENZIALE) VALUES (?, (select ifnull (max(A.SEQUENZIALE),0) +1  from ALUNNO as A where A.CLASSE = ?));";
	
	/**
	 * Creates a CONTESTO row holding only the pupil reference, found by class ID and SEQUENZIALE.
	 * If no pupil matches, the subquery yields NULL for ALUNNO. The UPDATE statements that key on
	 * CONTESTO.ALUNNO can only change a row that already exists, such as one made here.
	 */
	protected static final String CREATE_CONTESTO_VUOTO = "insert into contesto(ALUNNO) values (SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=?);";
	
	/**
	 * Same as the empty CONTESTO insert, for CONTESTO_ESAME; UPDATE_CONTESTO_ESAME_ALUNNO and
	 * SET_ALUNNO_ESTERNO only change existing rows like this one.
	 */
	protected static final String CREATE_CONTESTO_ESAME_VUOTO = "insert into CONTESTO_ESAME (ALUNNO) VALUES (SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=?);";
	
	/**
	 * Takes 23 parameters: 1-2 class and SEQUENZIALE, 3 birth year, 4 month NOME, 5 day, 6
	 * birthplace, 7-8 ARRIVO_ITALIA text and level, 9-11 NIDO, MATERNA, SESSO, 12 disability, 13
	 * state, 14-17 written and oral Italian and mathematics grades, 18-19 Italian and mathematics
	 * hours, 20-21 parent IDs, 22-23 weekly hours text and level. Parents go in as raw IDs, such
	 * as those from GET_ID_GENITORE. The two level parameters also accept LIVELLO 0 rows.
	 * CONTESTO.ANNO is not set.
	 */
	protected static final String CREATE_CONTESTO = "insert into CONTESTO \n" + 
			"\t\t\t(\n" + 
			"\t\t\t\tALUNNO, \n" + 
			"\t\t\t\tANNO_NASCITA, \n" + 
			"\t\t\t\tMESE_NASCITA, \n" + 
			"\t\t\t\tGIORNO_NASCITA, \n" + 
			"\t\t\t\tLUOGO_NASCITA, \n" + 
			"\t\t\t\tARRIVO_ITALIA, \n" + 
			"\t\t\t\tNIDO, \n" + 
			"                         MATERNA, \n" + 
			"                         SESSO, \n" + 
			"\t\t\t\tDISABILITA,\n" + 
			"\t\t\t\tSTATO, \n" + 
			"\t\t\t\tSCRITTO_ITA, \n" + 
			"\t\t\t\tORALE_ITA, \n" + 
			"\t\t\t\tSCRITTO_MAT, \n" + 
			"\t\t\t\tORALE_MAT,\n" + 
			"\t\t\t\tORE_ITA,\n" + 
			"\t\t\t\tORE_MAT,\n" + 
			"\t\t\t\tGENITORE_1, \n" + 
			"                         GENITORE_2, \n" + 
			"                         ORE_SETTIMANALI \n" + 
			"\t\t\t)\n" + 
			"\tvalues \n" + 
			"\t(\n" + 
			"\t\t(SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=? ),\n" + 
			"\t\t?,\n" + 
			"\t\t(select ID from MESE_NASCITA where MESE_NASCITA.NOME=?),\n" + 
			"\t\t(select ID from GIORNO_NASCITA where GIORNO_NASCITA.VALORE=?),\n" + 
			"\t\t(select ID from LUOGO_NASCITA where LUOGO_NASCITA.VALORE=?),\n" + 
			"\t\t(select ID from ARRIVO_ITALIA where ARRIVO_ITALIA.VALORE=? and ARRIVO_ITALIA.LIVELLO in (?,0)),\n" + 
			"\t\t?,?,?,\n" + 
			"\t\t(select ID from DISABILITA where DISABILITA.VALORE=?),\n" + 
			"\t\t(select ID from STATO_ALUNNO where STATO_ALUNNO.VALORE=?),\n" + 
			"\t\t(select ID from VOTO where VOTO.VALORE=?),\n" + 
			"\t\t(select ID from VOTO where VOTO.VALORE=?),\n" + 
			"\t\t(select ID from VOTO where VOTO.VALORE=?),\n" + 
			"\t\t(select ID from VOTO where VOTO.VALORE=?),\n" + 
			"\t\t(select ID from ORE_MATERIA where ORE_MATERIA.VALORE=?),\n" + 
			"\t\t(select ID from ORE_MATERIA where ORE_MATERIA.VALORE=?),\n" + 
			"\t\t?,?,\n" + 
			"         (select ID from ORE_SETTIMANALI where ORE_SETTIMANALI.VALORE=? and ORE_SETTIMANALI.LIVELLO in (?,0))\n" + 
			"\t);";
	
	/**
	 * Parameters: sex, then birthplace, education and occupation texts. An unmatched text stores
	 * NULL in that column, and such a parent cannot later be matched by GET_ID_GENITORE.
	 */
	protected static final String CREATE_GENITORE = "insert into GENITORE (SESSO, LUOGO_NASCITA, ISTRUZIONE, OCCUPAZIONE)\n" + 
			"\tvalues \n" + 
			"\t(\n" + 
			"\t\t?,\n" + 
			"\t\t(SELECT ID from LUOGO_NASCITA where LUOGO_NASCITA.VALORE=?),\n" + 
			"\t\t(SELECT ID from ISTRUZIONE where ISTRUZIONE.VALORE=?),\n" + 
			"\t\t(SELECT ID from OCCUPAZIONE where OCCUPAZIONE.VALORE=?)\t\n" + 
			"\t);";

	/**
	 * Seven parameters: the four grade texts (written and oral Italian, written and oral
	 * mathematics), the disability text, the state text, and last the pupil ID. All six columns
	 * are overwritten, so an unmatched text replaces the old value with NULL. It updates every
	 * CONTESTO row of that pupil, and none if the pupil has no CONTESTO row.
	 */
	protected static final String UPDATE_VOTI_DISABILTA_STATO_CONTESTO_ALUNNO = 
			"       update CONTESTO set \n" + 
			"\t\t\tCONTESTO.SCRITTO_ITA = (select ID from VOTO where VALORE = ?),\n" + 
			"\t\t\tCONTESTO.ORALE_ITA = (select ID from VOTO where VALORE = ?),\n" + 
			"\t\t\tCONTESTO.SCRITTO_MAT = (select ID from VOTO where VALORE = ?),\n" + 
			"\t\t\tCONTESTO.ORALE_MAT = (select ID from VOTO where VALORE = ?),\n" + 
			"\t\t\tCONTESTO.DISABILITA = (select ID from DISABILITA where VALORE = ?),\n" + 
			"\t\t\tCONTESTO.STATO = (select ID from STATO_ALUNNO where VALORE = ?)\n" + 
			"           where CONTESTO.ALUNNO=?;";
	
	/**
	 * Six parameters: surname, name, candidate type text, admission text, admission grade text,
	 * then the pupil ID. As with the other lookups, an unmatched text writes NULL over the
	 * previous ID. The update affects nothing if the pupil has no CONTESTO_ESAME row.
	 */
	protected static final String UPDATE_CONTESTO_ESAME_ALUNNO = "update CONTESTO_ESAME set \n" + 
			"         CONTESTO_ESAME.COGNOME= ?,\n" + 
			"         CONTESTO_ESAME.NOME= ?,\n" + 
			"         CONTESTO_ESAME.TIPO_CANDIDATO = (select TIPO_CANDIDATO.ID from TIPO_CANDIDATO where TIPO_CANDIDATO.VALORE =?),\n" + 
			"         CONTESTO_ESAME.AMMESSO =  (select AMMESSO.ID from AMMESSO where AMMESSO.VALORE =?),\n" + 
			"         CONTESTO_ESAME.VOTO_AMMISSIONE = (select VOTO_AMMISSIONE.ID from VOTO_AMMISSIONE where VOTO_AMMISSIONE.VALORE =?)\n" + 
			"where CONTESTO_ESAME.ALUNNO =?;";
	
	
	/**
	 * Removes all ESAME_ALUNNO rows of the given pupil. Running it before INSERT_ESAME_ALUNNO
	 * leaves exactly one row for that pupil, which keeps the exam queries from returning extra
	 * rows per extra ESAME_ALUNNO row.
	 */
	protected static final String DELETE_ESAME_ALUNNO = " DELETE ESAME_ALUNNO WHERE ALUNNO=?";
	
	/**
	 * Parameters: ALUNNO.ID, then the VOTO_ESAME texts for VOTO_LORDETIX, VOTO_ESAME_ITALIANO,
	 * VOTO_ESAME_MATEMATICA and VOTO_ESAME_LINGUA. A text with no match yields NULL for that
	 * column.
	 */
	protected static final String INSERT_ESAME_ALUNNO = "insert into ESAME_ALUNNO (ALUNNO, VOTO_LORDETIX, VOTO_ESAME_ITALIANO, VOTO_ESAME_MATEMATICA, VOTO_ESAME_LINGUA) values  \n" + 
			"         (              ?,             (select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE =?),\n" + 
			"             (select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE =?),\n" + 
			"             (select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE =?),\n" + 
			"             (select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE =?)         );";

	/**
	 * Six parameters: pupil ID, instrument type and subject name for the SVOLGE_PROVA half, then
	 * the same three again for the COMPILA_QUESTIONARIO half. UNION drops repeated values across
	 * the whole result, so a VALORE present in both tables, or twice in one, comes back once.
	 */
	protected static final String GET_SVOLGE_PROVA = "select VALORE \n" + 
			"from SVOLGE_PROVA\n" + 
			"join STRUMENTO on SVOLGE_PROVA.STRUMENTO = STRUMENTO.ID\n" + 
			"join MATERIA on STRUMENTO.MATERIA = MATERIA.CODICE\n" + 
			"where SVOLGE_PROVA.ALUNNO=? AND STRUMENTO.TIPO=? AND MATERIA.NOME=? \n" + 
			" union\n" + 
			"select VALORE \n" + 
			"from COMPILA_QUESTIONARIO\n" + 
			"join STRUMENTO on COMPILA_QUESTIONARIO.STRUMENTO = STRUMENTO.ID\n" + 
			"join MATERIA on STRUMENTO.MATERIA = MATERIA.CODICE\n" + 
			"where COMPILA_QUESTIONARIO.ALUNNO=? AND STRUMENTO.TIPO=? AND MATERIA.NOME=?\n" + 
			"; ";
	
	/**
	 * Two parameters, pupil ID and instrument type. Unlike GET_SVOLGE_PROVA there is no subject
	 * filter, so values from instruments of every subject with that type are returned.
	 */
	protected static final String GET_COMPILA_QUESTIONARIO = "select COMPILA_QUESTIONARIO.VALORE \n" + 
			"from COMPILA_QUESTIONARIO\n" + 
			"join STRUMENTO on COMPILA_QUESTIONARIO.STRUMENTO = STRUMENTO.ID\n" + 
			"where COMPILA_QUESTIONARIO.ALUNNO=? AND STRUMENTO.TIPO=?; ";
	
	/**
	 * Creates an ESAME_ALUNNO row with only the pupil reference, found by class ID and
	 * SEQUENZIALE. Its grade columns stay unset, so the exam queries read NULL in columns 35 and
	 * 40 to 42 until INSERT_ESAME_ALUNNO or other writes fill them.
	 */
	protected static final String CREATE_ESAME_VUOTO = "insert into ESAME_ALUNNO (ALUNNO) values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?);";
	
	/**
	 * Parameter: pupil ID. The inner joins keep only instruments for which the pupil has an
	 * ESITO_PROVA row and whose subject code has a MATERIA row. There is no subject or level
	 * filter, and rows are sorted by STRUMENTO.ID.
	 */
	protected static final String GET_PUNTEGGI_PROVE_ESAME = "select STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO,\n" + 
			"            \t  ESITO_PROVA.VALORE\n" + 
			"            from STRUMENTO join ESITO_PROVA on STRUMENTO.ID = ESITO_PROVA.STRUMENTO\n" + 
			"            \t\t\tjoin MATERIA on MATERIA.CODICE = STRUMENTO.MATERIA\n" + 
			"            where ESITO_PROVA.ALUNNO = ?\n" + 
			"            order by STRUMENTO.ID;";
	
	/**
	 * IFNULL turns a NULL N_ALUNNI into 0. If no CLASSE row has that ID, the result is empty
	 * rather than 0.
	 */
	protected static final String GET_NUMERO_ALUNNI_CLASSE = "SELECT IFNULL(N_ALUNNI,0) FROM CLASSE WHERE CLASSE.ID = ?;";		

	/**
	 * Parameters: the count to store, then the class ID. It stores whatever is passed;
	 * UPDATE_NUMERO_ALUNNI_CLASSE derives the count from the ALUNNO rows instead.
	 */
	protected static final String SET_NUMERO_ALUNNI_CLASSE = "update CLASSE SET CLASSE.N_ALUNNI = ? where CLASSE.ID= ? ";
	
	/**
	 * Parameters: class ID and SEQUENZIALE. The instrument is fixed to MATERIA 'ITA' and LIVELLO
	 * 8. An ITA result like this is one of the two rows a pupil needs to appear in
	 * GET_ALUNNO_ESAMINATO and the other exam queries.
	 */
	protected static final String CREATE_ESITO_PROVA_VUOTO_ITA = "insert into ESITO_PROVA (ALUNNO,STRUMENTO) values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?,select STRUMENTO.ID from STRUMENTO where STRUMENTO.MATERIA='ITA' and STRUMENTO.LIVELLO=8);";
	
	/**
	 * MAT counterpart of the ITA insert above; a pupil needs both rows to pass the MATERIA tests
	 * of the exam queries.
	 */
	protected static final String CREATE_ESITO_PROVA_VUOTO_MAT = "insert into ESITO_PROVA (ALUNNO,STRUMENTO) values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?,select STRUMENTO.ID from STRUMENTO where STRUMENTO.MATERIA='MAT' and STRUMENTO.LIVELLO=8);";

	/**
	 * One parameter, the class ID. ORDER BY SEQUENZIALE DESC with TOP(1) returns the pupil with
	 * the highest SEQUENZIALE, in the 29-column layout of GET_ALUNNO_BY_ID_CLASSE_AND_SQUENZIALE.
	 * An empty class gives no row. If that pupil has several CONTESTO rows, the ordering does not
	 * fix which one is returned.
	 */
	protected static final String GET_LAST_ALUNNO = "SELECT     TOP(1)  ALUNNO.ID,\n" + 
			"                                                \t\t\tALUNNO.SEQUENZIALE,\n" + 
			"                                                \t\t\tALUNNO.SIDI,\n" + 
			"                                                \t\t\tCONTESTO.ANNO,\n" + 
			"                                                \t\t\tGIORNO_NASCITA.VALORE,\n" + 
			"                                                \t\t\tMESE_NASCITA.NOME,\n" + 
			"                                                \t\t\tCONTESTO.ANNO_NASCITA,\n" + 
			"                                                \t\t\tLUOGO_NASCITA.VALORE,\n" + 
			"                                                \t\t\tARRIVO_ITALIA.VALORE,\n" + 
			"                                                \t\t\tCONTESTO.NIDO,\n" + 
			"                                                \t\t\tCONTESTO.MATERNA,\n" + 
			"                                                \t\t\tCONTESTO.SESSO,\n" + 
			"                                                \t\t\tDISABILITA.VALORE,\n" + 
			"                                                \t\t\tSTATO.VALORE,\n" + 
			"                                                \t\t\tSCRITTO_ITALIANO.VALORE,\n" + 
			"                                                \t\t\tORALE_ITALIANO.VALORE,\n" + 
			"                                                \t\t\tSCRITTO_MATEMATICA.VALORE,\n" + 
			"                                                \t\t\tORALE_MATEMATICA.VALORE,\n" + 
			"                                                \t\t\tORE_ITALIANO.VALORE,\n" + 
			"                                                \t\t\tORE_MATEMATICA.VALORE,\n" + 
			"                                                \t\t\tGENITORE_01.SESSO,\n" + 
			"                                                \t\t\tNASCITA_GENITORE_1.VALORE,\n" + 
			"                                                \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n" + 
			"                                                \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n" + 
			"                                                \t\t\tGENITORE_02.SESSO,\n" + 
			"                                                \t\t\tNASCITA_GENITORE_2.VALORE,\n" + 
			"                                                \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n" + 
			"                                                \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n" + 
			"                                                \t\t\tORE_SETTIMANALI.VALORE\n" + 
			"                                                         FROM ALUNNO \n" + 
			"                                                \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n" + 
			"                                                \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n" + 
			"                                                \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n" + 
			"                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n" + 
			"                                                \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n" + 
			"                                                      LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n" + 
			"                        \t\t\t\tWHERE ALUNNO.CLASSE= ? \n" +
			"\t\t\t\t\t\t\t\torder by  ALUNNO.SEQUENZIALE DESC;"
			;
	
	/**
	 * The MATERIA filter runs before TOP(1), so this returns the highest-numbered pupil that has
	 * both an ITA and a MAT result, not necessarily the class's last pupil. Example: pupils 1 to
	 * 5, where pupil 5 has no MAT result, gives pupil 4. Columns follow the 42-column layout of
	 * GET_ALUNNO_ESAMINATO.
	 */
	protected static final String GET_LAST_ALUNNO_ESAMINATO = "SELECT     TOP(1)  ALUNNO.ID,\n" + 
			"                                                \t\t\tALUNNO.SEQUENZIALE,\n" + 
			"                                                \t\t\tALUNNO.SIDI,\n" + 
			"                                                \t\t\tCONTESTO.ANNO,\n" + 
			"                                                \t\t\tGIORNO_NASCITA.VALORE,\n" + 
			"                                                \t\t\tMESE_NASCITA.NOME,\n" + 
			"                                                \t\t\tCONTESTO.ANNO_NASCITA,\n" + 
			"                                                \t\t\tLUOGO_NASCITA.VALORE,\n" + 
			"                                                \t\t\tARRIVO_ITALIA.VALORE,\n" + 
			"                                                \t\t\tCONTESTO.NIDO,\n" + 
			"                                                \t\t\tCONTESTO.MATERNA,\n" + 
			"                                                \t\t\tCONTESTO.SESSO,\n" + 
			"                                                \t\t\tDISABILITA.VALORE,\n" + 
			"                                                \t\t\tSTATO.VALORE,\n" + 
			"                                                \t\t\tSCRITTO_ITALIANO.VALORE,\n" + 
			"                                                \t\t\tORALE_ITALIANO.VALORE,\n" + 
			"                                                \t\t\tSCRITTO_MATEMATICA.VALORE,\n" + 
			"                                                \t\t\tORALE_MATEMATICA.VALORE,\n" + 
			"                                                \t\t\tORE_ITALIANO.VALORE,\n" + 
			"                                                \t\t\tORE_MATEMATICA.VALORE,\n" + 
			"                                                \t\t\tGENITORE_01.SESSO,\n" + 
			"                                                \t\t\tNASCITA_GENITORE_1.VALORE,\n" + 
			"                                                \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n" + 
			"                                                \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n" + 
			"                                                \t\t\tGENITORE_02.SESSO,\n" + 
			"                                                \t\t\tNASCITA_GENITORE_2.VALORE,\n" + 
			"                                                \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n" + 
			"                                                \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n" + 
			"                                                \t\t\tORE_SETTIMANALI.VALORE,\n" + 
			"                                                                      /*CONTESTO_ESAME*/\n" + 
			"                                                                      CONTESTO_ESAME.COGNOME,\n" + 
			"                                                                      CONTESTO_ESAME.NOME,\n" + 
			"                                                                      TIPO_CANDIDATO.VALORE,\n" + 
			"                                                                      AMMESSO.VALORE,\n" + 
			"                                                                      VOTO_AMMISSIONE.VALORE,\n" + 
			"                                                                      /*ESAME_ALUNNO*/\n" + 
			"                                                             VOTO_LORDETIX.VALORE,\n" + 
			"                                                             /* PUNTEGGI PROVE */\n" + 
			"                                                            ESITO_PROVA_ITA.VALORE,\n" + 
			"                                                            ESITO_PROVA_MAT.VALORE,\n" + 
			"                                                            /* PERSONALIZZATA */\n" + 
			"                                                             TEMPO_AGGIUNTIVO_ITA.VALORE,\n" + 
			"                                                             TEMPO_AGGIUNTIVO_MAT.VALORE,\n" + 
			"                                                             VOTO_PROVA_ESAME_ITALIANO.VALORE,\n" + 
			"                                                             VOTO_PROVA_ESAME_MATEMATICA.VALORE,\n" + 
			"                                                             VOTO_PROVA_ESAME_LINGUA.VALORE\n" + 
			"                                                         FROM ALUNNO \n" + 
			"                                                \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n" + 
			"                                                \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n" + 
			"                                                \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n" + 
			"                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n" + 
			"                                                \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n" + 
			"                                                \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n" + 
			"                                                      LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n" + 
			"                                                             /* CONTESTO_ESAME */\n" + 
			"                                                      LEFT OUTER JOIN CONTESTO_ESAME  ON CONTESTO_ESAME.ALUNNO = ALUNNO.ID\n" + 
			"                                                      LEFT OUTER JOIN TIPO_CANDIDATO  ON CONTESTO_ESAME.TIPO_CANDIDATO = TIPO_CANDIDATO.ID\n" + 
			"                                                      LEFT OUTER JOIN AMMESSO  ON CONTESTO_ESAME.AMMESSO = AMMESSO.ID\n" + 
			"                                                      LEFT OUTER JOIN VOTO_AMMISSIONE  ON CONTESTO_ESAME.VOTO_AMMISSIONE = VOTO_AMMISSIONE.ID\n" + 
			"                                                             /* ESAME_ALUNNO */\n" + 
			"                                                      LEFT OUTER JOIN ESAME_ALUNNO  ON ESAME_ALUNNO.ALUNNO = ALUNNO.ID\n" + 
			"                                                      LEFT OUTER JOIN VOTO_ESAME AS VOTO_LORDETIX ON VOTO_LORDETIX.ID = ESAME_ALUNNO.VOTO_LORDETIX\n" + 
			"                                                                /* PUNTEGGI PROVE */\n" + 
			"                                                       LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_ITA on ESITO_PROVA_ITA.ALUNNO = ALUNNO.ID  \n" + 
			"                                                       LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_MAT on ESITO_PROVA_MAT.ALUNNO = ALUNNO.ID  \n" + 
			"                                                       LEFT OUTER JOIN STRUMENTO as PROVA_ITA ON PROVA_ITA.ID = ESITO_PROVA_ITA.STRUMENTO \n" + 
			"                                                       LEFT OUTER JOIN STRUMENTO as PROVA_MAT ON PROVA_MAT.ID = ESITO_PROVA_MAT.STRUMENTO             \n" + 
			"                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_ITA on TEMPO_AGGIUNTIVO_ITA.ID  = ESITO_PROVA_ITA.TEMPO_AGGIUNTIVO\n" + 
			"                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_MAT on TEMPO_AGGIUNTIVO_MAT.ID  = ESITO_PROVA_MAT.TEMPO_AGGIUNTIVO\n" + 
			"                              LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_ITALIANO ON VOTO_PROVA_ESAME_ITALIANO.ID = ESAME_ALUNNO.VOTO_ESAME_ITALIANO\n" + 
			"                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_MATEMATICA ON VOTO_PROVA_ESAME_MATEMATICA.ID = ESAME_ALUNNO.VOTO_ESAME_MATEMATICA\n" + 
			"                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_LINGUA ON VOTO_PROVA_ESAME_LINGUA.ID = ESAME_ALUNNO.VOTO_ESAME_LINGUA\n" + 
			"                        \t\t\t\tWHERE ALUNNO.CLASSE= ? and PROVA_ITA.MATERIA='ITA' and PROVA_MAT.MATERIA='MAT' \n" +
			"\t\t\t\t\t\t\t\torder by  ALUNNO.SEQUENZIALE DESC;"
			;

	
	/**
	 * Both parameters are the class ID and must be bound to the same value. N_ALUNNI is recomputed
	 * from the ALUNNO rows, and count gives 0 for an empty class. It can differ from the next
	 * SEQUENZIALE: with numbers 1, 2 and 5 the count is 3.
	 */
	protected static final String UPDATE_NUMERO_ALUNNI_CLASSE = "update CLASSE set N_ALUNNI=(select count (ALUNNO.ID) from ALUNNO where ALUNNO.CLASSE= ? ) where CLASSE.ID =?;";
	
	/**
	 * Unlike AGGIUNGI_ALUNNO there is no IFNULL, so an empty class returns one row holding NULL.
	 * Read with JDBC getInt, that NULL comes back as 0, and only wasNull tells the two apart.
	 */
	protected static final String GET_LAST_SEQUENZIALE_CLASSE = "SELECT MAX (ALUNNO.SEQUENZIALE) FROM ALUNNO WHERE ALUNNO.CLASSE=?;";
	
	/**
	 * One parameter, the class ID. It writes TIPO_CANDIDATO ID 2 into the CONTESTO_ESAME row of
	 * every pupil in the class. The join to CLASSE keeps only pupils whose CLASSE row exists, and
	 * pupils with no CONTESTO_ESAME row are untouched.
	 */
	protected static final String SET_ALUNNO_ESTERNO = "update CONTESTO_ESAME set TIPO_CANDIDATO=2 where ALUNNO in(select ALUNNO.ID from alunno join CLASSE on ALUNNO.CLASSE=CLASSE.ID where CLASSE.ID=?);";
	
}
