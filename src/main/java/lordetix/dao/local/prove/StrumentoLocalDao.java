/*
 * Reads test instruments (Strumento) and their booklets (Fascicolo) from a relational database
 * through JDBC, and stores each pupil's answers, scores and grade. Read methods take a connection
 * from the inherited connMgr, which the constructor sets. Each runs one prepared query and turns
 * every row into a Strumento; two of them also build Fascicolo objects linked back to their
 * Strumento. Write methods work on a Connection passed in by the caller, and most of them delete
 * the pupil's old rows before inserting new ones. SQL, connection and class-loading failures are
 * logged and rethrown as StrumentoDaoException, so callers handle only that type.
 */
package lordetix.dao.local.prove;

import lordetix.beans.prove.Fascicolo;
import lordetix.beans.prove.Strumento;
import lordetix.dao.interfaces.prove.IStrumentoDao;
import lordetix.eccezioni.dao.prove.StrumentoDaoException;
import lordetix.eccezioni.utils.db.ConnectionException;
import lordetix.utils.db.ConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StrumentoLocalDao extends AbstractLocalDao implements IStrumentoDao {

    public StrumentoLocalDao() throws StrumentoDaoException {
        super();
        try {
            // connMgr is only assigned here, so every query method depends on the constructor
            // having succeeded. A ClassNotFoundException from getIstance is logged and rethrown
            // with its message, and in that case no DAO object is created.
            connMgr = ConnectionMgr.getIstance();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new StrumentoDaoException(ex.getMessage());
        }
    }

    @Override
    public List<Strumento> getStrumentiByLivello(int livello) throws StrumentoDaoException {
        List<Strumento> strumenti = new LinkedList<>();
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        try {
            conn = connMgr.getConnection();
            stat = conn.prepareStatement("SELECT STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO \n"
                    + "	FROM STRUMENTO JOIN MATERIA ON STRUMENTO.MATERIA=MATERIA.CODICE WHERE STRUMENTO.LIVELLO=?;");
            stat.setInt(1, livello);
            stat.execute();
            result = stat.getResultSet();
            while (result.next()) {
                // Values are read by column label, so the constructor's argument order (id,
                // progetto, anno, materia, livello, tipo) does not have to match the SELECT, which
                // lists NOME before ANNO.
                Strumento nextStrumento = new Strumento(result.getInt("STRUMENTO.ID"), result.getString("STRUMENTO.PROGETTO"),
                        result.getString("STRUMENTO.ANNO"), result.getString("MATERIA.NOME"),
                        result.getInt("STRUMENTO.LIVELLO"), result.getString("STRUMENTO.TIPO"));
                strumenti.add(nextStrumento);
            }
            return strumenti;
        } catch (SQLException e) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new StrumentoDaoException("Errore nel recuperare le Prove dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new StrumentoDaoException(ex.getMessage());
        } finally {
            // Under JDBC, closing the statement also closes its ResultSet, which is why result is
            // never closed on its own. The connection itself is handled only through connMgr.
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public Strumento getStrumento(String progetto, String anno, String materia, int livello, String tipo) throws StrumentoDaoException {
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        Strumento prova = null;
        try {
            conn = connMgr.getConnection();
            stat = conn.prepareStatement("SELECT STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO\n"
                    + "FROM STRUMENTO JOIN MATERIA ON STRUMENTO.MATERIA=MATERIA.CODICE JOIN TIPO_STRUMENTO ON STRUMENTO.TIPO=TIPO_STRUMENTO.NOME\n"
                    + "WHERE STRUMENTO.PROGETTO = ? AND\n"
                    + "MATERIA.NOME = ? AND\n"
                    + "STRUMENTO.ANNO = ? AND\n"
                    + "STRUMENTO.LIVELLO = ? AND\n"
                    + "STRUMENTO.TIPO = ? ");

            // Placeholders follow the WHERE clause order (progetto, materia, anno), not the
            // parameter list. So anno, the second argument, is bound to index 3 and materia to
            // index 2.
            stat.setString(1, progetto);
            stat.setString(2, materia);
            stat.setString(3, anno);
            stat.setInt(4, livello);
            stat.setString(5, tipo);

            stat.execute();

            result = stat.getResultSet();

            if (result.next()) {
                prova = new Strumento(result.getInt("STRUMENTO.ID"), result.getString("STRUMENTO.PROGETTO"),
                        result.getString("STRUMENTO.ANNO"), result.getString("MATERIA.NOME"),
                        result.getInt("STRUMENTO.LIVELLO"), result.getString("STRUMENTO.TIPO"));
            }
            return prova;
        } catch (SQLException e) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new StrumentoDaoException("Errore nel recuperare la Strumento dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new StrumentoDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public List<Strumento> getStrumentiWithFascicoli() throws StrumentoDaoException {
        List<Strumento> strumenti = new LinkedList<>();
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        Strumento nextStrumento = null;
        Fascicolo nextFascicolo = null;
        List<Fascicolo> fascicoli = null;

        try {
            conn = connMgr.getConnection();
            // The ORDER BY on STRUMENTO.ID is what makes the grouping below work: it keeps all
            // rows of one strumento next to each other, so a change of ID means a new strumento.
            // Ordering by SEQUENZIALE second keeps each list in booklet order.
            stat = conn.prepareStatement("select STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO, FASCICOLO.SEQUENZIALE, FASCICOLO.DOMANDA, FASCICOLO.CODICE \n"
                    + "FROM FASCICOLO join STRUMENTO on FASCICOLO.STRUMENTO = STRUMENTO.ID join MATERIA ON STRUMENTO.MATERIA=MATERIA.CODICE\n"
                    + "order by STRUMENTO.ID, FASCICOLO.SEQUENZIALE;");
            stat.execute();
            result = stat.getResultSet();

            // Controllo per tenere la prova solo una volta. Sfrutto il
            // ID strumento che è univoco!
            int provaId = 0;
            while (result.next()) {
                // Example: rows with IDs 5, 5, 7. The first row creates strumento 5 and its list.
                // The second row only adds a fascicolo to that same list. The third row creates
                // strumento 7. nextStrumento and fascicoli carry over between iterations for
                // exactly this reason.
                if (provaId != result.getInt("STRUMENTO.ID")) {
                    nextStrumento = new Strumento(result.getInt("STRUMENTO.ID"),
                            result.getString("STRUMENTO.PROGETTO"), result.getString("STRUMENTO.ANNO"),
                            result.getString("MATERIA.NOME"), result.getInt("STRUMENTO.LIVELLO"),
                            result.getString("STRUMENTO.TIPO"));

                    strumenti.add(nextStrumento);

                    // Creo una nuova collezione
                    fascicoli = new LinkedList<>();
                    // The list is attached before it is filled, so fascicoli added on later rows
                    // show up in the strumento without setting it again.
                    nextStrumento.setFascicoli(fascicoli);

                    // Ultimo strumento aggiunto
                    provaId = result.getInt("STRUMENTO.ID");
                }
                // Nel caso in cui lo strumento fosse lo stesso toccherà controllare
                // se ci sono più fascicoli
                nextFascicolo = new Fascicolo(result.getString("FASCICOLO.CODICE"),
                        result.getInt("FASCICOLO.SEQUENZIALE"), result.getString("FASCICOLO.DOMANDA"));
                // Each fascicolo points back to its owner, so a caller can go from strumento to
                // fascicolo and back.
                nextFascicolo.setStrumento(nextStrumento);

                fascicoli.add(nextFascicolo);
            }

            return strumenti;
        } catch (SQLException e) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new StrumentoDaoException("Errore nel recuperare le Prove dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new StrumentoDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public List<Strumento> getAllStrumenti() throws StrumentoDaoException {
        List<Strumento> strumenti = new LinkedList<>();
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        Strumento nextStrumento = null;

        try {
            conn = connMgr.getConnection();
            stat = conn.prepareStatement("select STRUMENTO.ID, STRUMENTO.PROGETTO, STRUMENTO.ANNO, MATERIA.NOME, STRUMENTO.LIVELLO, STRUMENTO.TIPO\n"
                    + "from STRUMENTO join MATERIA on STRUMENTO.MATERIA=MATERIA.CODICE\n"
                    + "ORDER BY PROGETTO, ANNO, LIVELLO, MATERIA.NOME;");
            stat.execute();
            result = stat.getResultSet();

            while (result.next()) {
                nextStrumento = new Strumento(result.getInt("STRUMENTO.ID"),
                        result.getString("STRUMENTO.PROGETTO"), result.getString("STRUMENTO.ANNO"),
                        result.getString("MATERIA.NOME"), result.getInt("STRUMENTO.LIVELLO"),
                        result.getString("STRUMENTO.TIPO"));

                strumenti.add(nextStrumento);
            }
            return strumenti;
        } catch (SQLException e) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new StrumentoDaoException("Errore nel recuperare le Prove dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new StrumentoDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public Strumento getStrumentoByProgettoMateriaLivelloTipoWithFascicoli(String progetto, String materia, int livello, String tipo) throws StrumentoDaoException {
        Strumento prova = null;
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        try {
            conn = connMgr.getConnection();
            // anno is not filtered, so rows are sorted by ID and only the first strumento's are
            // read. The inner join makes the result null both when no strumento matches and when
            // the match has no fascicoli.
            stat = conn.prepareStatement("select STRUMENTO.ID, STRUMENTO.PROGETTO, STRUMENTO.ANNO, MATERIA.NOME, STRUMENTO.LIVELLO, STRUMENTO.TIPO, FASCICOLO.SEQUENZIALE, FASCICOLO.DOMANDA, FASCICOLO.CODICE\n"
                    + "from STRUMENTO JOIN FASCICOLO on STRUMENTO.ID = FASCICOLO.STRUMENTO join MATERIA on MATERIA.CODICE=STRUMENTO.MATERIA\n"
                    + "where STRUMENTO.PROGETTO=? and MATERIA.NOME=? and STRUMENTO.LIVELLO=? and STRUMENTO.TIPO=?\n"
                    + "order BY STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.LIVELLO, STRUMENTO.ID, FASCICOlO.SEQUENZIALE;");

            stat.setString(1, progetto);
            stat.setString(2, materia);
            stat.setInt(3, livello);
            stat.setString(4, tipo);

            stat.execute();

            result = stat.getResultSet();
            if (result.next()) {
                prova = new Strumento(result.getInt("STRUMENTO.ID"),
                        result.getString("STRUMENTO.PROGETTO"), result.getString("STRUMENTO.ANNO"),
                        result.getString("MATERIA.NOME"),
                        result.getInt("STRUMENTO.LIVELLO"), result.getString("STRUMENTO.TIPO"));

                // Il primo fascicolo
                Fascicolo fascicolo = new Fascicolo(result.getString("FASCICOLO.CODICE"),
                        result.getInt("FASCICOLO.SEQUENZIALE"), result.getString("FASCICOLO.DOMANDA"));
                fascicolo.setStrumento(prova);

                // List di fascicoli
                List<Fascicolo> fascicoli = new LinkedList<>();
                fascicoli.add(fascicolo);
                // The list is attached before the loop runs, so the fascicoli the loop adds also
                // end up in prova.
                prova.setFascicoli(fascicoli);

                // The remaining rows of the first strumento are added to its list, in SEQUENZIALE
                // order; those of a strumento of another anno are left out.
                while (result.next() && result.getInt("STRUMENTO.ID") == prova.getId()) {
                    // result.next() is checked before getInt, so no column is read past the last
                    // row. The loop stops at the first row with another ID, and that row is read
                    // but not used.
                    fascicolo = new Fascicolo(result.getString("FASCICOLO.CODICE"),
                            result.getInt("FASCICOLO.SEQUENZIALE"), result.getString("FASCICOLO.DOMANDA"));
                    fascicolo.setStrumento(prova);

                    fascicoli.add(fascicolo);
                }
            }
            return prova;
        } catch (SQLException e) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new StrumentoDaoException("Errore nel recuperare la Strumento dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new StrumentoDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public void strumentoCompilatoDallAlunno(int idAlunno, int idStrumento, int sequenzialeFascicolo, boolean isQuestionario, String valore, Connection conn) throws StrumentoDaoException {
        PreparedStatement stat_delete = null;
        PreparedStatement stat_salva = null;
        try {
            try {
                // All'inizio cancello il contenuto dal DB
                if (isQuestionario) {
                    stat_delete = conn.prepareStatement("delete from COMPILA_QUESTIONARIO where ALUNNO=? AND STRUMENTO=?;");
                    // Salva
                    stat_salva = conn.prepareStatement("insert into COMPILA_QUESTIONARIO(ALUNNO,STRUMENTO,FASCICOLO,VALORE) values (?,?,?,?);");
                } else {
                    stat_delete = conn.prepareStatement("delete from SVOLGE_PROVA where ALUNNO=? AND STRUMENTO=?;");
                    // Salva
                    stat_salva = conn.prepareStatement("insert into SVOLGE_PROVA(ALUNNO,STRUMENTO,FASCICOLO,VALORE) values (?,?,?,?);");
                }

                stat_delete.setInt(1, idAlunno);
                stat_delete.setInt(2, idStrumento);
                // Cancella il tutto
                stat_delete.execute();

                stat_salva.setInt(1, idAlunno);
                stat_salva.setInt(2, idStrumento);

                // A sequenziale of zero or less is stored as SQL NULL. For example, 0 or -1
                // becomes NULL, while 2 is stored as 2.
                if (sequenzialeFascicolo <= 0) {
                    stat_salva.setNull(3, Types.INTEGER);
                } else {
                    stat_salva.setInt(3, sequenzialeFascicolo);
                }

                stat_salva.setString(4, valore);
                stat_salva.execute();

            } catch (SQLException e) {
                Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
                throw new StrumentoDaoException("Errore nel salvare l'informazione");
            }
        } finally {
            // Only the statements are closed here; conn belongs to the caller and stays open.
            connMgr.closeStatements(stat_delete, stat_salva);
        }

    }

    @Override
    public void salvaPunteggioDellAlunnoPerLaProva(int idAlunno, int idStrumento, int punteggioStrumento, String tempoExtra, Connection conn) throws StrumentoDaoException {
        PreparedStatement stat_cancella_punteggio = null;
        PreparedStatement stat_salva_punteggio = null;

        try {
            try {
                stat_cancella_punteggio = conn.prepareStatement
                        ("delete from ESITO_PROVA where ESITO_PROVA.ALUNNO=? AND ESITO_PROVA.STRUMENTO=?;");

                stat_salva_punteggio = conn.prepareStatement("insert into ESITO_PROVA(ALUNNO,STRUMENTO,VALORE,TEMPO_AGGIUNTIVO ) values (?,?,?,"
                        + "select TEMPO_AGGIUNTIVO.ID from TEMPO_AGGIUNTIVO where TEMPO_AGGIUNTIVO.VALORE=?);");

                // Cancellazione esito prova
                stat_cancella_punteggio.setInt(1, idAlunno);
                stat_cancella_punteggio.setInt(2, idStrumento);

                stat_salva_punteggio.setInt(1, idAlunno);
                stat_salva_punteggio.setInt(2, idStrumento);
                stat_salva_punteggio.setInt(3, punteggioStrumento);
                stat_salva_punteggio.setString(4, tempoExtra);

                // The delete must run before the insert, or the delete would also remove the new
                // row. Binding both statements earlier has no effect on this order. If the insert
                // fails after the delete, the old row is gone unless the caller rolls back its
                // connection.
                stat_cancella_punteggio.execute();
                stat_salva_punteggio.execute();

            } catch (SQLException e) {
                Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
                throw new StrumentoDaoException("Errore nel salvare l'esito della prova nel DB");
            }
        } finally {
            connMgr.closeStatements(stat_cancella_punteggio, stat_salva_punteggio);
        }
    }

    @Override
    public Map<String, Integer> getPunteggiProve(int idAlunno, Connection conn) throws StrumentoDaoException {
        Map<String, Integer> punteggi = new HashMap<>();
        ResultSet result = null;
        PreparedStatement stat = null;
        try {
            try {
                stat = conn.prepareStatement("select STRUMENTO.ID, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO,\n"
                        + "	  ESITO_PROVA.VALORE\n"
                        + "from STRUMENTO join ESITO_PROVA on STRUMENTO.ID = ESITO_PROVA.STRUMENTO\n"
                        + "           join MATERIA on MATERIA.CODICE =  STRUMENTO.MATERIA\n"
                        + "where ESITO_PROVA.ALUNNO = ?;");
                stat.setInt(1, idAlunno);

                stat.execute();

                result = stat.getResultSet();
                while (result.next()) {
                    String materia = result.getString("MATERIA.NOME");
                    int punteggio = result.getInt("ESITO_PROVA.VALORE");
                    // Solo Italiano e Matematica vengono raccolti
                    if (materia.equals("Italiano")) {
                        punteggi.put(materia, punteggio);
                    } else if (materia.equals("Matematica")) {
                        punteggi.put(materia, punteggio);
                    }
                }
                return punteggi;
            } catch (SQLException e) {
                Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
                throw new StrumentoDaoException("Errore nel recuperare i Bocchi di correzione!");
            }
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public void salvaVotoLordetixAlunno(int idAlunno, String voto, Connection conn) throws StrumentoDaoException {
        PreparedStatement stat_salva = null;

        try {
            try {
                stat_salva = conn.prepareStatement("update ESAME_ALUNNO set VOTO_LORDETIX=\n"
                        + "(select VOTO_ESAME.ID from VOTO_ESAME where VOTO_ESAME.VALORE= ?) \n"
                        + " where ALUNNO=?;");
                stat_salva.setString(1, voto);
                stat_salva.setInt(2, idAlunno);
                stat_salva.execute();

            } catch (SQLException e) {
                Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
                throw new StrumentoDaoException("Errore nel recuperare la Strumento dal DB");
            }
        } finally {
            connMgr.closeStatements(stat_salva);
        }
    }

    @Override
    public void deleteEsitoProvaAlunno(int idAlunno, int idStrumento, Connection conn) throws StrumentoDaoException {
        PreparedStatement stat_cancella = null;
        PreparedStatement stat_crea_vuoto = null;

        try {
            try {
                stat_cancella = conn.prepareStatement("delete from ESITO_PROVA where ESITO_PROVA.ALUNNO=? AND ESITO_PROVA.STRUMENTO=?;");

                // Inizializzo con valore NULL il punteggio
                stat_crea_vuoto = conn.prepareStatement("insert into ESITO_PROVA (ALUNNO,STRUMENTO) values (?,?);");

                // Cancella il punteggio
                stat_cancella.setInt(1, idAlunno);
                stat_cancella.setInt(2, idStrumento);

                // Crea un punteggio pari nullo
                stat_crea_vuoto.setInt(1, idAlunno);
                stat_crea_vuoto.setInt(2, idStrumento);

                // Esegue tutte le operazioni
                stat_cancella.execute();
                stat_crea_vuoto.execute();
            } catch (SQLException e) {
                Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
                throw new StrumentoDaoException("Errore nel recuperare la Strumento dal DB");
            }
        } finally {
            connMgr.closeStatements(stat_cancella, stat_crea_vuoto);
        }
    }

    @Override
    public void setQuestionarioCompilato(int idAlunno, int idStrumento, String valore, Connection conn) throws StrumentoDaoException {
        PreparedStatement stat_cancella = null;
        PreparedStatement stat_salva = null;

        try {
            try {
                // Cancello il questionario
                stat_cancella = conn.prepareStatement("delete from COMPILA_QUESTIONARIO where ALUNNO=? AND STRUMENTO=?;");
                stat_cancella.setInt(1, idAlunno);
                stat_cancella.setInt(2, idStrumento);
                stat_cancella.executeUpdate();
                stat_cancella.execute();

                // Salvo il questionario
                stat_salva = conn.prepareStatement("insert into COMPILA_QUESTIONARIO(ALUNNO,STRUMENTO,FASCICOLO,VALORE) values (?,?,?,?);");
                stat_salva.setInt(1, idAlunno);
                stat_salva.setInt(2, idStrumento);
                stat_salva.setInt(3, 1);
                stat_salva.setString(4, valore);
                stat_salva.execute();
            } catch (SQLException e) {
                Logger.getLogger(StrumentoLocalDao.class.getName()).log(Level.SEVERE, null, e);
                throw new StrumentoDaoException("Errore nel recuperare il Questionario dal DB");
            }
        } finally {
            // Both statements are closed even when preparing the insert fails, because the finally
            // block runs in that case too. The caller's conn stays open.
            connMgr.closeStatements(stat_cancella, stat_salva);
        }
    }

}
