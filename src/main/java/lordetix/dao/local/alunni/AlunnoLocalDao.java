/*
 * Reads and writes the pupils of a class in a relational database over JDBC, one method for each
 * operation that IAlunnoDao declares. Each method gets a connection from the ConnectionMgr set up
 * by the constructor and prepares its own statements. Rows are mapped by column position or label
 * into Alunno, AlunnoValutato or AlunnoEsaminato objects, and the statements are closed in
 * finally. A pupil is an ALUNNO row that writes find by class id and sequenziale; CONTESTO holds
 * its context, and for level-8 classes CONTESTO_ESAME, ESAME_ALUNNO and two ESITO_PROVA rows hold
 * exam data. The three methods that create pupils turn off auto-commit, commit at the end and roll
 * back on SQLException; SQL and connection failures reach callers as AlunnoDaoException after a
 * SEVERE log entry.
 */
package lordetix.dao.local.alunni;

import lordetix.beans.alunni.Alunno;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.alunni.Genitore;
import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.StoricoClasse;
import lordetix.dao.interfaces.alunni.IAlunnoDao;
import lordetix.eccezioni.dao.alunni.AlunnoDaoException;
import lordetix.eccezioni.utils.db.ConnectionException;
import lordetix.utils.ProveFields;
import lordetix.utils.db.ConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Dao utilizzato per operare sulla tabella degli alunni. Contiene tutti i
 * metodi per la creazione/prelievo/inserimento/aggiornamento/cancellazione(?)
 * degli alunni.
 *
 */
public class AlunnoLocalDao extends AbstractLocalDao implements IAlunnoDao{

	/**
	 * Costruttore vuoto. Costruisce un nuovo {@code AlunnoLocalDao} locale.
	 * 
	 * @throws AlunnoDaoException
	 */
	public AlunnoLocalDao() throws AlunnoDaoException {
		// The superclass constructor runs first. connMgr is a field inherited from
		// AbstractLocalDao: this constructor assigns it once, and every method of the instance
		// then uses it for connections, statement closing and rollback.
		super();
		try {
			// getIstance is a static accessor that can throw ClassNotFoundException. No other code
			// shown here reassigns connMgr, so the manager obtained now serves the whole life of
			// this dao.
			this.connMgr = ConnectionMgr.getIstance();
		} catch (ClassNotFoundException ex) {
			// The original exception is logged with its stack trace, then rethrown as
			// AlunnoDaoException carrying only its message. Construction therefore fails outright,
			// and callers never receive a dao without a connection manager.
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		}
	}

	@Override
	public List<Alunno> getAlunniByCodiceClasse(String codice, boolean conContesto) throws AlunnoDaoException {
		// Every call ends here with UnsupportedOperationException. It is unchecked and is not an
		// AlunnoDaoException, so a caller that catches only the declared exception will not handle
		// it, and neither the code nor the conContesto flag is ever read.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Builds one pupil per ALUNNO row of the class. Level 8 gives AlunnoEsaminato objects, a kind
	 * of Alunno; any other level gives plain Alunno. A class
	 * with no pupils yields an empty list, never null.
	 */
	@Override
	public List<Alunno> getAlunniByClasse(Classe classe, boolean conContesto) throws AlunnoDaoException {
		// The list starts empty and is returned as it stands when no ALUNNO row has this class id.
		// A LinkedList keeps the rows in the order the query returns them, which is the order
		// callers see.
		List<Alunno> alunni = new LinkedList<Alunno>();
		Alunno nextAlunno = null;
		ResultSet result = null;
		PreparedStatement stat = null;
		Connection conn = null;
		try {
			// Only the statement is closed in finally. This method never closes the connection it
			// gets from the manager.
			conn = this.connMgr.getConnection();	
			// Without context, only the three ALUNNO columns are read, by label. With context, one
			// of two wide join queries runs and its columns are read by position instead, so the
			// select lists and the setter sequence below must stay in step.
			if (!conContesto){
				// This short query has no ORDER BY, so the database decides the order of pupils
				// here. The context queries below sort by CONTESTO.ANNO, then SEQUENZIALE.
				stat = conn.prepareStatement("SELECT ALUNNO.ID, ALUNNO.SEQUENZIALE, ALUNNO.SIDI FROM ALUNNO WHERE ALUNNO.CLASSE=?;");
				stat.setInt(1, classe.getId());
				stat.execute();
				result = stat.getResultSet();
				while (result.next()){
					// The level is read from the Classe on every row, but it is the same for the
					// whole loop. At level 8 every element is an AlunnoEsaminato, so later code
					// may cast it. At other levels it is a plain Alunno.
					if (classe.getLivello() == 8) {
						nextAlunno = new AlunnoEsaminato(result.getInt("ALUNNO.ID"),
										result.getInt("ALUNNO.SEQUENZIALE"),
										result.getString("ALUNNO.SIDI"));
					} else {
						nextAlunno = new Alunno(result.getInt("ALUNNO.ID"),
										result.getInt("ALUNNO.SEQUENZIALE"),
										result.getString("ALUNNO.SIDI"));
					}
					// Only id, sequenziale and SIDI are set here. All context fields keep whatever
					// default the Alunno constructors give them.
					alunni.add(nextAlunno);
				}
			} else {
				// Level 8 needs the 42-column query that adds the exam data. Every other level
				// uses the 29-column query. The first 29 columns of both are the same, so the
				// shared reading loop works for either.
				if(classe.getLivello() == 8) {
					// Every lookup is a LEFT OUTER JOIN, so a pupil with no CONTESTO or no
					// matching lookup row still appears, with null values. The exception is the
					// WHERE on PROVA_ITA.MATERIA and PROVA_MAT.MATERIA. ESITO_PROVA is joined
					// twice on the same pupil, so a pupil with one ITA row and one MAT row first
					// yields four pairings, and the filter keeps only the ITA-with-MAT one. A
					// pupil lacking either row has a null MATERIA there and is left out of the
					// list.
					stat = conn.prepareStatement("SELECT  ALUNNO.ID,\n"
							+ "                                                 ALUNNO.SEQUENZIALE,\n"
							+ "                                                 ALUNNO.SIDI,\n"
							+ "                                    \t\t/* CONTESTO */\n"
							+ "                                    \t\tCONTESTO.ANNO,\n"
							+ "                                    \t\tGIORNO_NASCITA.VALORE,\n"
							+ "                                    \t\tMESE_NASCITA.NOME,\n"
							+ "                                    \t\tCONTESTO.ANNO_NASCITA,\n"
							+ "                                    \t\tLUOGO_NASCITA.VALORE,\n"
							+ "                                    \t\tARRIVO_ITALIA.VALORE,\n"
							+ "                                    \t\tCONTESTO.NIDO,\n"
							+ "                                    \t\tCONTESTO.MATERNA,\n"
							+ "                                    \t\tCONTESTO.SESSO,\n"
							+ "                                    \t\tDISABILITA.VALORE,\n"
							+ "                                    \t\tSTATO.VALORE,\n"
							+ "                                    \t\tSCRITTO_ITALIANO.VALORE,\n"
							+ "                                    \t\tORALE_ITALIANO.VALORE,\n"
							+ "                                    \t\tSCRITTO_MATEMATICA.VALORE,\n"
							+ "                                    \t\tORALE_MATEMATICA.VALORE,\n"
							+ "                                    \t\tORE_ITALIANO.VALORE,\n"
							+ "                                    \t\tORE_MATEMATICA.VALORE,\n"
							+ "                                    \t\tGENITORE_01.SESSO,\n"
							+ "                                    \t\tNASCITA_GENITORE_1.VALORE,\n"
							+ "                                    \t\tISTRUZIONE_GENITORE_1.VALORE,\n"
							+ "                                    \t\tOCCUPAZIONE_GENITORE_1.VALORE,\n"
							+ "                                    \t\tGENITORE_02.SESSO,\n"
							+ "                                    \t\tNASCITA_GENITORE_2.VALORE,\n"
							+ "                                    \t\tISTRUZIONE_GENITORE_2.VALORE,\n"
							+ "                                    \t\tOCCUPAZIONE_GENITORE_2.VALORE,\n"
							+ "                                                   ORE_SETTIMANALI.VALORE,\n"
							+ "                                                   /* CONTESTO_ESAME */\n"
							+ "                                                   CONTESTO_ESAME.COGNOME,\n"
							+ "                                                   CONTESTO_ESAME.NOME,\n"
							+ "                                                   TIPO_CANDIDATO.VALORE,\n"
							+ "                                                   AMMESSO.VALORE,\n"
							+ "                                                   VOTO_AMMISSIONE.VALORE,\n"
							+ "                                                   /* ESAME */\n"
							+ "                                                 VOTO_LORDETIX.VALORE,\n"
							+ "                                                 /* PUNTEGGI PROVE */\n"
							+ "                                                ESITO_PROVA_ITA.VALORE,\n"
							+ "                                                ESITO_PROVA_MAT.VALORE,\n"
							+ "                                                TEMPO_AGGIUNTIVO_ITA.VALORE,\n"
							+ "                                                TEMPO_AGGIUNTIVO_MAT.VALORE,\n"
							+ "                                                VOTO_PROVA_ESAME_ITALIANO.VALORE,\n"
							+ "                                                VOTO_PROVA_ESAME_MATEMATICA.VALORE,\n"
							+ "                                                VOTO_PROVA_ESAME_LINGUA.VALORE\n"
							+ "                                    \tFROM ALUNNO \n"
							+ "                                    \t\t/* CONTESTO */\n"
							+ "                                    \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n"
							+ "                                    \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n"
							+ "                                    \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n"
							+ "                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n"
							+ "                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n"
							+ "                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n"
							+ "                                                 LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID\n"
							+ "                                          /* CONTESTO_ESAME*/\n"
							+ "                                          LEFT OUTER JOIN CONTESTO_ESAME ON CONTESTO_ESAME.ALUNNO = ALUNNO.ID\n"
							+ "                                          LEFT OUTER JOIN TIPO_CANDIDATO ON TIPO_CANDIDATO.ID = CONTESTO_ESAME.TIPO_CANDIDATO\n"
							+ "                                          LEFT OUTER JOIN VOTO_AMMISSIONE  ON VOTO_AMMISSIONE.ID = CONTESTO_ESAME.VOTO_AMMISSIONE   \n"
							+ "                                          LEFT OUTER JOIN AMMESSO  ON AMMESSO.ID = CONTESTO_ESAME.AMMESSO   \n"
							+ "                                                             /* ESAME_ALUNNO */\n"
							+ "                                         LEFT OUTER JOIN ESAME_ALUNNO  ON ESAME_ALUNNO.ALUNNO = ALUNNO.ID\n"
							+ "                                         LEFT OUTER JOIN VOTO_ESAME AS VOTO_LORDETIX ON VOTO_LORDETIX.ID = ESAME_ALUNNO.VOTO_LORDETIX\n"
							+ "                                             /* PUNTEGGI PROVE */\n"
							+ "                                         LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_ITA on ESITO_PROVA_ITA.ALUNNO = ALUNNO.ID  \n"
							+ "                                         LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_MAT on ESITO_PROVA_MAT.ALUNNO = ALUNNO.ID  \n"
							+ "                                         LEFT OUTER JOIN STRUMENTO as PROVA_ITA ON PROVA_ITA.ID = ESITO_PROVA_ITA.STRUMENTO \n"
							+ "                                         LEFT OUTER JOIN STRUMENTO as PROVA_MAT ON PROVA_MAT.ID = ESITO_PROVA_MAT.STRUMENTO \n"
							+ "                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_ITA on TEMPO_AGGIUNTIVO_ITA.ID  = ESITO_PROVA_ITA.TEMPO_AGGIUNTIVO\n"
							+ "                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_MAT on TEMPO_AGGIUNTIVO_MAT.ID  = ESITO_PROVA_MAT.TEMPO_AGGIUNTIVO\n"
							+ "                                        LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_ITALIANO ON VOTO_PROVA_ESAME_ITALIANO.ID = ESAME_ALUNNO.VOTO_ESAME_ITALIANO\n"
							+ "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_MATEMATICA ON VOTO_PROVA_ESAME_MATEMATICA.ID = ESAME_ALUNNO.VOTO_ESAME_MATEMATICA\n"
							+ "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_LINGUA ON VOTO_PROVA_ESAME_LINGUA.ID = ESAME_ALUNNO.VOTO_ESAME_LINGUA\n"
							+ "                        \t\tWHERE ALUNNO.CLASSE= ? and  PROVA_ITA.MATERIA='ITA' and PROVA_MAT.MATERIA='MAT'\n"
							+ "                                         ORDER BY CONTESTO.ANNO,ALUNNO.SEQUENZIALE;");
				} else {
					// Ordering by CONTESTO.ANNO and then SEQUENZIALE puts pupils without a
					// CONTESTO row, whose ANNO is null, wherever the database sorts nulls. Columns
					// 1 to 29 match the level-8 query position by position.
					stat = conn.prepareStatement("              SELECT           ALUNNO.ID,\n"
							+ "            \t\t\tALUNNO.SEQUENZIALE,\n"
							+ "            \t\t\tALUNNO.SIDI,\n"
							+ "            \t\t\tCONTESTO.ANNO,\n"
							+ "            \t\t\tGIORNO_NASCITA.VALORE,\n"
							+ "            \t\t\tMESE_NASCITA.NOME,\n"
							+ "            \t\t\tCONTESTO.ANNO_NASCITA,\n"
							+ "            \t\t\tLUOGO_NASCITA.VALORE,\n"
							+ "            \t\t\tARRIVO_ITALIA.VALORE,\n"
							+ "            \t\t\tCONTESTO.NIDO,\n"
							+ "            \t\t\tCONTESTO.MATERNA,\n"
							+ "            \t\t\tCONTESTO.SESSO,\n"
							+ "            \t\t\tDISABILITA.VALORE,\n"
							+ "            \t\t\tSTATO.VALORE,\n"
							+ "            \t\t\tSCRITTO_ITALIANO.VALORE,\n"
							+ "            \t\t\tORALE_ITALIANO.VALORE,\n"
							+ "            \t\t\tSCRITTO_MATEMATICA.VALORE,\n"
							+ "            \t\t\tORALE_MATEMATICA.VALORE,\n"
							+ "            \t\t\tORE_ITALIANO.VALORE,\n"
							+ "            \t\t\tORE_MATEMATICA.VALORE,\n"
							+ "            \t\t\tGENITORE_01.SESSO,\n"
							+ "            \t\t\tNASCITA_GENITORE_1.VALORE,\n"
							+ "            \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n"
							+ "            \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n"
							+ "            \t\t\tGENITORE_02.SESSO,\n"
							+ "            \t\t\tNASCITA_GENITORE_2.VALORE,\n"
							+ "            \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n"
							+ "            \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n"
							+ "                                 ORE_SETTIMANALI.VALORE\n"
							+ "            \tFROM ALUNNO \n"
							+ "            \t\tLEFT OUTER JOIN CONTESTO ON CONTESTO.ALUNNO = ALUNNO.ID\n"
							+ "            \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n"
							+ "            \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n"
							+ "            \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n"
							+ "            \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n"
							+ "            \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n"
							+ "            \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n"
							+ "            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n"
							+ "            \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n"
							+ "            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n"
							+ "            \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n"
							+ "            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n"
							+ "            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n"
							+ "            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n"
							+ "            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n"
							+ "            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n"
							+ "            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n"
							+ "            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n"
							+ "            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n"
							+ "            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n"
							+ "            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n"
							+ "                         LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n"
							+ "            \tWHERE ALUNNO.CLASSE= ?\n"
							+ "            \tORDER BY CONTESTO.ANNO,ALUNNO.SEQUENZIALE;");	
				}
				// Both context queries take one parameter, the class id, so it is bound after the
				// statement has been chosen.
				stat.setInt(1, classe.getId());
				stat.execute();
				result = stat.getResultSet();					
				while (result.next()) {
					// The column counter restarts at 1 for each row. Each getXxx(i++) reads one
					// column and advances it, so the setter order below is the column order of the
					// select.
					int i=1;
					if(classe.getLivello() == 8) {
						// The constructor arguments are evaluated left to right, so columns 1, 2
						// and 3 become id, sequenziale and SIDI. Afterwards i is 4.
						nextAlunno = new AlunnoEsaminato(result.getInt(i++),
						result.getInt(i++),
						result.getString(i++));
					}else {
						nextAlunno = new Alunno(result.getInt(i++),
								result.getInt(i++),
								result.getString(i++));
					}							
					// After this step i is 5, which is GIORNO_NASCITA.VALORE.
					i++;/* salta CONTESTO.ANNO */
					// Columns 5 to 20 are the text values of lookup rows (VALORE, or NOME for the
					// month) plus the plain CONTESTO columns, all read as strings. A missing
					// CONTESTO row or an unmatched lookup id gives null for that field.
					nextAlunno.setGiornoNascita(result.getString(i++));
					nextAlunno.setMeseNascita(result.getString(i++));
					nextAlunno.setAnnoNascita(result.getString(i++));
					nextAlunno.setLuogoNascita(result.getString(i++));
					nextAlunno.setArrivoItalia(result.getString(i++));
					nextAlunno.setNido(result.getString(i++));
					nextAlunno.setMaterna(result.getString(i++));
					nextAlunno.setSesso(result.getString(i++));
					nextAlunno.setDisabilita(result.getString(i++));
					nextAlunno.setStato(result.getString(i++));
					nextAlunno.setVotoScrittoItaliano(result.getString(i++));
					nextAlunno.setVotoOraleItaliano(result.getString(i++));
					nextAlunno.setVotoScrittoMatematica(result.getString(i++));
					nextAlunno.setVotoOraleMatematica(result.getString(i++));
					nextAlunno.setOreItaliano(result.getString(i++));
					nextAlunno.setOreMatematica(result.getString(i++));
					// Two Genitore objects are always built, one from columns 21 to 24 and one
					// from columns 25 to 28, with arguments in the select's order: sex, birthplace
					// value, education value, occupation value. A pupil with no parent rows still
					// gets a list of two, each holding four nulls.
					List<Genitore> genitori = new LinkedList<Genitore>();
					Genitore genitore = new Genitore(result.getString(i++),
							result.getString(i++),
							result.getString(i++),
							result.getString(i++));
					genitori.add(genitore);
					genitore = new Genitore(result.getString(i++),
							result.getString(i++),
							result.getString(i++),
							result.getString(i++));
					genitori.add(genitore);
					nextAlunno.setGenitori(genitori);
					// Column 29, ORE_SETTIMANALI.VALORE, goes to setOreLerzione. For levels other
					// than 8 it is the last column, and i ends at 30.
					nextAlunno.setOreLerzione(result.getString(i++));
					// Columns 30 to 42 exist only in the level-8 query. The two scores use getInt,
					// which under JDBC returns 0 for SQL NULL, so a pupil without an ESITO_PROVA
					// value and a pupil who scored 0 look the same. After the last read, i is 43.
					if(classe.getLivello() == 8) {
						((AlunnoEsaminato)nextAlunno).setCognome(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setNome(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setTipoCandidato(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setAmmesso(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setVotoAmmissione(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setVotoLordetix(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setPunteggioItaliano(result.getInt(i++));
						((AlunnoEsaminato)nextAlunno).setPunteggioMatematica(result.getInt(i++));
						((AlunnoEsaminato)nextAlunno).setTempoAggiuntivoItaliano(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setTempoAggiuntivoMatematica(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setVotoProvaEsameItaliano(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setVotoProvaEsameMatematica(result.getString(i++));
						((AlunnoEsaminato)nextAlunno).setVotoProvaEsameLingua(result.getString(i++));							
					}
					// A pupil is added only after all of its columns have been read. Any
					// SQLException partway through a row discards the whole list.
					alunni.add(nextAlunno);
				}
			}
			// The return happens inside try, and finally still closes the statement afterwards.
			// The ResultSet is not closed separately here.
			return alunni;
		} catch (SQLException e) {
			// The SQLException is logged with its stack trace, but the caller receives only a
			// fixed message. The SQL detail is available only in the log.
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nel recuperare gli alunni dal DB");
		} catch (ConnectionException ex) {
			// ConnectionException comes from getConnection. Its own message is passed on to the
			// caller unchanged.
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			// Only the one statement is closed. Its ResultSet is reached through it, and the
			// connection is not touched here.
			connMgr.closeStatements(stat);
		}
	}

	/**
	 * Creates placeholder pupils for a new class. Sequenziali run from 1 up to CLASSE.N_ALUNNI,
	 * with at least one pupil. Each pupil gets an ALUNNO row and an empty CONTESTO row, and when
	 * livello is 8 also CONTESTO_ESAME, two ESITO_PROVA rows and ESAME_ALUNNO. Everything is
	 * written in one transaction.
	 */
	@Override
	public void creaAlunniDellaClasse(int classeId, int livello) throws AlunnoDaoException {
		// All seven statements start as null, so finally can pass every one of them to
		// closeStatements whether or not preparation got that far.
		PreparedStatement stat_numeroAlunni = null;
		PreparedStatement stat_alunno = null;
		PreparedStatement stat_contesto = null;
		PreparedStatement stat_contesto_esame = null;
		PreparedStatement stat_voto_esame = null;
		PreparedStatement stat_esito_prova_ita = null;
		PreparedStatement stat_esito_prova_mat = null;
		Connection conn = null;
		ResultSet result = null;
		try {
			conn = this.connMgr.getConnection();
			// With auto-commit off, every insert of every pupil is committed together at the end,
			// or undone together by the rollback in the SQLException handler.
			conn.setAutoCommit(false);
			// IFNULL turns a class with no N_ALUNNI value into 0, which the count check below then
			// raises to 1.
			stat_numeroAlunni = conn.prepareStatement("SELECT IFNULL(N_ALUNNI,0) "
							+ "FROM CLASSE WHERE CLASSE.ID = ?;");
			stat_alunno = conn.prepareStatement("INSERT INTO ALUNNO (CLASSE, SEQUENZIALE) "
							+ "VALUES (?, ?);");
			// CONTESTO finds its pupil by a subselect on class and sequenziale, so it must run
			// after that pupil's ALUNNO insert. The uncommitted ALUNNO row is visible because both
			// statements use the same connection and transaction.
			stat_contesto = conn.prepareStatement("insert into contesto(ALUNNO) "
					+ "values (SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=?);");
			// prepareCall returns a CallableStatement, which is a PreparedStatement. It is used
			// here only with setInt and execute, exactly like the prepareStatement results.
			stat_contesto_esame = conn.prepareCall("insert into CONTESTO_ESAME (ALUNNO) VALUES (SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=?);");
			// The instrument is chosen by the literals MATERIA 'ITA' and LIVELLO 8, not by the
			// livello argument. The MAT statement below differs only in the subject code.
			stat_esito_prova_ita = conn.prepareCall("insert into ESITO_PROVA (ALUNNO,STRUMENTO) "
					+ "values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?,"
					+ "select STRUMENTO.ID from STRUMENTO where STRUMENTO.MATERIA='ITA' and STRUMENTO.LIVELLO=8);");
			stat_esito_prova_mat = conn.prepareCall("insert into ESITO_PROVA (ALUNNO,STRUMENTO) "
					+ "values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?,"
					+ "select STRUMENTO.ID from STRUMENTO where STRUMENTO.MATERIA='MAT' and STRUMENTO.LIVELLO=8);");
			// ESAME_ALUNNO gets a row that holds only the pupil id. The exam marks are filled in
			// later by updateContestoEsameAlunno.
			stat_voto_esame = conn.prepareCall("insert into ESAME_ALUNNO (ALUNNO) values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?);");
			stat_numeroAlunni.setInt(1, classeId);
			stat_numeroAlunni.execute();
			int numeroAlunni = 0;
			result = stat_numeroAlunni.getResultSet();
			// The result of next() is not checked. If no CLASSE row has this id, reading column 1
			// throws SQLException, which leads to the rollback below.
			result.next();
			numeroAlunni = result.getInt(1);
			// A count of 0 becomes 1, so every class gets at least one pupil. For example,
			// N_ALUNNI null gives 0 after IFNULL, then 1, and one pupil with sequenziale 1.
			if (numeroAlunni == 0) {
				numeroAlunni++;
			}
			// Sequenziali are i + 1, so they are 1-based and contiguous. For example, N_ALUNNI 3
			// creates pupils 1, 2 and 3, each followed at once by its dependent rows.
			for (int i = 0; i < numeroAlunni; i++) {
				stat_alunno.setInt(1, classeId);
				stat_alunno.setInt(2, i + 1);
				stat_alunno.execute();
				stat_contesto.setInt(1, classeId);
				stat_contesto.setInt(2, i + 1);				
				stat_contesto.execute();
				// The level comes from the livello argument, not from the CLASSE row, so the
				// caller must pass the class's real level.
				if (livello == 8) {
					stat_contesto_esame.setInt(1, classeId);
					stat_contesto_esame.setInt(2, i + 1);
					stat_contesto_esame.execute();
					stat_esito_prova_ita.setInt(1, classeId);
					stat_esito_prova_ita.setInt(2, i + 1);
					stat_esito_prova_ita.execute();
					stat_esito_prova_mat.setInt(1, classeId);
					stat_esito_prova_mat.setInt(2, i + 1);
					stat_esito_prova_mat.execute();
					stat_voto_esame.setInt(1, classeId);
					stat_voto_esame.setInt(2, i + 1);
					stat_voto_esame.execute();
				}
			}
			// After the commit, auto-commit is switched back on, so later methods that use this
			// connection do not run inside a leftover transaction.
			conn.commit();
			conn.setAutoCommit(true);
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			// The rollback runs on the same connection. Restoring auto-commit afterwards is best
			// effort: a failure there is only logged, so the AlunnoDaoException below is still
			// thrown.
			connMgr.rollBack(conn);
			try{
				conn.setAutoCommit(true);
			}catch (Exception ec) {
				Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ec);
			}
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nel recuperare gli alunni dal DB");
		}catch (ConnectionException ex) {
			// Within this try, only getConnection throws ConnectionException, and it does so
			// before auto-commit changes. So this handler has no transaction to undo.
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException("Errore nel recuperare gli alunni dal DB");
		} finally {
			// All seven statements are closed whether the method committed, rolled back or failed
			// while preparing.
			connMgr.closeStatements(stat_numeroAlunni, stat_alunno, stat_contesto, stat_contesto_esame, stat_voto_esame,
					stat_esito_prova_ita, stat_esito_prova_mat);
		}
	}

	/**
	 * Returns the id-to-label pairs of one lookup table, chosen by the key tipoContesto. These are
	 * the options a context field may take.
	 */
	@Override
	public Map<Integer, String> getOpzioniContestoPossibili(String tipoContesto) throws AlunnoDaoException {
		// A HashMap does not keep the ORDER BY ID of the queries. Callers that need the options in
		// id order must sort the keys themselves.
		Map<Integer, String> resultingMap = new HashMap<Integer, String>();
		Connection conn = null;
		Statement stat = null;
		ResultSet result = null;
		try {
			conn = this.connMgr.getConnection();
			// A plain Statement is enough here because each query is a fixed string. tipoContesto
			// only chooses which string runs and is never put into SQL text.
			stat = conn.createStatement();
			// Keys are compared exactly and are case-sensitive, spelled as they stand, such as
			// LUOGHO_NASCITA and MSSE_NASCITA. tipoContesto must not be null, because equals is
			// called on it.
			if (tipoContesto.equals("LUOGHO_NASCITA")) {
				stat.execute("SELECT ID, VALORE FROM LUOGO_NASCITA ORDER BY ID;");
			} else if (tipoContesto.equals("MSSE_NASCITA")) {
				stat.execute("SELECT ID, NOME FROM MESE_NASCITA ORDER BY ID;");
			} else if (tipoContesto.equals("GIORNO_NASCITA")) {
				stat.execute("SELECT ID, VALORE FROM GIORNO_NASCITA ORDER BY ID;");
			} else if (tipoContesto.equals("ARRIVO_ITALIA_2")) {
				// The ARRIVO_ITALIA_n keys keep rows of LIVELLO 0 for every n. For example,
				// ARRIVO_ITALIA_5 returns the rows of level 0 and level 5 but not those of level
				// 2. The ORE_LEZIONE_n keys filter ORE_SETTIMANALI the same way.
				stat.execute("SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,2) ORDER BY ID;");
			} else if (tipoContesto.equals("ARRIVO_ITALIA_5")) {
				stat.execute("SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,5) ORDER BY ID;");
			} else if (tipoContesto.equals("ARRIVO_ITALIA_6")) {
				stat.execute("SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,6) ORDER BY ID;");
			}else if (tipoContesto.equals("ARRIVO_ITALIA_8")) {
				stat.execute("SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,8) ORDER BY ID;");
			}else if (tipoContesto.equals("ARRIVO_ITALIA_10")) {
				stat.execute("SELECT ID, VALORE FROM ARRIVO_ITALIA where LIVELLO in (0,10) ORDER BY ID;");
			} else if (tipoContesto.equals("ORE_LEZIONE_2")) {
				stat.execute("SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,2) ORDER BY ID;");
			} else if (tipoContesto.equals("ORE_LEZIONE_5")) {
				stat.execute("SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,5) ORDER BY ID;");
			} else if (tipoContesto.equals("ORE_LEZIONE_6")) {
				stat.execute("SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,6) ORDER BY ID;");
			}else if (tipoContesto.equals("ORE_LEZIONE_8")) {
				stat.execute("SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,8) ORDER BY ID;");
			}else if (tipoContesto.equals("ORE_LEZIONE_10")) {
				stat.execute("SELECT ID, VALORE FROM ORE_SETTIMANALI where LIVELLO in (0,10) ORDER BY ID;");
			} else if (tipoContesto.equals("ORE_MATERIA")) {
				stat.execute("SELECT ID, VALORE FROM ORE_MATERIA ORDER BY ID;");
			} else if (tipoContesto.equals("VOTI")) {
				// Some lists leave out low ids. VOTI, VOTI_AMMISSIONE and AMMESSO keep ids from 0
				// upward, and TIPI_CANDIDATO_ESAME keeps ids from 1 upward. Every other key
				// returns the whole table.
				stat.execute("SELECT ID,VALORE FROM VOTO  WHERE ID >-1 ORDER BY ID;");
			} else if (tipoContesto.equals("ISTRUZIONE")) {
				stat.execute("SELECT ID,VALORE FROM ISTRUZIONE ORDER BY ID;");
			} else if (tipoContesto.equals("OCCUPAZIONE")) {
				stat.execute("SELECT ID, VALORE FROM OCCUPAZIONE ORDER BY ID;");
			} else if (tipoContesto.equals("STATI_ALUNNO")) {
				stat.execute("SELECT ID, VALORE FROM STATO_ALUNNO ORDER BY ID;");
			} else if (tipoContesto.equals("DISABILITA")) {
				stat.execute("SELECT ID, VALORE FROM DISABILITA ORDER BY ID;");
			} else if (tipoContesto.equals("TIPI_CANDIDATO_ESAME")) {
				stat.execute("SELECT ID, VALORE FROM TIPO_CANDIDATO where id >0 ORDER BY ID;");
			} else if (tipoContesto.equals("VOTI_AMMISSIONE")) {
				stat.execute("SELECT ID, VALORE FROM VOTO_AMMISSIONE where ID > -1 ORDER BY ID;");
			} else if (tipoContesto.equals("VOTI_ESAME")) {
				stat.execute("SELECT ID, VALORE FROM VOTO_ESAME ORDER BY ID;");
			} else if (tipoContesto.equals("AMMESSO")) {
				stat.execute("SELECT ID, VALORE FROM AMMESSO WHERE ID >=0 ORDER BY ID;");
			} else if (tipoContesto.equals("TEMPI_AGGIUNTIVI")) {
				stat.execute("SELECT ID, VALORE FROM TEMPO_AGGIUNTIVO ORDER BY ID;");
			} else {
				// This AlunnoDaoException is thrown inside the try but is not a SQLException or a
				// ConnectionException, so it goes straight to the caller with this message.
				// finally still closes the statement.
				throw new AlunnoDaoException("Campo richiesto non presente.");
			}
			// A query that returns no result set leads to the same error as an unknown key.
			result = stat.getResultSet();
			if (result == null) {
				throw new AlunnoDaoException("Campo richiesto non presente.");
			} else {
				// Column 1 becomes the integer key and column 2 the label. If two rows shared an
				// id, the later one would replace the earlier one in the map.
				while (result.next()) {
					int key = result.getInt(1);
					String value = result.getString(2);
					resultingMap.put(key, value);
				}
			}
			return resultingMap;
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nel recuperare leopzioni dicintesto richieste");
		}catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			connMgr.closeStatements(stat);
		}
	}
	/**
	 * Saves a whole list of pupils with their context in one SERIALIZABLE transaction. Parents are
	 * resolved to GENITORE ids first, creating rows when needed. Then come ALUNNO, CONTESTO and,
	 * at level 8, the exam rows. After each pupil the class's N_ALUNNI is updated.
	 */
	@Override
	public void salvaAlunniDellaClasse(Classe classe, List<Alunno> alunni) throws AlunnoDaoException {
		// All statements start as null, so the finally block can close every one of them after a
		// failure at any point.
		PreparedStatement stat_alunno = null;
		PreparedStatement stat_alunno_sidi = null;
		PreparedStatement stat_contesto = null;
		PreparedStatement stat_contesto_esame = null;
		PreparedStatement stat_select_genitore = null;
		PreparedStatement stat_create_genitore = null;
		PreparedStatement stat_voto_esame = null;
		PreparedStatement stat_esito_prova_ita = null;
		PreparedStatement stat_esito_prova_mat = null;		
		PreparedStatement stat_numeroAlunni = null;
		ResultSet result = null;
		Connection conn = null;
		// The parent ids are declared outside the loop and set back to 0 for each pupil, so a pupil
		// whose parent list is null or empty, or whose parent is not found, is saved with 0.
		int idGenitore_1 = 0;
		int idGenitore_2 = 0;
		// The first parent's four attributes live outside the loop, but they are always assigned
		// in the same branch that reads them, so each pupil uses only its own parent data.
		String nascitaGenitore_1 = null;
		String occupazioneGenitore_1 = null;
		String istruzioneGenitore_1 = null;
		String sessoGenitore_1 = null;
		try {
			conn = this.connMgr.getConnection();
			// Turning auto-commit off and setting SERIALIZABLE isolation makes the parent lookups,
			// inserts and updates one unit. On success and on rollback the connection is set back
			// to auto-commit with READ_COMMITTED, whatever its settings were before.
			conn.setAutoCommit(false);
			conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			// There are two ALUNNO inserts: one leaves out SIDI and one includes it. Which is used
			// depends on whether the pupil has a SIDI.
			stat_alunno = conn.prepareStatement("INSERT INTO ALUNNO (CLASSE, SEQUENZIALE) "
							+ "VALUES (?, ?);");
			stat_alunno_sidi = conn.prepareStatement("INSERT INTO ALUNNO (CLASSE, SEQUENZIALE, SIDI) "
					+ "VALUES (?,?,?);");
			// The statement fills 20 CONTESTO columns and has 23 placeholders. The ALUNNO
			// subselect uses two of them, and the ARRIVO_ITALIA and ORE_SETTIMANALI lookups each
			// take an extra level parameter. The inline numbers count columns, not placeholders.
			// Every lookup matches by text, so an unknown or null value stores a null foreign key.
			stat_contesto = conn.prepareStatement(
					/* inizio q_insert */
					"insert into CONTESTO 											"
					+ "(																"
						+ "ALUNNO, 													"
						+ "ANNO_NASCITA, 											"
						+ "MESE_NASCITA, 											"
						+ "GIORNO_NASCITA, 											"
						+ "LUOGO_NASCITA, 											"
						+ "ARRIVO_ITALIA, 											"
						+ "NIDO, 													"
                          + "MATERNA, 												"
                          + "SESSO, 													"
						+ "DISABILITA,												"
						+ "STATO, 													"
						+ "SCRITTO_ITA, 											"
						+ "ORALE_ITA, 												"
						+ "SCRITTO_MAT, 											"
						+ "ORALE_MAT,												"
						+ "ORE_ITA,													"
						+ "ORE_MAT,													"
						+ "GENITORE_1, 												" 
                          + "GENITORE_2, 												"
                          + "ORE_SETTIMANALI 											"
					+ ")															"
				+ "values 															"
				+ "(																"
					/* 1 */ + "(SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=? ),"
					/* 2 */ + "?,													"
					/* 3 */ + "(select ID from MESE_NASCITA where MESE_NASCITA.NOME=?),	"
					/* 4 */ + "(select ID from GIORNO_NASCITA where GIORNO_NASCITA.VALORE=?),	"
					/* 5 */ + "(select ID from LUOGO_NASCITA where LUOGO_NASCITA.VALORE=?),	"
					/* 6 */ + "(select ID from ARRIVO_ITALIA where ARRIVO_ITALIA.VALORE=? and ARRIVO_ITALIA.LIVELLO in (?,0)),	"
					/* 7 */ + "?,?,?,														"
					/* 10 */ + "(select ID from DISABILITA where DISABILITA.VALORE=?),"
					/* 11 */ + "(select ID from STATO_ALUNNO where STATO_ALUNNO.VALORE=?),"
					/* 12 */ + "(select ID from VOTO where VOTO.VALORE=?),	"
					/* 13 */ + "(select ID from VOTO where VOTO.VALORE=?),	"
					/* 14 */ + "(select ID from VOTO where VOTO.VALORE=?),	"
					/* 15 */ + "(select ID from VOTO where VOTO.VALORE=?),	"
					/* 16 */ + "(select ID from ORE_MATERIA where ORE_MATERIA.VALORE=?),	"
					/* 17 */ + "(select ID from ORE_MATERIA where ORE_MATERIA.VALORE=?),	"
					/* 18 */ + "?,?,														"
					/* 20 */ + "(select ID from ORE_SETTIMANALI where ORE_SETTIMANALI.VALORE=? and ORE_SETTIMANALI.LIVELLO in (?,0))"
				+ ");");
			// TOP(1) with ORDER BY ID picks the lowest id among GENITORE rows that match all four
			// attributes. Pupils whose parents have identical attributes therefore share one
			// GENITORE row instead of getting duplicates.
			stat_select_genitore = conn.prepareStatement("select TOP(1) ID from GENITORE \n"
					/*1*/+"where SESSO=?\n"
					+ "and LUOGO_NASCITA=(SELECT ID FROM LUOGO_NASCITA where LUOGO_NASCITA.VALORE=?) \n"
					/*3*/+ "and ISTRUZIONE=(SELECT ID FROM ISTRUZIONE where ISTRUZIONE.VALORE=?) \n"
					+ "and OCCUPAZIONE=(SELECT ID FROM OCCUPAZIONE WHERE OCCUPAZIONE.VALORE=?)\n"
					+ "order by ID ;");
			// A new parent row stores the sex as given and turns the other three values into ids
			// by text lookup. It runs only after the select has found no match.
			stat_create_genitore = conn.prepareStatement("insert into GENITORE (SESSO, LUOGO_NASCITA, ISTRUZIONE, OCCUPAZIONE)\n"
					+ "\tvalues \n"
					+ "\t(\n"
						/* 1 */+ "\t\t?,\n"
						/* 2 */+ "\t\t(SELECT ID from LUOGO_NASCITA where LUOGO_NASCITA.VALORE=?),\n"
						/* 3 */+ "\t\t(SELECT ID from ISTRUZIONE where ISTRUZIONE.VALORE=?),\n"
						/* 4 */+ "\t\t(SELECT ID from OCCUPAZIONE where OCCUPAZIONE.VALORE=?)\t\n"
					+ "\t);");
			// Both ESITO_PROVA inserts are prepared once and rebound for each level-8 pupil. The
			// instrument is chosen by subject code and LIVELLO 8.
			stat_esito_prova_ita = conn.prepareCall("insert into ESITO_PROVA (ALUNNO,STRUMENTO) "
					+ "values ("
					+ "select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?,"
					+ "select STRUMENTO.ID from STRUMENTO where STRUMENTO.MATERIA='ITA' and STRUMENTO.LIVELLO=8"
					+ ");");
			stat_esito_prova_mat = conn.prepareCall("insert into ESITO_PROVA (ALUNNO,STRUMENTO) "
					+ "values ("
					+ "select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?,"
					+ "select STRUMENTO.ID from STRUMENTO where STRUMENTO.MATERIA='MAT' and STRUMENTO.LIVELLO=8"
					+ ");");
			// Pupils are saved in list order. The loop does not check for duplicate sequenziali.
			// Each pupil's rows are found by class id and that sequenziale.
			for (Alunno alunno : alunni) {
				idGenitore_1 = 0;
				idGenitore_2 = 0;
				int sequenziale = alunno.getSequenziale();
				String sidi = alunno.getSidi();
				String sesso = alunno.getSesso();
				String nido = alunno.getNido();
				String materna = alunno.getMaterna();
				String arrivo = alunno.getArrivoItalia();
				String meseNascita = alunno.getMeseNascita();
				String giornoNascita = alunno.getGiornoNascita();
				String annoNascita = alunno.getAnnoNascita();
				String luogoNascita = alunno.getLuogoNascita();
				String disabilita = alunno.getDisabilita();
				String stato = alunno.getStato();
				String oraleItaliano = alunno.getVotoOraleItaliano();
				String oraleMatematica = alunno.getVotoOraleMatematica();
				String scrittoItaliano = alunno.getVotoScrittoItaliano();
				String scrittoMatematica = alunno.getVotoScrittoMatematica();
				String oreItaliano = alunno.getOreItaliano();
				String oreMatematica = alunno.getOreMatematica();
				/* 
				 * DATI DEI GENITORI: recupera l'id del genitore o lo crea se non esiste
				 */
				if(alunno.getGenitori()!=null && !alunno.getGenitori().isEmpty()){
					// Only the first element of the parent list is read here, and a second element
					// is read below if there is one. Elements beyond the second are ignored.
					sessoGenitore_1 = alunno.getGenitori().get(0).getSesso();
					nascitaGenitore_1 = alunno.getGenitori().get(0).getLuogoDiNascita();
					istruzioneGenitore_1 = alunno.getGenitori().get(0).getLivelloIstruzione();
					occupazioneGenitore_1 = alunno.getGenitori().get(0).getOccupazione();
					stat_select_genitore.setString(1, sessoGenitore_1);
					stat_select_genitore.setString(2, nascitaGenitore_1);
					stat_select_genitore.setString(3, istruzioneGenitore_1);
					stat_select_genitore.setString(4, occupazioneGenitore_1);
					stat_select_genitore.execute();
					result = stat_select_genitore.getResultSet();
					// An existing match is reused. When there is none, a new row is created and
					// read back, as the comment below explains.
					if (result.next()) {
						idGenitore_1 = result.getInt("ID");
					} else {
						stat_create_genitore.setString(1, sessoGenitore_1);
						stat_create_genitore.setString(2, nascitaGenitore_1);
						stat_create_genitore.setString(3, istruzioneGenitore_1);
						stat_create_genitore.setString(4, occupazioneGenitore_1);
						stat_create_genitore.execute();
						// The select still holds the four parameters bound above, so rerunning it
						// after the insert reads back the id just created. If a value was null or
						// unknown, the reread also finds nothing and idGenitore_1 stays 0.
						stat_select_genitore.execute();
						result = stat_select_genitore.getResultSet();
						if (result.next()) {
							idGenitore_1 = result.getInt("ID");
						}
					}
					// The second parent follows the same find-or-create steps. The select and
					// insert statements are rebound with all four of its own values before each
					// run.
					if(alunno.getGenitori().size() > 1){
						String sessoGenitore_2 = alunno.getGenitori().get(1).getSesso();
						String nascitaGenitore_2 = alunno.getGenitori().get(1).getLuogoDiNascita();
						String istruzioneGenitore_2 = alunno.getGenitori().get(1).getLivelloIstruzione();
						String occupazioneGenitore_2 = alunno.getGenitori().get(1).getOccupazione();
						stat_select_genitore.setString(1, sessoGenitore_2);
						stat_select_genitore.setString(2, nascitaGenitore_2);
						stat_select_genitore.setString(3, istruzioneGenitore_2);
						stat_select_genitore.setString(4, occupazioneGenitore_2);
						stat_select_genitore.execute();
						result = stat_select_genitore.getResultSet();
						if (result.next()) {
							idGenitore_2 = result.getInt("ID");
						} else {
							stat_create_genitore.setString(1, sessoGenitore_2);
							stat_create_genitore.setString(2, nascitaGenitore_2);
							stat_create_genitore.setString(3, istruzioneGenitore_2);
							stat_create_genitore.setString(4, occupazioneGenitore_2);
							stat_create_genitore.execute();
							stat_select_genitore.execute();
							result = stat_select_genitore.getResultSet();
							if (result.next()) {
								idGenitore_2 = result.getInt("ID");
							}
						}
					}
					else{
						// With a single parent, the second id is derived without a lookup. A first
						// id of 1 gives 2, a first id of 2 gives 1, and any other id gives 2 when
						// the first parent's sex is "M" and 1 otherwise. For example, a first
						// parent found as id 7 with sex "F" gets idGenitore_2 = 1.
						if(idGenitore_1==1){
							idGenitore_2 = 2;
						}else if(idGenitore_1==2){
							idGenitore_2=1;
						}else{
							if(sessoGenitore_1.equals("M")){
								idGenitore_2 = 2;
							}else{
								idGenitore_2 = 1;
							}
								
						}
					}
				}
				String oreLezione = alunno.getOreLezione();
				/* QUERY 2: Crea l'alunno a tutti gli effetti */
				if (sidi == null) {
					// With no SIDI, the column is not in the insert at all, so the row gets the
					// table's own default for SIDI.
					stat_alunno.setInt(1, classe.getId());
					stat_alunno.setInt(2, sequenziale);
					stat_alunno.execute();
				} else {
					stat_alunno_sidi.setInt(1, classe.getId());
					stat_alunno_sidi.setInt(2, sequenziale);
					stat_alunno_sidi.setString(3, sidi);
					stat_alunno_sidi.execute();
				}
				/* QUERY 3: Crea il contesto */
				int i = 1;
				// The binding order follows the placeholder order: class id, sequenziale, birth
				// year, month, day, place, arrival, level, nido, materna, sex, disability, state,
				// four marks, two subject hours, two parent ids, weekly hours, level. After the
				// last bind, i is 24.
				stat_contesto.setInt(i++, classe.getId());
				stat_contesto.setInt(i++, sequenziale);
				stat_contesto.setString(i++, annoNascita);
				stat_contesto.setString(i++, meseNascita);
				stat_contesto.setString(i++, giornoNascita);
				stat_contesto.setString(i++, luogoNascita);
				stat_contesto.setString(i++, arrivo);
				/*8*/ stat_contesto.setInt(i++, classe.getLivello());
				stat_contesto.setString(i++, nido);
				stat_contesto.setString(i++, materna);
				stat_contesto.setString(i++, sesso);
				stat_contesto.setString(i++, disabilita);
				stat_contesto.setString(i++, stato);
				stat_contesto.setString(i++, scrittoItaliano);
				stat_contesto.setString(i++, oraleItaliano);
				stat_contesto.setString(i++, scrittoMatematica);
				stat_contesto.setString(i++, oraleMatematica);
				stat_contesto.setString(i++, oreItaliano);
				stat_contesto.setString(i++, oreMatematica);
				// setInt stores the parent ids as integers. A pupil with no resolved parent is
				// saved with GENITORE_1 and GENITORE_2 equal to 0, not SQL NULL.
				stat_contesto.setInt(i++, idGenitore_1);
				stat_contesto.setInt(i++, idGenitore_2);
				stat_contesto.setString(i++, oreLezione);
				// The class level is bound a second time, for the ORE_SETTIMANALI lookup, which
				// accepts rows of that level or of level 0.
				stat_contesto.setInt(i++, classe.getLivello());
				// This insert must follow the ALUNNO insert above, because its first subselect
				// finds the pupil by class and sequenziale.
				stat_contesto.execute();
				/* QUERY 2_BIS: query per la gestione dei voti per un esame se il livello e' 8. */
				if (classe.getLivello() == 8) {
					// These two statements are prepared again for every level-8 pupil, once the
					// previous pupil's are closed; their parameters are the class id and this
					// pupil's sequenziale.
					connMgr.closeStatements(stat_contesto_esame, stat_voto_esame);
					stat_contesto_esame = conn.prepareStatement("insert into CONTESTO_ESAME (ALUNNO) VALUES (SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=?);");
					stat_voto_esame = conn.prepareStatement("insert into ESAME_ALUNNO (ALUNNO) values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?);");
					stat_contesto_esame.setInt(1, classe.getId());
					stat_contesto_esame.setInt(2, sequenziale);
					stat_voto_esame.setInt(1, classe.getId());
					stat_voto_esame.setInt(2, sequenziale);
					// CONTESTO_ESAME and ESAME_ALUNNO rows are created empty, holding only the
					// pupil id, after the pupil's ALUNNO and CONTESTO rows exist.
					stat_contesto_esame.execute();
					stat_voto_esame.execute();
					/* QUERY 1_BIS: query per la gestione delle prove se il livello e' 8. */
					stat_esito_prova_ita.setInt(1, classe.getId());
					stat_esito_prova_ita.setInt(2, sequenziale);
					
					// Only the Italian ESITO_PROVA insert has its own handler. It rolls back,
					// restores auto-commit and READ_COMMITTED, and throws a message about missing
					// instruments. That exception is not a SQLException, so the outer handler does
					// not catch it, and finally still closes the statements. A failure of the MAT
					// insert goes to the outer handler instead.
					try {
						stat_esito_prova_ita.execute();
					} catch (SQLException ep) {
						connMgr.rollBack(conn);
						conn.setAutoCommit(true);
						conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
						Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ep);
						throw new AlunnoDaoException("Non si può continuare, non sono presenti strumenti per il livello selezionato");
					}
					
					stat_esito_prova_mat.setInt(1, classe.getId());
					stat_esito_prova_mat.setInt(2, sequenziale);
					stat_esito_prova_mat.execute();
				}
				// Set numero alunni nella classe
				int numeroAlunni = alunni.size();
				// The update is closed and prepared again for every pupil, and each time it writes
				// the same value, the list size. For example, 25 pupils run it 25 times, always
				// setting N_ALUNNI to 25. An empty list never reaches this step, and N_ALUNNI
				// stays unchanged.
				connMgr.closeStatements(stat_numeroAlunni);
				stat_numeroAlunni = conn.prepareStatement("update CLASSE SET CLASSE.N_ALUNNI = ? where CLASSE.ID= ? ");
				stat_numeroAlunni.setInt(1, numeroAlunni);
				stat_numeroAlunni.setInt(2, classe.getId());
				stat_numeroAlunni.execute();
			}
			// One commit covers every pupil. Until this point, none of the rows are committed.
			conn.commit();			
			conn.setAutoCommit(true);
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			// Every row written so far in the loop is undone, including new GENITORE rows.
			// Restoring the connection settings afterwards is best effort.
			connMgr.rollBack(conn);
			try{
				conn.setAutoCommit(true);
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			}catch (Exception ec) {
				Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ec);
			}
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nel recuperare gli alunni dal DB");
		}catch (ConnectionException ex) {
			// As in the other writers, only getConnection can throw ConnectionException here,
			// before any setting has changed.
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException("Errore nel recuperare gli alunni dal DB");
		} finally {
			connMgr.closeStatements(stat_alunno, stat_alunno_sidi, stat_contesto, stat_contesto_esame, stat_select_genitore,
					stat_create_genitore, stat_voto_esame, stat_esito_prova_ita, stat_esito_prova_mat, stat_numeroAlunni);
		}
	}

	/**
	 * Overwrites six CONTESTO fields of one pupil: four marks, disability and state. Each is given
	 * as a text value and stored as the id of the matching lookup row.
	 */
	@Override
	public void updateContestoAlunno(int idAlunno, String scrittoItaliano, String oraleItaliano, 
					String scrittoMatematica, String oraleMatematica, String disabilita, String statoAlunno) throws AlunnoDaoException {
		Connection conn = null;
		PreparedStatement stat_contesto = null;
		try {
			conn = this.connMgr.getConnection();
			// Each subselect matches by VALORE, so a text that is unknown or null makes that
			// column NULL. The other CONTESTO columns are left as they are.
			stat_contesto = conn.prepareStatement(
						"       update CONTESTO set \n"
				+ "\t\t\tCONTESTO.SCRITTO_ITA = (select ID from VOTO where VALORE = ?),\n"
				+ "\t\t\tCONTESTO.ORALE_ITA = (select ID from VOTO where VALORE = ?),\n"
				+ "\t\t\tCONTESTO.SCRITTO_MAT = (select ID from VOTO where VALORE = ?),\n"
				+ "\t\t\tCONTESTO.ORALE_MAT = (select ID from VOTO where VALORE = ?),\n"
				+ "\t\t\tCONTESTO.DISABILITA = (select ID from DISABILITA where VALORE = ?),\n"
				+ "\t\t\tCONTESTO.STATO = (select ID from STATO_ALUNNO where VALORE = ?)\n"
				+ "           where CONTESTO.ALUNNO=?;");
			stat_contesto.setString(1, scrittoItaliano);
			stat_contesto.setString(2, oraleItaliano);
			stat_contesto.setString(3, scrittoMatematica);
			stat_contesto.setString(4, oraleMatematica);
			stat_contesto.setString(5, disabilita);
			stat_contesto.setString(6, statoAlunno);
			stat_contesto.setInt(7, idAlunno);
			// The update count is not checked. A pupil with no CONTESTO row changes nothing and
			// raises no error. Auto-commit and isolation are not touched, so the update takes
			// effect according to the connection's current settings.
			stat_contesto.execute();
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nell'aggiornare i dei dati di contesto nel DB");
		}catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			connMgr.closeStatements(stat_contesto);
		}
	}

	/**
	 * Same rows and column layout as getAlunniByClasse with context. Level 8 builds
	 * AlunnoEsaminato, a kind of AlunnoValutato; other levels build AlunnoValutato. A class with
	 * no pupils yields an empty list.
	 */
	@Override
	public List<AlunnoValutato> getAlunniValutatiByClasse(Classe classe) throws AlunnoDaoException {
		// As in getAlunniByClasse, the list starts empty and keeps the query's order:
		// CONTESTO.ANNO, then SEQUENZIALE.
		List<AlunnoValutato> alunni = new LinkedList<AlunnoValutato>();
		AlunnoValutato nextAlunno = null;
		Connection conn = null;
		ResultSet result = null;
		PreparedStatement stat = null;
		// The id and level are read once before the query. At level 8 each list element is an
		// AlunnoEsaminato, which the exam-field block below relies on when it casts.
		int idClasse = classe.getId();
		int livello = classe.getLivello();
		try {
			conn = this.connMgr.getConnection();
			// The test is the reverse of the one in getAlunniByClasse: levels other than 8 come
			// first and use the 29-column query.
			if (classe.getLivello() != 8) {
				stat = conn.prepareStatement("              SELECT           ALUNNO.ID,\n"
						+ "            \t\t\tALUNNO.SEQUENZIALE,\n"
						+ "            \t\t\tALUNNO.SIDI,\n"
						+ "            \t\t\tCONTESTO.ANNO,\n"
						+ "            \t\t\tGIORNO_NASCITA.VALORE,\n"
						+ "            \t\t\tMESE_NASCITA.NOME,\n"
						+ "            \t\t\tCONTESTO.ANNO_NASCITA,\n"
						+ "            \t\t\tLUOGO_NASCITA.VALORE,\n"
						+ "            \t\t\tARRIVO_ITALIA.VALORE,\n"
						+ "            \t\t\tCONTESTO.NIDO,\n"
						+ "            \t\t\tCONTESTO.MATERNA,\n"
						+ "            \t\t\tCONTESTO.SESSO,\n"
						+ "            \t\t\tDISABILITA.VALORE,\n"
						+ "            \t\t\tSTATO.VALORE,\n"
						+ "            \t\t\tSCRITTO_ITALIANO.VALORE,\n"
						+ "            \t\t\tORALE_ITALIANO.VALORE,\n"
						+ "            \t\t\tSCRITTO_MATEMATICA.VALORE,\n"
						+ "            \t\t\tORALE_MATEMATICA.VALORE,\n"
						+ "            \t\t\tORE_ITALIANO.VALORE,\n"
						+ "            \t\t\tORE_MATEMATICA.VALORE,\n"
						+ "            \t\t\tGENITORE_01.SESSO,\n"
						+ "            \t\t\tNASCITA_GENITORE_1.VALORE,\n"
						+ "            \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n"
						+ "            \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n"
						+ "            \t\t\tGENITORE_02.SESSO,\n"
						+ "            \t\t\tNASCITA_GENITORE_2.VALORE,\n"
						+ "            \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n"
						+ "            \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n"
						+ "                                 ORE_SETTIMANALI.VALORE\n"
						+ "            \tFROM ALUNNO \n"
						+ "            \t\tLEFT OUTER JOIN CONTESTO ON CONTESTO.ALUNNO = ALUNNO.ID\n"
						+ "            \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n"
						+ "            \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n"
						+ "            \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n"
						+ "            \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n"
						+ "            \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n"
						+ "            \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n"
						+ "            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n"
						+ "            \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n"
						+ "            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n"
						+ "            \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n"
						+ "            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n"
						+ "            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n"
						+ "            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n"
						+ "            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n"
						+ "            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n"
						+ "            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n"
						+ "            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n"
						+ "            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n"
						+ "            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n"
						+ "            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n"
						+ "                         LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n"
						+ "            \tWHERE ALUNNO.CLASSE= ?\n"
						+ "            \tORDER BY CONTESTO.ANNO,ALUNNO.SEQUENZIALE;");
			} else {
				// This is the 42-column exam query. Its ITA/MAT filter on the two ESITO_PROVA
				// joins leaves out pupils that do not have both results.
				stat = conn.prepareStatement("SELECT  ALUNNO.ID,\n"
						+ "                                                 ALUNNO.SEQUENZIALE,\n"
						+ "                                                 ALUNNO.SIDI,\n"
						+ "                                    \t\t/* CONTESTO */\n"
						+ "                                    \t\tCONTESTO.ANNO,\n"
						+ "                                    \t\tGIORNO_NASCITA.VALORE,\n"
						+ "                                    \t\tMESE_NASCITA.NOME,\n"
						+ "                                    \t\tCONTESTO.ANNO_NASCITA,\n"
						+ "                                    \t\tLUOGO_NASCITA.VALORE,\n"
						+ "                                    \t\tARRIVO_ITALIA.VALORE,\n"
						+ "                                    \t\tCONTESTO.NIDO,\n"
						+ "                                    \t\tCONTESTO.MATERNA,\n"
						+ "                                    \t\tCONTESTO.SESSO,\n"
						+ "                                    \t\tDISABILITA.VALORE,\n"
						+ "                                    \t\tSTATO.VALORE,\n"
						+ "                                    \t\tSCRITTO_ITALIANO.VALORE,\n"
						+ "                                    \t\tORALE_ITALIANO.VALORE,\n"
						+ "                                    \t\tSCRITTO_MATEMATICA.VALORE,\n"
						+ "                                    \t\tORALE_MATEMATICA.VALORE,\n"
						+ "                                    \t\tORE_ITALIANO.VALORE,\n"
						+ "                                    \t\tORE_MATEMATICA.VALORE,\n"
						+ "                                    \t\tGENITORE_01.SESSO,\n"
						+ "                                    \t\tNASCITA_GENITORE_1.VALORE,\n"
						+ "                                    \t\tISTRUZIONE_GENITORE_1.VALORE,\n"
						+ "                                    \t\tOCCUPAZIONE_GENITORE_1.VALORE,\n"
						+ "                                    \t\tGENITORE_02.SESSO,\n"
						+ "                                    \t\tNASCITA_GENITORE_2.VALORE,\n"
						+ "                                    \t\tISTRUZIONE_GENITORE_2.VALORE,\n"
						+ "                                    \t\tOCCUPAZIONE_GENITORE_2.VALORE,\n"
						+ "                                                   ORE_SETTIMANALI.VALORE,\n"
						+ "                                                   /* CONTESTO_ESAME */\n"
						+ "                                                   CONTESTO_ESAME.COGNOME,\n"
						+ "                                                   CONTESTO_ESAME.NOME,\n"
						+ "                                                   TIPO_CANDIDATO.VALORE,\n"
						+ "                                                   AMMESSO.VALORE,\n"
						+ "                                                   VOTO_AMMISSIONE.VALORE,\n"
						+ "                                                   /* ESAME */\n"
						+ "                                                 VOTO_LORDETIX.VALORE,\n"
						+ "                                                 /* PUNTEGGI PROVE */\n"
						+ "                                                ESITO_PROVA_ITA.VALORE,\n"
						+ "                                                ESITO_PROVA_MAT.VALORE,\n"
						+ "                                                TEMPO_AGGIUNTIVO_ITA.VALORE,\n"
						+ "                                                TEMPO_AGGIUNTIVO_MAT.VALORE,\n"
						+ "                                                VOTO_PROVA_ESAME_ITALIANO.VALORE,\n"
						+ "                                                VOTO_PROVA_ESAME_MATEMATICA.VALORE,\n"
						+ "                                                VOTO_PROVA_ESAME_LINGUA.VALORE\n"
						+ "                                    \tFROM ALUNNO \n"
						+ "                                    \t\t/* CONTESTO */\n"
						+ "                                    \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n"
						+ "                                    \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n"
						+ "                                    \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n"
						+ "                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n"
						+ "                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n"
						+ "                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n"
						+ "                                                 LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID\n"
						+ "                                          /* CONTESTO_ESAME*/\n"
						+ "                                          LEFT OUTER JOIN CONTESTO_ESAME ON CONTESTO_ESAME.ALUNNO = ALUNNO.ID\n"
						+ "                                          LEFT OUTER JOIN TIPO_CANDIDATO ON TIPO_CANDIDATO.ID = CONTESTO_ESAME.TIPO_CANDIDATO\n"
						+ "                                          LEFT OUTER JOIN VOTO_AMMISSIONE  ON VOTO_AMMISSIONE.ID = CONTESTO_ESAME.VOTO_AMMISSIONE   \n"
						+ "                                          LEFT OUTER JOIN AMMESSO  ON AMMESSO.ID = CONTESTO_ESAME.AMMESSO   \n"
						+ "                                                             /* ESAME_ALUNNO */\n"
						+ "                                         LEFT OUTER JOIN ESAME_ALUNNO  ON ESAME_ALUNNO.ALUNNO = ALUNNO.ID\n"
						+ "                                         LEFT OUTER JOIN VOTO_ESAME AS VOTO_LORDETIX ON VOTO_LORDETIX.ID = ESAME_ALUNNO.VOTO_LORDETIX\n"
						+ "                                             /* PUNTEGGI PROVE */\n"
						+ "                                         LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_ITA on ESITO_PROVA_ITA.ALUNNO = ALUNNO.ID  \n"
						+ "                                         LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_MAT on ESITO_PROVA_MAT.ALUNNO = ALUNNO.ID  \n"
						+ "                                         LEFT OUTER JOIN STRUMENTO as PROVA_ITA ON PROVA_ITA.ID = ESITO_PROVA_ITA.STRUMENTO \n"
						+ "                                         LEFT OUTER JOIN STRUMENTO as PROVA_MAT ON PROVA_MAT.ID = ESITO_PROVA_MAT.STRUMENTO \n"
						+ "                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_ITA on TEMPO_AGGIUNTIVO_ITA.ID  = ESITO_PROVA_ITA.TEMPO_AGGIUNTIVO\n"
						+ "                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_MAT on TEMPO_AGGIUNTIVO_MAT.ID  = ESITO_PROVA_MAT.TEMPO_AGGIUNTIVO\n"
						+ "                                        LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_ITALIANO ON VOTO_PROVA_ESAME_ITALIANO.ID = ESAME_ALUNNO.VOTO_ESAME_ITALIANO\n"
						+ "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_MATEMATICA ON VOTO_PROVA_ESAME_MATEMATICA.ID = ESAME_ALUNNO.VOTO_ESAME_MATEMATICA\n"
						+ "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_LINGUA ON VOTO_PROVA_ESAME_LINGUA.ID = ESAME_ALUNNO.VOTO_ESAME_LINGUA\n"
						+ "                        \t\tWHERE ALUNNO.CLASSE= ? and  PROVA_ITA.MATERIA='ITA' and PROVA_MAT.MATERIA='MAT'\n"
						+ "                                         ORDER BY CONTESTO.ANNO,ALUNNO.SEQUENZIALE;");
			}
			// Only the class id is bound. Both queries take that single parameter.
			stat.setInt(1, idClasse);
			stat.execute();
			result = stat.getResultSet();
			while (result.next()) {
				int i = 1;
				// The constructor arguments are read left to right from columns 1 to 3, so i is 4
				// when the CONTESTO.ANNO skip comes.
				if (livello == 8) {
					nextAlunno = new AlunnoEsaminato(result.getInt(i++),
									result.getInt(i++),
									result.getString(i++));
				} else {
					nextAlunno = new AlunnoValutato(result.getInt(i++),
									result.getInt(i++),
									result.getString(i++));
				}
				// After the skip, i is 5, and the birth day is read next.
				i++;/* salta CONTESTO.ANNO */
				nextAlunno.setGiornoNascita(result.getString(i++));
				nextAlunno.setMeseNascita(result.getString(i++));
				nextAlunno.setAnnoNascita(result.getString(i++));
				nextAlunno.setLuogoNascita(result.getString(i++));
				nextAlunno.setArrivoItalia(result.getString(i++));
				nextAlunno.setNido(result.getString(i++));
				nextAlunno.setMaterna(result.getString(i++));
				nextAlunno.setSesso(result.getString(i++));
				nextAlunno.setDisabilita(result.getString(i++));
				nextAlunno.setStato(result.getString(i++));
				nextAlunno.setVotoScrittoItaliano(result.getString(i++));
				nextAlunno.setVotoOraleItaliano(result.getString(i++));
				nextAlunno.setVotoScrittoMatematica(result.getString(i++));
				nextAlunno.setVotoOraleMatematica(result.getString(i++));
				nextAlunno.setOreItaliano(result.getString(i++));
				nextAlunno.setOreMatematica(result.getString(i++));
				// Two parents are always built, from columns 21 to 24 and 25 to 28, so the list
				// has size two even when both are empty.
				List<Genitore> genitori = new LinkedList<Genitore>();
				Genitore genitore = new Genitore(result.getString(i++),
						result.getString(i++),
						result.getString(i++),
						result.getString(i++));
				genitori.add(genitore);
				genitore = new Genitore(result.getString(i++),
						result.getString(i++),
						result.getString(i++),
						result.getString(i++));
				genitori.add(genitore);
				nextAlunno.setGenitori(genitori);
				// Column 29 is the last column for levels other than 8. At level 8, columns 30 to
				// 42 follow below.
				nextAlunno.setOreLerzione(result.getString(i++));
				// As in getAlunniByClasse, a NULL score becomes 0 through getInt. The cast holds
				// because a level-8 row was built as AlunnoEsaminato above.
				if(classe.getLivello() == 8) {
					((AlunnoEsaminato)nextAlunno).setCognome(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setNome(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setTipoCandidato(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setAmmesso(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setVotoAmmissione(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setVotoLordetix(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setPunteggioItaliano(result.getInt(i++));
					((AlunnoEsaminato)nextAlunno).setPunteggioMatematica(result.getInt(i++));
					((AlunnoEsaminato)nextAlunno).setTempoAggiuntivoItaliano(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setTempoAggiuntivoMatematica(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setVotoProvaEsameItaliano(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setVotoProvaEsameMatematica(result.getString(i++));
					((AlunnoEsaminato)nextAlunno).setVotoProvaEsameLingua(result.getString(i++));							
				}
				alunni.add(nextAlunno);
			}
			// Returned inside try. finally then closes the statement, and the SQLException or
			// ConnectionException handlers below never see this path.
			return alunni;
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nel recuperare gli alunni dal DB");
		}catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			connMgr.closeStatements(stat);
		}
	}

	/**
	 * Returns what one pupil recorded for one instrument type and subject. The value is taken from
	 * test results or questionnaire records, whichever holds a matching row.
	 */
	@Override
	public String getSvolgeProva(int idAlunno, String tipoStrumento, String materia) throws AlunnoDaoException {
		String svolgeProvaResult = null;
		Connection conn = null;
		ResultSet result = null;
		PreparedStatement stat = null;
		try {
			conn = this.connMgr.getConnection();
			// Both halves join STRUMENTO and MATERIA and match STRUMENTO.TIPO against
			// tipoStrumento and MATERIA.NOME against materia. UNION removes duplicate VALORE rows,
			// and there is no ORDER BY.
			stat = conn.prepareStatement("select VALORE \n"
					+ "from SVOLGE_PROVA\n" + "join STRUMENTO on SVOLGE_PROVA.STRUMENTO = STRUMENTO.ID\njoin MATERIA on STRUMENTO.MATERIA = MATERIA.CODICE\nwhere SVOLGE_PROVA.ALUNNO=? AND STRUMENTO.TIPO=? AND MATERIA.NOME=? \n" + " union\n"
					+ "select VALORE \n"
					+ "from COMPILA_QUESTIONARIO\n" + "join STRUMENTO on COMPILA_QUESTIONARIO.STRUMENTO = STRUMENTO.ID\njoin MATERIA on STRUMENTO.MATERIA = MATERIA.CODICE\nwhere COMPILA_QUESTIONARIO.ALUNNO=? AND STRUMENTO.TIPO=? AND MATERIA.NOME=?\n" + "; ");
			// Placeholders 1 to 3 belong to the SVOLGE_PROVA half and 4 to 6 to the
			// COMPILA_QUESTIONARIO half. Both halves receive the same three values.
			stat.setInt(1, idAlunno);
			stat.setString(2, tipoStrumento);
			stat.setString(3, materia);
			stat.setInt(4, idAlunno);
			stat.setString(5, tipoStrumento);
			stat.setString(6, materia);
			stat.execute();
			result = stat.getResultSet();
			// Only the first row is read. When the two sources hold different values, which one
			// comes back is up to the database. When neither has a row, the method returns null.
			if (result.next()) {
				svolgeProvaResult = result.getString("VALORE");
			}
			return svolgeProvaResult;
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nell recuperare l'informazione DB");
		}catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			connMgr.closeStatements(stat);
		}
	}

	/**
	 * Reads one pupil by class id and sequenziale with its 29 context columns. The result is
	 * always a plain Alunno, whatever the class level, and null when no pupil matches.
	 */
	@Override
	public Alunno getAlunnoByIdClasseAndSequenziale(int idClasse, int sequenzialeAlunno) throws AlunnoDaoException {
		Alunno alunno = null;
		Connection conn = null;
		ResultSet result = null;
		PreparedStatement stat = null;
		try {
			conn = this.connMgr.getConnection();
			// This query has no ESITO_PROVA join and no subject filter, so pupils of any level are
			// found, exam data or not.
			stat = conn.prepareStatement(
				"              SELECT           ALUNNO.ID,\n"
    		+ "            \t\t\tALUNNO.SEQUENZIALE,\n" 
    		+ "            \t\t\tALUNNO.SIDI,\n" 
    		+ "            \t\t\tCONTESTO.ANNO,\n"
    		+ "            \t\t\tGIORNO_NASCITA.VALORE,\n" 
    		+ "            \t\t\tMESE_NASCITA.NOME,\n"
    		+ "            \t\t\tCONTESTO.ANNO_NASCITA,\n"
    		+ "            \t\t\tLUOGO_NASCITA.VALORE,\n"
    		+ "            \t\t\tARRIVO_ITALIA.VALORE,\n" 
    		+ "            \t\t\tCONTESTO.NIDO,\n" 
    		+ "            \t\t\tCONTESTO.MATERNA,\n" 
    		+ "            \t\t\tCONTESTO.SESSO,\n" 
    		+ "            \t\t\tDISABILITA.VALORE,\n"
    		+ "            \t\t\tSTATO.VALORE,\n" 
    		+ "            \t\t\tSCRITTO_ITALIANO.VALORE,\n"
    		+ "            \t\t\tORALE_ITALIANO.VALORE,\n"
    		+ "            \t\t\tSCRITTO_MATEMATICA.VALORE,\n"
    		+ "            \t\t\tORALE_MATEMATICA.VALORE,\n"
    		+ "            \t\t\tORE_ITALIANO.VALORE,\n" 
    		+ "            \t\t\tORE_MATEMATICA.VALORE,\n" 
    		+ "            \t\t\tGENITORE_01.SESSO,\n" 
    		+ "            \t\t\tNASCITA_GENITORE_1.VALORE,\n"
    		+ "            \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n"
    		+ "            \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n" 
    		+ "            \t\t\tGENITORE_02.SESSO,\n"
    		+ "            \t\t\tNASCITA_GENITORE_2.VALORE,\n" 
    		+ "            \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n"
    		+ "            \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n"
    		+ "                                  ORE_SETTIMANALI.VALORE\n"
    		+ "            \tFROM ALUNNO \n" 
    		+ "            \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n"
    		+ "            \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n"
    		+ "                         LEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n"
    		+ "            \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n"
    		+ "            \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n"
    		+ "            \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n"
    		+ "            \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n"
    		+ "            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n"
    		+ "            \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n"
    		+ "            \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n"
    		+ "            \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n"
    		+ "            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n"
    		+ "            \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n"
    		+ "            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n"
    		+ "            \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n"
    		+ "            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n"
    		+ "            \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n"
    		+ "            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n"
    		+ "            \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n"
    		+ "            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n"
    		+ "            \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n"
    		+ "                       LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n" 
    		+ "            \tWHERE ALUNNO.CLASSE= ? and ALUNNO.SEQUENZIALE=?;");
			stat.setInt(1, idClasse);
			stat.setInt(2, sequenzialeAlunno);
			stat.execute();
			result = stat.getResultSet();
			// The counter starts before the row check and is used only when a row exists. The
			// setters then advance it from 1 to 30, as in the list readers.
			int i = 1;
			if (result.next()) {
				// Columns 1 to 3 give id, sequenziale and SIDI. The exam columns are neither
				// selected nor read here.
				alunno = new Alunno(result.getInt(i++), result.getInt(i++), result.getString(i++));
				i++;/* salta CONTESTO.ANNO */
				alunno.setGiornoNascita(result.getString(i++));
				alunno.setMeseNascita(result.getString(i++));
				alunno.setAnnoNascita(result.getString(i++));
				alunno.setLuogoNascita(result.getString(i++));
				alunno.setArrivoItalia(result.getString(i++));
				alunno.setNido(result.getString(i++));
				alunno.setMaterna(result.getString(i++));
				alunno.setSesso(result.getString(i++));
				alunno.setDisabilita(result.getString(i++));
				alunno.setStato(result.getString(i++));
				alunno.setVotoScrittoItaliano(result.getString(i++));
				alunno.setVotoOraleItaliano(result.getString(i++));
				alunno.setVotoScrittoMatematica(result.getString(i++));
				alunno.setVotoOraleMatematica(result.getString(i++));
				alunno.setOreItaliano(result.getString(i++));
				alunno.setOreMatematica(result.getString(i++));
				// As in the list readers, two Genitore objects are always created, from columns 21
				// to 24 and 25 to 28.
				List<Genitore> genitori = new LinkedList<Genitore>();
				Genitore genitore = new Genitore(result.getString(i++),
						result.getString(i++),
						result.getString(i++),
						result.getString(i++));
				genitori.add(genitore);
				genitore = new Genitore(result.getString(i++),
						result.getString(i++),
						result.getString(i++),
						result.getString(i++));
				genitori.add(genitore);
				alunno.setGenitori(genitori);
				alunno.setOreLerzione(result.getString(i++));
			}
			// Returns null when no row matched. Only the first row is used, since class and
			// sequenziale are expected to pick out one pupil.
			return alunno;
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nel recuperare gli alunni dal DB");
		}catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			connMgr.closeStatements(stat);
		}
	}

	/**
	 * Appends one pupil to a class, numbered one above the current highest sequenziale. It creates
	 * the pupil's dependent rows, reads the new pupil back as AlunnoValutato or AlunnoEsaminato
	 * and recounts N_ALUNNI, all in one SERIALIZABLE transaction.
	 */
	@Override
	public AlunnoValutato aggiungiAlunnoAllaClasse(StoricoClasse classe) throws AlunnoDaoException {
		Connection conn = null;
		PreparedStatement stat_aggiungi_alunno = null;
		PreparedStatement stat_contesto = null;
		PreparedStatement stat_get_sequenziale = null;
		PreparedStatement stat_get_alunno = null;
		PreparedStatement stat_contesto_esame = null;
		PreparedStatement stat_voto_esame = null;
		PreparedStatement stat_esito_prova_ita = null;
		PreparedStatement stat_esito_prova_mat = null;
		PreparedStatement stat_numeroAlunni = null;
		ResultSet result = null;
		AlunnoValutato alunno = null;
		AlunnoEsaminato esaminato = null;
		try {
			conn = this.connMgr.getConnection();
			// Reading the highest sequenziale, inserting, reading back and recounting all run in
			// this one transaction. They are committed together or rolled back together.
			conn.setAutoCommit(false);
			conn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			stat_aggiungi_alunno = conn.prepareStatement(
					              "INSERT INTO ALUNNO (CLASSE, "
								+ "SEQUENZIALE) "
								+ "VALUES (?, ?);");
			stat_contesto = conn.prepareStatement("insert into contesto(ALUNNO) "
					+ "values (SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=?);");
			stat_contesto_esame = conn
					.prepareStatement("insert into CONTESTO_ESAME (ALUNNO) VALUES "
							+ "(SELECT ALUNNO.ID FROM ALUNNO WHERE ALUNNO.CLASSE=? AND ALUNNO.SEQUENZIALE=?);");
			// MAX over a class with no pupils returns one row holding NULL. getInt reads that as
			// 0, so the first pupil gets sequenziale 1.
			stat_get_sequenziale = conn
					.prepareStatement("SELECT MAX (ALUNNO.SEQUENZIALE) "
								+ "FROM ALUNNO "
								+ "WHERE ALUNNO.CLASSE=?;");
			stat_voto_esame = conn.prepareStatement("insert into ESAME_ALUNNO (ALUNNO) values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?);");
			stat_esito_prova_ita = conn.prepareStatement("insert into ESITO_PROVA (ALUNNO,STRUMENTO) "
					+ "values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?,"
					+ "select STRUMENTO.ID from STRUMENTO where STRUMENTO.MATERIA='ITA' and STRUMENTO.LIVELLO=8);");
			stat_esito_prova_mat = conn.prepareStatement("insert into ESITO_PROVA (ALUNNO,STRUMENTO) "
					+ "values (select ALUNNO.ID from  ALUNNO where ALUNNO.CLASSE=? and ALUNNO.SEQUENZIALE= ?,"
					+ "select STRUMENTO.ID from STRUMENTO where STRUMENTO.MATERIA='MAT' and STRUMENTO.LIVELLO=8);");
			stat_get_sequenziale.setInt(1, classe.getId());
			stat_get_sequenziale.execute();
			result = stat_get_sequenziale.getResultSet();
			// Worked example: pupils 1 to 24 exist, MAX is 24, and the new pupil gets 25. A gap,
			// as in pupils 1, 2 and 5, still gives 6.
			int sequenziale = 1;
			if (result.next()) {
				sequenziale += result.getInt(1);
			}
			// Parameters are bound here, but nothing is executed yet. The inserts run together
			// further down, after the read-back query has been prepared.
			stat_aggiungi_alunno.setInt(1, classe.getId());
			stat_aggiungi_alunno.setInt(2, sequenziale);
			stat_contesto.setInt(1, classe.getId());
			stat_contesto.setInt(2, sequenziale);
			// The four exam statements are bound only at level 8. At other levels they stay
			// prepared but unused, and finally closes them.
			if (classe.getLivello() == 8) {
				stat_contesto_esame.setInt(1, classe.getId());
				stat_contesto_esame.setInt(2, sequenziale);
				stat_voto_esame.setInt(1, classe.getId());
				stat_voto_esame.setInt(2, sequenziale);
				stat_esito_prova_ita.setInt(1, classe.getId());
				stat_esito_prova_ita.setInt(2, sequenziale);
				stat_esito_prova_mat.setInt(1, classe.getId());
				stat_esito_prova_mat.setInt(2, sequenziale);
				// TOP(1) with ORDER BY SEQUENZIALE DESC returns the pupil with the highest
				// sequenziale, which after the insert is the one just added. At level 8 this pupil
				// also needs both an ITA and a MAT ESITO_PROVA row to pass the filter.
				stat_get_alunno = conn.prepareStatement(
        		 "SELECT     TOP(1)  ALUNNO.ID,\n"
    		+ "                                                \t\t\tALUNNO.SEQUENZIALE,\n"
    		+ "                                                \t\t\tALUNNO.SIDI,\n"
    		+ "                                                \t\t\tCONTESTO.ANNO,\n"
    		+ "                                                \t\t\tGIORNO_NASCITA.VALORE,\n"
    		+ "                                                \t\t\tMESE_NASCITA.NOME,\n"
    		+ "                                                \t\t\tCONTESTO.ANNO_NASCITA,\n"
    		+ "                                                \t\t\tLUOGO_NASCITA.VALORE,\n"
    		+ "                                                \t\t\tARRIVO_ITALIA.VALORE,\n"
    		+ "                                                \t\t\tCONTESTO.NIDO,\n"
    		+ "                                                \t\t\tCONTESTO.MATERNA,\n"
    		+ "                                                \t\t\tCONTESTO.SESSO,\n"
    		+ "                                                \t\t\tDISABILITA.VALORE,\n"
    		+ "                                                \t\t\tSTATO.VALORE,\n"
    		+ "                                                \t\t\tSCRITTO_ITALIANO.VALORE,\n"
    		+ "                                                \t\t\tORALE_ITALIANO.VALORE,\n"
    		+ "                                                \t\t\tSCRITTO_MATEMATICA.VALORE,\n"
    		+ "                                                \t\t\tORALE_MATEMATICA.VALORE,\n"
    		+ "                                                \t\t\tORE_ITALIANO.VALORE,\n"
    		+ "                                                \t\t\tORE_MATEMATICA.VALORE,\n"
    		+ "                                                \t\t\tGENITORE_01.SESSO,\n"
    		+ "                                                \t\t\tNASCITA_GENITORE_1.VALORE,\n"
    		+ "                                                \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n"
    		+ "                                                \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n"
    		+ "                                                \t\t\tGENITORE_02.SESSO,\n"
    		+ "                                                \t\t\tNASCITA_GENITORE_2.VALORE,\n"
    		+ "                                                \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n"
    		+ "                                                \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n"
    		+ "                                                \t\t\tORE_SETTIMANALI.VALORE,\n"
    		+ "                                                                      /*CONTESTO_ESAME*/\n" 
    		+ "                                                                      CONTESTO_ESAME.COGNOME,\n"
    		+ "                                                                      CONTESTO_ESAME.NOME,\n"
    		+ "                                                                      TIPO_CANDIDATO.VALORE,\n"
    		+ "                                                                      AMMESSO.VALORE,\n"
    		+ "                                                                      VOTO_AMMISSIONE.VALORE,\n"
    		+ "                                                                      /*ESAME_ALUNNO*/\n" 
    		+ "                                                             VOTO_LORDETIX.VALORE,\n"
    		+ "                                                             /* PUNTEGGI PROVE */\n"
    		+ "                                                            ESITO_PROVA_ITA.VALORE,\n"
    		+ "                                                            ESITO_PROVA_MAT.VALORE,\n"
    		+ "                                                            /* PERSONALIZZATA */\n" 
    		+ "                                                             TEMPO_AGGIUNTIVO_ITA.VALORE,\n"
    		+ "                                                             TEMPO_AGGIUNTIVO_MAT.VALORE,\n"
    		+ "                                                             VOTO_PROVA_ESAME_ITALIANO.VALORE,\n"
    		+ "                                                             VOTO_PROVA_ESAME_MATEMATICA.VALORE,\n"
    		+ "                                                             VOTO_PROVA_ESAME_LINGUA.VALORE\n"
    		+ "                                                         FROM ALUNNO \n"
    		+ "                                                \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n" 
    		+ "                                                \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n"
    		+ "                                                \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n" 
    		+ "                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n" 
    		+ "                                                \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n" 
    		+ "                                                \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n"
    		+ "                                                      LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n" 
    		+ "                                                             /* CONTESTO_ESAME */\n"
    		+ "                                                      LEFT OUTER JOIN CONTESTO_ESAME  ON CONTESTO_ESAME.ALUNNO = ALUNNO.ID\n"
    		+ "                                                      LEFT OUTER JOIN TIPO_CANDIDATO  ON CONTESTO_ESAME.TIPO_CANDIDATO = TIPO_CANDIDATO.ID\n"
    		+ "                                                      LEFT OUTER JOIN AMMESSO  ON CONTESTO_ESAME.AMMESSO = AMMESSO.ID\n"
    		+ "                                                      LEFT OUTER JOIN VOTO_AMMISSIONE  ON CONTESTO_ESAME.VOTO_AMMISSIONE = VOTO_AMMISSIONE.ID\n"
    		+ "                                                             /* ESAME_ALUNNO */\n"
    		+ "                                                      LEFT OUTER JOIN ESAME_ALUNNO  ON ESAME_ALUNNO.ALUNNO = ALUNNO.ID\n"
    		+ "                                                      LEFT OUTER JOIN VOTO_ESAME AS VOTO_LORDETIX ON VOTO_LORDETIX.ID = ESAME_ALUNNO.VOTO_LORDETIX\n"
    		+ "                                                                /* PUNTEGGI PROVE */\n"
    		+ "                                                       LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_ITA on ESITO_PROVA_ITA.ALUNNO = ALUNNO.ID  \n"
    		+ "                                                       LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_MAT on ESITO_PROVA_MAT.ALUNNO = ALUNNO.ID  \n"
    		+ "                                                       LEFT OUTER JOIN STRUMENTO as PROVA_ITA ON PROVA_ITA.ID = ESITO_PROVA_ITA.STRUMENTO \n"
    		+ "                                                       LEFT OUTER JOIN STRUMENTO as PROVA_MAT ON PROVA_MAT.ID = ESITO_PROVA_MAT.STRUMENTO             \n"
    		+ "                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_ITA on TEMPO_AGGIUNTIVO_ITA.ID  = ESITO_PROVA_ITA.TEMPO_AGGIUNTIVO\n"
    		+ "                                         left outer join TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_MAT on TEMPO_AGGIUNTIVO_MAT.ID  = ESITO_PROVA_MAT.TEMPO_AGGIUNTIVO\n"
    		+ "                              LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_ITALIANO ON VOTO_PROVA_ESAME_ITALIANO.ID = ESAME_ALUNNO.VOTO_ESAME_ITALIANO\n"
    		+ "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_MATEMATICA ON VOTO_PROVA_ESAME_MATEMATICA.ID = ESAME_ALUNNO.VOTO_ESAME_MATEMATICA\n"
    		+ "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_LINGUA ON VOTO_PROVA_ESAME_LINGUA.ID = ESAME_ALUNNO.VOTO_ESAME_LINGUA\n"
    		+ "                        \t\t\t\tWHERE ALUNNO.CLASSE= ? and PROVA_ITA.MATERIA='ITA' and PROVA_MAT.MATERIA='MAT' \n" 
    		+ "\t\t\t\t\t\t\t\torder by  ALUNNO.SEQUENZIALE DESC;" );
			} else {
			// For other levels the read-back query has the same 29 columns as the other context
			// readers, with the same highest-sequenziale-first ordering.
			stat_get_alunno = conn.prepareStatement("SELECT     TOP(1)  ALUNNO.ID,\n"
    		+ "                                                \t\t\tALUNNO.SEQUENZIALE,\n"
    		+ "                                                \t\t\tALUNNO.SIDI,\n"
    		+ "                                                \t\t\tCONTESTO.ANNO,\n"
    		+ "                                                \t\t\tGIORNO_NASCITA.VALORE,\n"
    		+ "                                                \t\t\tMESE_NASCITA.NOME,\n"
    		+ "                                                \t\t\tCONTESTO.ANNO_NASCITA,\n"
    		+ "                                                \t\t\tLUOGO_NASCITA.VALORE,\n"
    		+ "                                                \t\t\tARRIVO_ITALIA.VALORE,\n"
    		+ "                                                \t\t\tCONTESTO.NIDO,\n"
    		+ "                                                \t\t\tCONTESTO.MATERNA,\n"
    		+ "                                                \t\t\tCONTESTO.SESSO,\n"
    		+ "                                                \t\t\tDISABILITA.VALORE,\n"
    		+ "                                                \t\t\tSTATO.VALORE,\n"
    		+ "                                                \t\t\tSCRITTO_ITALIANO.VALORE,\n"
    		+ "                                                \t\t\tORALE_ITALIANO.VALORE,\n"
    		+ "                                                \t\t\tSCRITTO_MATEMATICA.VALORE,\n"
    		+ "                                                \t\t\tORALE_MATEMATICA.VALORE,\n"
    		+ "                                                \t\t\tORE_ITALIANO.VALORE,\n"
    		+ "                                                \t\t\tORE_MATEMATICA.VALORE,\n"
    		+ "                                                \t\t\tGENITORE_01.SESSO,\n"
    		+ "                                                \t\t\tNASCITA_GENITORE_1.VALORE,\n"
    		+ "                                                \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n"
    		+ "                                                \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n"
    		+ "                                                \t\t\tGENITORE_02.SESSO,\n"
    		+ "                                                \t\t\tNASCITA_GENITORE_2.VALORE,\n"
    		+ "                                                \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n"
    		+ "                                                \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n"
    		+ "                                                \t\t\tORE_SETTIMANALI.VALORE\n"
    		+ "                                                         FROM ALUNNO \n"
    		+ "                                                \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n" 
    		+ "                                                \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n"
    		+ "                                                \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n" 
    		+ "                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n" 
    		+ "                                                \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n" 
    		+ "                                                \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n"
    		+ "                                                \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n"
    		+ "                                                      LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n"
    		+ "                        \t\t\t\tWHERE ALUNNO.CLASSE= ? \n"
    		+ "\t\t\t\t\t\t\t\torder by  ALUNNO.SEQUENZIALE DESC;");
			}
			// The read-back query takes only the class id. It is bound before the inserts but
			// executed after them.
			stat_get_alunno.setInt(1, classe.getId());
			// ALUNNO is inserted first, because every later insert finds the pupil through a
			// subselect on class and sequenziale. The exam rows follow only at level 8.
			stat_aggiungi_alunno.execute();
			stat_contesto.execute();
			if (classe.getLivello() == 8) {
				stat_contesto_esame.execute();
				stat_voto_esame.execute();
				stat_esito_prova_ita.execute();
				stat_esito_prova_mat.execute();
			}			
			stat_get_alunno.execute();
			result = stat_get_alunno.getResultSet();
			// If the read-back finds no row, alunno stays null. The transaction still goes on,
			// commits, and null is returned.
			if(result.next()) {
				int i = 1;
				// The concrete type follows the class level, and at level 8 it is AlunnoEsaminato.
				// Columns 1 to 3 fill the constructor.
				if (classe.getLivello() != 8) {
					alunno = new AlunnoValutato(result.getInt(i++), result.getInt(i++), result.getString(i++));
				}else {
					alunno = new AlunnoEsaminato(result.getInt(i++), result.getInt(i++), result.getString(i++));
				}
				// After the skip, i is 5. Columns 5 to 29 are read in the same order as in the
				// list readers.
				i++;/* salta CONTESTO.ANNO */
				alunno.setGiornoNascita(result.getString(i++));
				alunno.setMeseNascita(result.getString(i++));
				alunno.setAnnoNascita(result.getString(i++));
				alunno.setLuogoNascita(result.getString(i++));
				alunno.setArrivoItalia(result.getString(i++));
				alunno.setNido(result.getString(i++));
				alunno.setMaterna(result.getString(i++));
				alunno.setSesso(result.getString(i++));
				alunno.setDisabilita(result.getString(i++));
				alunno.setStato(result.getString(i++));
				alunno.setVotoScrittoItaliano(result.getString(i++));
				alunno.setVotoOraleItaliano(result.getString(i++));
				alunno.setVotoScrittoMatematica(result.getString(i++));
				alunno.setVotoOraleMatematica(result.getString(i++));
				alunno.setOreItaliano(result.getString(i++));
				alunno.setOreMatematica(result.getString(i++));
				List<Genitore> genitori = new LinkedList<Genitore>();
				Genitore genitore = new Genitore(result.getString(i++),
						result.getString(i++),
						result.getString(i++),
						result.getString(i++));
				genitori.add(genitore);
				genitore = new Genitore(result.getString(i++),
						result.getString(i++),
						result.getString(i++),
						result.getString(i++));
				genitori.add(genitore);
				alunno.setGenitori(genitori);
				alunno.setOreLerzione(result.getString(i++));
				// The cast is needed because alunno is declared as AlunnoValutato. At level 8 it
				// was built as AlunnoEsaminato, so columns 30 to 42 can be read into it.
				if(classe.getLivello() == 8) {
					esaminato = (AlunnoEsaminato)alunno;
					esaminato.setCognome(result.getString(i++));
					esaminato.setNome(result.getString(i++));
					esaminato.setTipoCandidato(result.getString(i++));
					esaminato.setAmmesso(result.getString(i++));
					esaminato.setVotoAmmissione(result.getString(i++));
					esaminato.setVotoLordetix(result.getString(i++));
					esaminato.setPunteggioItaliano(result.getInt(i++));
					esaminato.setPunteggioMatematica(result.getInt(i++));
					esaminato.setTempoAggiuntivoItaliano(result.getString(i++));
					esaminato.setTempoAggiuntivoMatematica(result.getString(i++));
					esaminato.setVotoProvaEsameItaliano(result.getString(i++));
					esaminato.setVotoProvaEsameMatematica(result.getString(i++));
					esaminato.setVotoProvaEsameLingua(result.getString(i++));							
				}
			}
			// N_ALUNNI is recounted from the ALUNNO rows rather than incremented. For example, a
			// class with 24 rows ends with N_ALUNNI 25 once the new pupil is in.
			stat_numeroAlunni = conn.prepareStatement("update CLASSE set N_ALUNNI=(select count (ALUNNO.ID) from ALUNNO where ALUNNO.CLASSE= ? ) where CLASSE.ID =?;");
			stat_numeroAlunni.setInt(1, classe.getId());
			stat_numeroAlunni.setInt(2, classe.getId());
			stat_numeroAlunni.execute();
			// After commit, the connection goes back to auto-commit with READ_COMMITTED. The
			// rollback path below restores the same settings.
			conn.commit();
			conn.setAutoCommit(true);
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			return alunno;
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			// The rollback undoes the ALUNNO row and every dependent row created above. Restoring
			// the settings is best effort and only logged on failure.
			connMgr.rollBack(conn);
			try {
				conn.setAutoCommit(true);
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			} catch (Exception ec) {
				Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ec);
			}
			throw new AlunnoDaoException("Errore nel creare l'alunno nel DB");
		} catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			connMgr.rollBack(conn);
			throw new AlunnoDaoException("Errore nel creare l'alunno nel DB");
		} finally {
			connMgr.closeStatements(stat_aggiungi_alunno, stat_contesto, stat_get_sequenziale, stat_get_alunno, stat_contesto_esame,
					stat_voto_esame, stat_esito_prova_ita, stat_esito_prova_mat, stat_numeroAlunni);
		}
	}
	
	/**
	 * Sets the SIDI code of one pupil by id. An id with no row updates nothing and raises no
	 * error, because the update count is not checked.
	 */
	@Override
	public void updateSidiAlunno(int idAlunno, String sidi) throws AlunnoDaoException {
		Connection conn = null;
		PreparedStatement stat = null;
		try {
			conn = this.connMgr.getConnection();
			stat = conn.prepareStatement("update ALUNNO set ALUNNO.SIDI=? where ALUNNO.ID=?");
			stat.setString(1, sidi);
			stat.setInt(2, idAlunno);
			stat.execute();
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nell'aggiornare il sidi dell'alunno nel DB");
		}catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			connMgr.closeStatements(stat);
		}
	}

	/**
	 * Maps each strumento of the livello, as "materia - tipo", to what the pupil did in it and
	 * the code of its fascicolo ("valore - codice"), or to "Mancante" when nothing is recorded.
	 */
	@Override
	public Map<String, String> getInfoOnProveAndQuestionari(int idAlunno, int livello) throws AlunnoDaoException {
		// Keys are "materia - tipo" pairs built from columns 1 and 2. In a HashMap they come back
		// in no set order.
		Map<String, String> info = new HashMap<String, String>();
		Connection conn = null;
		ResultSet result = null;
		PreparedStatement stat = null;
		try {
			conn = this.connMgr.getConnection();
			// GET_UNION_PROVE_AND_QUESTIONARI is a constant taken from the type hierarchy rather
			// than declared in this class body. Its single parameter is the level.
			stat = conn.prepareStatement(GET_UNION_PROVE_AND_QUESTIONARI);
			stat.setInt(1, livello);
			result = stat.executeQuery();
			while (result.next()) {
				// Every instrument of the level starts as ProveFields.MANCANTE, so one left
				// untouched by the lookups below still appears in the map.
				info.put(result.getString(1) + " - " + result.getString(2), ProveFields.MANCANTE);
			}
			// The tests are read from SVOLGE_PROVA, the questionnaires from COMPILA_QUESTIONARIO.
			for (String query : new String[] { GET_VALORE_PROVE_AND_QUESTIONARI_COMPILATI,
					GET_VALORE_PROVE_AND_QUESTIONARI_COMPILATI.replace("SVOLGE_PROVA", "COMPILA_QUESTIONARIO") }) {
				// The previous statement is closed before the next one is prepared, so at most one
				// statement is open at a time. finally closes the last one.
				connMgr.closeStatements(stat);
				stat = conn.prepareStatement(query);
				// The pupil id is the only parameter of both lookups. replace swaps every
				// occurrence of SVOLGE_PROVA in the query text, so both lookups share one
				// template.
				stat.setInt(1, idAlunno);
				result = stat.executeQuery();
				while (result.next()) {
					// put overwrites the MANCANTE placeholder with "value - code". The
					// COMPILA_QUESTIONARIO pass runs second, so where both sources share a key its
					// value wins. A row whose key the level query did not return adds a new entry.
					info.put(result.getString(1) + " - " + result.getString(2), result.getString(3) + " - " + result.getString(4));
				}
			}
			return info;
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nel recuperare le prove e i questionari dell'alunno dal DB");
		} catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			connMgr.closeStatements(stat);
		}
	}

	/**
	 * Replaces a pupil's exam data. The CONTESTO_ESAME fields are updated in place. The
	 * ESAME_ALUNNO marks are replaced by deleting the pupil's rows and inserting a single new one.
	 */
	@Override
	public void updateContestoEsameAlunno(int idAlunno, String cognome, String nome, String tipoCandidato,
					String ammesso, String votoAmmissione, String votoEsameItaliano, String votoEsameMatematica, String votoEsameLingua, String votoEsameLordetix) throws AlunnoDaoException {
		Connection conn = null;
		PreparedStatement stat_contesto_esame = null;
		PreparedStatement stat_delete_esame_alunno = null;
		PreparedStatement stat_esame_alunno = null;
		try {
			conn = this.connMgr.getConnection();
			// Candidate type, admission and admission mark are stored as ids found by text. A
			// value that is unknown or null stores NULL. Surname and name are stored as given.
			stat_contesto_esame = conn.prepareStatement("update CONTESTO_ESAME set \n"
					+ "         CONTESTO_ESAME.COGNOME= ?,\n"
					+ "         CONTESTO_ESAME.NOME= ?,\n"
					+ "         CONTESTO_ESAME.TIPO_CANDIDATO = (select TIPO_CANDIDATO.ID from TIPO_CANDIDATO where TIPO_CANDIDATO.VALORE =?),\n"
					+ "         CONTESTO_ESAME.AMMESSO =  (select AMMESSO.ID from AMMESSO where AMMESSO.VALORE =?),\n"
					+ "         CONTESTO_ESAME.VOTO_AMMISSIONE = (select VOTO_AMMISSIONE.ID from VOTO_AMMISSIONE where VOTO_AMMISSIONE.VALORE =?)\n"
					+ "where CONTESTO_ESAME.ALUNNO =?;");
			// The delete removes every ESAME_ALUNNO row of the pupil, so the insert below leaves
			// exactly one.
			stat_delete_esame_alunno = conn.prepareStatement(" DELETE ESAME_ALUNNO WHERE ALUNNO=?");
			stat_esame_alunno = conn.prepareStatement("insert into ESAME_ALUNNO (ALUNNO, VOTO_LORDETIX, VOTO_ESAME_ITALIANO, "
					+ "VOTO_ESAME_MATEMATICA, VOTO_ESAME_LINGUA) values  \n"
					+ "         (              ?,             (select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE =?),\n"
					+ "             (select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE =?),\n"
					+ "             (select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE =?),\n"
					+ "             (select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE =?)"
					+ "         );");
			stat_contesto_esame.setString(1, cognome);
			stat_contesto_esame.setString(2, nome);
			stat_contesto_esame.setString(3, tipoCandidato);
			stat_contesto_esame.setString(4, ammesso);
			stat_contesto_esame.setString(5, votoAmmissione);
			stat_contesto_esame.setInt(6, idAlunno);
			stat_delete_esame_alunno.setInt(1, idAlunno);
			stat_esame_alunno.setInt(1, idAlunno);
			// votoEsameLordetix is the last method parameter but binds placeholder 2, matching the
			// VOTO_LORDETIX column that follows ALUNNO in the insert.
			stat_esame_alunno.setString(2, votoEsameLordetix);
			stat_esame_alunno.setString(3, votoEsameItaliano);
			stat_esame_alunno.setString(4, votoEsameMatematica);
			stat_esame_alunno.setString(5, votoEsameLingua);
			// All parameters are bound before anything runs. Then the update runs first, and the
			// delete must come before the insert. The method does not change auto-commit, so the
			// three statements run under the connection's current setting.
			stat_contesto_esame.execute();
			stat_delete_esame_alunno.execute();
			stat_esame_alunno.execute();
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nell'aggiornare i dati d'esame per l'alunno (DB error). Stop");
		} catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException("Errore nell'aggiornare i dati d'esame per l'alunno (DB connection error). Stop");
		} finally {
			connMgr.closeStatements(stat_contesto_esame, stat_delete_esame_alunno, stat_esame_alunno);
		}
	}

	/**
	 * Reads one level-8 pupil by id with all 42 columns. It returns null when there is no such
	 * pupil or when the pupil lacks the ITA/MAT pair of ESITO_PROVA rows that the WHERE clause
	 * requires.
	 */
	@Override
	public AlunnoEsaminato getAlunnoEsaminato(int idAlunno) throws AlunnoDaoException {
		AlunnoEsaminato alunno = null;
		Connection conn = null;
		ResultSet result = null;
		PreparedStatement stat = null;
		PreparedStatement stat_punteggi = null;
		try {
			conn = this.connMgr.getConnection();
			// The select list matches the level-8 class queries column for column. Only the
			// ESITO_PROVA and STRUMENTO aliases differ, so the same setter sequence applies.
			stat = conn.prepareStatement(""
					+ "         SELECT           ALUNNO.ID,\n"
                    + "                                    \t\t\tALUNNO.SEQUENZIALE,\n"
                    + "                                    \t\t\tALUNNO.SIDI,\n"
                    + "                                    \t\t\tCONTESTO.ANNO,\n"
                    + "                                    \t\t\tGIORNO_NASCITA.VALORE,\n"
                    + "                                    \t\t\tMESE_NASCITA.NOME,\n"
                    + "                                    \t\t\tCONTESTO.ANNO_NASCITA,\n"
                    + "                                    \t\t\tLUOGO_NASCITA.VALORE,\n"
                    + "                                    \t\t\tARRIVO_ITALIA.VALORE,\n"
                    + "                                    \t\t\tCONTESTO.NIDO,\n"
                    + "                                    \t\t\tCONTESTO.MATERNA,\n"
                    + "                                    \t\t\tCONTESTO.SESSO,\n"
                    + "                                    \t\t\tDISABILITA.VALORE,\n"
                    + "                                    \t\t\tSTATO.VALORE,\n"
                    + "                                    \t\t\tSCRITTO_ITALIANO.VALORE,\n"
                    + "                                    \t\t\tORALE_ITALIANO.VALORE,\n"
                    + "                                    \t\t\tSCRITTO_MATEMATICA.VALORE,\n"
                    + "                                    \t\t\tORALE_MATEMATICA.VALORE,\n"
                    + "                                    \t\t\tORE_ITALIANO.VALORE,\n"
                    + "                                    \t\t\tORE_MATEMATICA.VALORE,\n"
                    + "                                    \t\t\tGENITORE_01.SESSO,\n"
                    + "                                    \t\t\tNASCITA_GENITORE_1.VALORE,\n"
                    + "                                    \t\t\tISTRUZIONE_GENITORE_1.VALORE,\n"
                    + "                                    \t\t\tOCCUPAZIONE_GENITORE_1.VALORE,\n"
                    + "                                    \t\t\tGENITORE_02.SESSO,\n"
                    + "                                    \t\t\tNASCITA_GENITORE_2.VALORE,\n"
                    + "                                    \t\t\tISTRUZIONE_GENITORE_2.VALORE,\n"
                    + "                                    \t\t\tOCCUPAZIONE_GENITORE_2.VALORE,\n"
                    + "                                                         ORE_SETTIMANALI.VALORE,\n"
                    + "                                                         /*CONTESTO_ESAME*/\n" 
                    + "                                                         CONTESTO_ESAME.COGNOME,\n"
                    + "                                                         CONTESTO_ESAME.NOME,\n"
                    + "                                                         TIPO_CANDIDATO.VALORE,\n"
                    + "                                                         AMMESSO.VALORE,\n"
                    + "                                                         VOTO_AMMISSIONE.VALORE,\n"
                    + "                                                         /*ESAME_ALUNNO*/\n" 
                    + "                                                 VOTO_LORDETIX.VALORE,\n"
                    + "                                                 /* PUNTEGGI PROVE */\n"
                    + "                                                ESITO_PROVA_LORDETIX_ITA.VALORE,\n"
                    + "                                                ESITO_PROVA_LORDETIX_MAT.VALORE,\n"
                    + "                                                TEMPO_AGGIUNTIVO_ITA.VALORE,\n"
                    + "                                                TEMPO_AGGIUNTIVO_MAT.VALORE,\n"
                    + "                                                /* PERSONALIZZATA */\n" 
                    + "                                                VOTO_PROVA_ESAME_ITALIANO.VALORE,\n"
                    + "                                                VOTO_PROVA_ESAME_MATEMATICA.VALORE,\n"
                    + "                                                VOTO_PROVA_ESAME_LINGUA.VALORE\n"
                    + "                                             FROM ALUNNO \n"
                    + "                                    \t\tLEFT OUTER JOIN CONTESTO ON ALUNNO.ID = CONTESTO.ALUNNO\n" 
                    + "                                    \t\tLEFT OUTER JOIN GIORNO_NASCITA ON CONTESTO.GIORNO_NASCITA = GIORNO_NASCITA.ID \n"
                    + "                                    \t\tLEFT OUTER JOIN MESE_NASCITA ON CONTESTO.MESE_NASCITA = MESE_NASCITA.ID \n" 
                    + "                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA ON CONTESTO.LUOGO_NASCITA = LUOGO_NASCITA.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN ARRIVO_ITALIA ON CONTESTO.ARRIVO_ITALIA = ARRIVO_ITALIA.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN DISABILITA  ON CONTESTO.DISABILITA = DISABILITA.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN STATO_ALUNNO AS STATO  ON CONTESTO.STATO = STATO.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_ITALIANO ON CONTESTO.SCRITTO_ITA= SCRITTO_ITALIANO.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_ITALIANO ON CONTESTO.ORALE_ITA= ORALE_ITALIANO.ID\n" 
                    + "                                    \t\tLEFT OUTER JOIN VOTO AS SCRITTO_MATEMATICA ON CONTESTO.SCRITTO_MAT= SCRITTO_MATEMATICA.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN VOTO AS ORALE_MATEMATICA ON CONTESTO.ORALE_MAT= ORALE_MATEMATICA.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_ITALIANO  ON CONTESTO.ORE_ITA= ORE_ITALIANO.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN ORE_MATERIA AS ORE_MATEMATICA ON CONTESTO.ORE_MAT= ORE_MATEMATICA.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_01 ON CONTESTO.GENITORE_1 = GENITORE_01.ID \n" 
                    + "                                    \t\tLEFT OUTER JOIN GENITORE AS GENITORE_02 ON CONTESTO.GENITORE_2 = GENITORE_02.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_1 ON  GENITORE_01.LUOGO_NASCITA = NASCITA_GENITORE_1.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN LUOGO_NASCITA AS NASCITA_GENITORE_2 ON  GENITORE_02.LUOGO_NASCITA = NASCITA_GENITORE_2.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_1 ON GENITORE_01.ISTRUZIONE = ISTRUZIONE_GENITORE_1.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN ISTRUZIONE AS ISTRUZIONE_GENITORE_2 ON GENITORE_02.ISTRUZIONE = ISTRUZIONE_GENITORE_2.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_1 ON  GENITORE_01.OCCUPAZIONE = OCCUPAZIONE_GENITORE_1.ID\n"
                    + "                                    \t\tLEFT OUTER JOIN OCCUPAZIONE AS OCCUPAZIONE_GENITORE_2 ON  GENITORE_02.OCCUPAZIONE = OCCUPAZIONE_GENITORE_2.ID\t\n"  
                    + "                                          LEFT OUTER JOIN ORE_SETTIMANALI ON CONTESTO.ORE_SETTIMANALI=ORE_SETTIMANALI.ID \n" 
                    + "                                                 /* CONTESTO_ESAME */\n"
                    + "                                          LEFT OUTER JOIN CONTESTO_ESAME  ON CONTESTO_ESAME.ALUNNO = ALUNNO.ID\n"
                    + "                                          LEFT OUTER JOIN TIPO_CANDIDATO  ON CONTESTO_ESAME.TIPO_CANDIDATO = TIPO_CANDIDATO.ID\n"
                    + "                                          LEFT OUTER JOIN AMMESSO  ON CONTESTO_ESAME.AMMESSO = AMMESSO.ID\n"
                    + "                                          LEFT OUTER JOIN VOTO_AMMISSIONE  ON CONTESTO_ESAME.VOTO_AMMISSIONE = VOTO_AMMISSIONE.ID\n"
                    + "                                                 /* ESAME_ALUNNO */\n"
                    + "                                          LEFT OUTER JOIN ESAME_ALUNNO  ON ESAME_ALUNNO.ALUNNO = ALUNNO.ID\n"
                    + "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_LORDETIX ON VOTO_LORDETIX.ID = ESAME_ALUNNO.VOTO_LORDETIX\n"
                    + "                                                    /* PUNTEGGI PROVE */\n"
                    + "                                          LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_LORDETIX_ITA on ESITO_PROVA_LORDETIX_ITA.ALUNNO = ALUNNO.ID  \n"
                    + "                                          LEFT OUTER JOIN ESITO_PROVA as ESITO_PROVA_LORDETIX_MAT on ESITO_PROVA_LORDETIX_MAT.ALUNNO = ALUNNO.ID  \n"
                    + "                                          LEFT OUTER JOIN STRUMENTO as PROVA_LORDETIX_ITA ON PROVA_LORDETIX_ITA.ID = ESITO_PROVA_LORDETIX_ITA.STRUMENTO \n"
                    + "                                          LEFT OUTER JOIN STRUMENTO as PROVA_LORDETIX_MAT ON PROVA_LORDETIX_MAT.ID = ESITO_PROVA_LORDETIX_MAT.STRUMENTO \n"
                    + "                                          LEFT OUTER JOIN TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_ITA on TEMPO_AGGIUNTIVO_ITA.ID  = ESITO_PROVA_LORDETIX_ITA.TEMPO_AGGIUNTIVO\n"
                    + "                                          LEFT OUTER JOIN TEMPO_AGGIUNTIVO as TEMPO_AGGIUNTIVO_MAT on TEMPO_AGGIUNTIVO_MAT.ID  = ESITO_PROVA_LORDETIX_MAT.TEMPO_AGGIUNTIVO\n"
                    + "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_ITALIANO ON VOTO_PROVA_ESAME_ITALIANO.ID = ESAME_ALUNNO.VOTO_ESAME_ITALIANO\n"
                    + "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_MATEMATICA ON VOTO_PROVA_ESAME_MATEMATICA.ID = ESAME_ALUNNO.VOTO_ESAME_MATEMATICA\n"
                    + "                                          LEFT OUTER JOIN VOTO_ESAME AS VOTO_PROVA_ESAME_LINGUA ON VOTO_PROVA_ESAME_LINGUA.ID = ESAME_ALUNNO.VOTO_ESAME_LINGUA\n"
                    + "            \t\t\t\tWHERE ALUNNO.ID= ? and PROVA_LORDETIX_ITA.MATERIA='ITA' and PROVA_LORDETIX_MAT.MATERIA='MAT';");
			stat_punteggi = conn.prepareStatement(
					"select STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO,\n"
				+ "            \t  ESITO_PROVA.VALORE\n"
				+ "            from STRUMENTO join ESITO_PROVA on STRUMENTO.ID = ESITO_PROVA.STRUMENTO\n"
				+ "            \t\t\tjoin MATERIA on MATERIA.CODICE = STRUMENTO.MATERIA\n"
				+ "            where ESITO_PROVA.ALUNNO = ?\n"
				+ "            order by STRUMENTO.ID;");
			// Only the pupil id is bound, and only the first row is read.
			stat.setInt(1, idAlunno);
			stat.execute();
			result = stat.getResultSet();
			int i = 1;
			// Columns 1 to 29 fill the context as in the other readers. Columns 30 to 42 fill the
			// exam fields directly, with no cast, since alunno is declared as AlunnoEsaminato.
			if (result.next()) {
				alunno = new AlunnoEsaminato(result.getInt(i++), result.getInt(i++), result.getString(i++));
				i++;/* salta CONTESTO.ANNO */
				alunno.setGiornoNascita(result.getString(i++));
				alunno.setMeseNascita(result.getString(i++));
				alunno.setAnnoNascita(result.getString(i++));
				alunno.setLuogoNascita(result.getString(i++));
				alunno.setArrivoItalia(result.getString(i++));
				alunno.setNido(result.getString(i++));
				alunno.setMaterna(result.getString(i++));
				alunno.setSesso(result.getString(i++));
				alunno.setDisabilita(result.getString(i++));
				alunno.setStato(result.getString(i++));
				alunno.setVotoScrittoItaliano(result.getString(i++));
				alunno.setVotoOraleItaliano(result.getString(i++));
				alunno.setVotoScrittoMatematica(result.getString(i++));
				alunno.setVotoOraleMatematica(result.getString(i++));
				alunno.setOreItaliano(result.getString(i++));
				alunno.setOreMatematica(result.getString(i++));
				List<Genitore> genitori = new LinkedList<Genitore>();
				Genitore genitore = new Genitore(result.getString(i++),
						result.getString(i++),
						result.getString(i++),
						result.getString(i++));
				genitori.add(genitore);
				genitore = new Genitore(result.getString(i++),
						result.getString(i++),
						result.getString(i++),
						result.getString(i++));
				genitori.add(genitore);
				alunno.setGenitori(genitori);
				alunno.setOreLerzione(result.getString(i++));
				alunno.setCognome(result.getString(i++));
				alunno.setNome(result.getString(i++));
				alunno.setTipoCandidato(result.getString(i++));
				alunno.setAmmesso(result.getString(i++));
				alunno.setVotoAmmissione(result.getString(i++));
				alunno.setVotoLordetix(result.getString(i++));
				// getInt turns a NULL score into 0, as in the list readers.
				alunno.setPunteggioItaliano(result.getInt(i++));
				alunno.setPunteggioMatematica(result.getInt(i++));
				alunno.setTempoAggiuntivoItaliano(result.getString(i++));
				alunno.setTempoAggiuntivoMatematica(result.getString(i++));
				alunno.setVotoProvaEsameItaliano(result.getString(i++));
				alunno.setVotoProvaEsameMatematica(result.getString(i++));
				alunno.setVotoProvaEsameLingua(result.getString(i++));				
			}
			return alunno;
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Errore nel recuperare gli alunni dal DB");
		}catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			// Both prepared statements are closed here, whether the read succeeded or failed.
			connMgr.closeStatements(stat, stat_punteggi);
		}
	}

	/**
	 * Deletes every pupil of a class together with their exam results, exam rows, exam context and
	 * context.
	 */
	@Override
	public void cleanAlunniDelleClasse(int idClasse) throws AlunnoDaoException {
		Connection conn = null;
		PreparedStatement stat_alunno = null;
		PreparedStatement stat_contesto = null;
		PreparedStatement stat_contesto_esame = null;
		PreparedStatement stat_voto_esame = null;
		PreparedStatement stat_esito_prova = null;
		try {
			conn = this.connMgr.getConnection();
			// Each dependent delete picks its rows through a subselect on ALUNNO.CLASSE. So the
			// ALUNNO rows must still exist while these four run, and ALUNNO is deleted last.
			stat_esito_prova = conn.prepareStatement("delete from ESITO_PROVA where ESITO_PROVA.ALUNNO "
					+ "in (select ALUNNO.ID from ALUNNO where ALUNNO.CLASSE=?);");
			stat_voto_esame = conn.prepareStatement("delete from ESAME_ALUNNO where ESAME_ALUNNO.ALUNNO "
					+ "in (select ALUNNO.ID from ALUNNO where ALUNNO.CLASSE=?);");			
			stat_contesto_esame = conn.prepareStatement("delete from CONTESTO_ESAME where CONTESTO_ESAME.ALUNNO "
								+ "in (select ALUNNO.ID from ALUNNO where ALUNNO.CLASSE=?);");
			stat_contesto = conn.prepareStatement("delete from CONTESTO where CONTESTO.ALUNNO "
								+ "in (select ALUNNO.ID from ALUNNO where ALUNNO.CLASSE=?);");
			stat_alunno = conn.prepareStatement("delete from ALUNNO where ALUNNO.CLASSE=?;");
			stat_esito_prova.setInt(1, idClasse);
			stat_voto_esame.setInt(1, idClasse);
			stat_contesto_esame.setInt(1, idClasse);
			stat_contesto.setInt(1, idClasse);
			stat_alunno.setInt(1, idClasse);
			// The execution order follows the dependencies: ESITO_PROVA, ESAME_ALUNNO,
			// CONTESTO_ESAME and CONTESTO first, then ALUNNO. No child row is left pointing at a
			// deleted pupil.
			stat_esito_prova.execute();
			stat_voto_esame.execute();
			stat_contesto_esame.execute();
			stat_contesto.execute();
			stat_alunno.execute();
			conn.commit();
		} catch (SQLException e) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			// On SQLException the connection is rolled back and set back to auto-commit with
			// READ_COMMITTED, the same settings the other writers restore.
			connMgr.rollBack(conn);
			try {
				conn.setAutoCommit(true);
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			} catch (Exception ec) {
				Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ec);
			}
			throw new AlunnoDaoException("Errore nel eliminare gli alunni dal DB");
		} catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			connMgr.rollBack(conn);
			throw new AlunnoDaoException("Errore nel eliminare gli alunni dal DB");
		} finally {
			connMgr.closeStatements(stat_esito_prova, stat_voto_esame, stat_contesto_esame, stat_contesto, stat_alunno);
		}
	}

	/**
	 * Reports whether a pupil has at least one RISPOSTA_ITEM row.
	 */
	@Override
	public boolean ciSonoRisposteDellAlunno(int idAlunno) throws AlunnoDaoException {
		Connection conn = null;
		PreparedStatement stat_alunno = null;
		ResultSet resultSet = null;
		int result = 0;
		try {
			conn = this.connMgr.getConnection();
			// count(1) always returns exactly one row, so the row check below only guards the
			// read, and a pupil with no answers yields 0.
			stat_alunno = conn.prepareStatement("select count(1) from RISPOSTA_ITEM where ALUNNO=?;");
			stat_alunno.setInt(1, idAlunno);
			stat_alunno.execute();
			resultSet = stat_alunno.getResultSet();
			if(resultSet.next()) {
				result =  resultSet.getInt(1);
			}
		}catch(SQLException e){
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			throw new AlunnoDaoException("Impossibile eseguire l'perazione");
		} catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException("Impossibile eseguire l'perazione");
		} finally {
			connMgr.closeStatements(stat_alunno);
		}
		// Returned after finally. Any count above 0, such as 1 or 40, gives true.
		return result>0;
	}

	/**
	 * Sets CONTESTO_ESAME.TIPO_CANDIDATO to 2 for every pupil of the class in one update.
	 */
	@Override
	public void setAlunniEsaminatiEsterni(int idClasse) throws AlunnoDaoException {
		Connection conn = null;
		PreparedStatement stat_alunno = null;
		try {
			conn = this.connMgr.getConnection();
			// The join with CLASSE selects the same pupils as ALUNNO.CLASSE = ? would. Pupils with
			// no CONTESTO_ESAME row are untouched, and the update count is not checked.
			stat_alunno =
					conn.prepareStatement("update CONTESTO_ESAME set TIPO_CANDIDATO=2 where ALUNNO in("
							+ "select ALUNNO.ID from alunno join CLASSE on ALUNNO.CLASSE=CLASSE.ID "
							+ "where CLASSE.ID=?);");
			stat_alunno.setInt(1, idClasse);
			stat_alunno.execute();
		}catch(SQLException e){
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, e);
			// Unlike most methods here, the SQLException's own message is passed to the caller
			// rather than a fixed text.
			throw new AlunnoDaoException(e.getMessage());
		} catch (ConnectionException ex) {
			Logger.getLogger(AlunnoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
			throw new AlunnoDaoException(ex.getMessage());
		} finally {
			connMgr.closeStatements(stat_alunno);
		}
	}
}
