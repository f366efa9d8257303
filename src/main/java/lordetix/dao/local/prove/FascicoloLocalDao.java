/*
 * Reads fascicoli from the database through JDBC prepared statements, using the ConnectionMgr
 * instance that the constructor stores in the inherited connMgr field. Each method follows the
 * same path: get a connection, bind the integer parameters, turn each ResultSet row into a bean,
 * and close the statement in finally. SQL errors are logged and rethrown as FascicoloDaoException
 * with a fixed message, while a ConnectionException keeps its own message.
 * getFascicoliByAlunnoValutato does the most work: one ordered join groups a student's answered
 * items into one FascicoloCompilato per strumento.
 */
package lordetix.dao.local.prove;

import lordetix.beans.prove.Fascicolo;
import lordetix.beans.prove.FascicoloCompilato;
import lordetix.beans.prove.ItemRisposto;
import lordetix.beans.prove.Strumento;
import lordetix.dao.interfaces.prove.IFascicoloDao;
import lordetix.eccezioni.dao.prove.FascicoloDaoException;
import lordetix.eccezioni.utils.db.ConnectionException;
import lordetix.utils.db.ConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FascicoloLocalDao extends AbstractLocalDao implements IFascicoloDao{

    /**
     * Every query method reads connMgr, so it must be set here; a ClassNotFoundException from
     * getIstance is logged and rethrown as the DAO's own checked exception.
     */
    public FascicoloLocalDao() throws FascicoloDaoException {
        try {
            connMgr = ConnectionMgr.getIstance();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(FascicoloLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new FascicoloDaoException(ex.getMessage());
        }
    }

    @Override
    public List<Fascicolo> getFascicoliByStrumento(int provaId) throws FascicoloDaoException {
        List<Fascicolo> fascicoli = new LinkedList<>();
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        Fascicolo nextFascicolo = null;
        try {
            conn = connMgr.getConnection();
            stat = conn.prepareStatement("SELECT CODICE, SEQUENZIALE, DOMANDA FROM FASCICOLO WHERE  STRUMENTO=? order by SEQUENZIALE;");
            stat.setInt(1, provaId);
            stat.execute();
            result = stat.getResultSet();

            while (result.next()) {
                // This query selects from one table, so the plain column labels are enough to read
                // each field.
                nextFascicolo = new Fascicolo(result.getString("CODICE"), result.getInt("SEQUENZIALE"), result.getString("DOMANDA"));
                fascicoli.add(nextFascicolo);
            }
            return fascicoli;
        } catch (SQLException e) {
            Logger.getLogger(FascicoloLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new FascicoloDaoException("Errore nel recuperare i Fascicoli dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(FascicoloLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new FascicoloDaoException(ex.getMessage());
        } finally {
            // Only the statement goes to closeStatements; nothing here closes the connection
            // obtained above.
            connMgr.closeStatements(stat);
        }

    }

    @Override
    public Fascicolo getFascicoloByStrumentoAndAlunno(int idStrumento, int idAlunno, boolean isQuestionario) throws FascicoloDaoException {
        Fascicolo fascicolo = null;
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        try {
            conn = connMgr.getConnection();
            if (isQuestionario) {
                // Both queries select the same four FASCICOLO columns, so the binding and reading
                // code after the if serves either branch.
                stat = conn.prepareStatement("select distinct FASCICOLO.STRUMENTO, FASCICOLO.SEQUENZIALE, FASCICOLO.CODICE, FASCICOLO.DOMANDA \n"
                        + "from FASCICOLO \n"
                        + "join COMPILA_QUESTIONARIO on FASCICOLO.STRUMENTO=COMPILA_QUESTIONARIO.STRUMENTO AND FASCICOLO.SEQUENZIALE=COMPILA_QUESTIONARIO.FASCICOLO\n"
                        + "where FASCICOLO.STRUMENTO=? AND COMPILA_QUESTIONARIO.ALUNNO=? ;");
            } else {
                stat = conn.prepareStatement("select distinct FASCICOLO.STRUMENTO, FASCICOLO.SEQUENZIALE, FASCICOLO.CODICE, FASCICOLO.DOMANDA \n"
                    + "from FASCICOLO \n"
                    + "	join SVOLGE_PROVA on FASCICOLO.STRUMENTO=SVOLGE_PROVA.STRUMENTO AND FASCICOLO.SEQUENZIALE=SVOLGE_PROVA.FASCICOLO\n"
                    + "where FASCICOLO.STRUMENTO=? AND SVOLGE_PROVA.ALUNNO=? ;");
            }
            
            // Both queries bind the strumento id first and the student id second, so this order
            // must match the placeholders in whichever statement was prepared.
            stat.setInt(1, idStrumento);
            stat.setInt(2, idAlunno);

            stat.execute();
            result = stat.getResultSet();

            // Only the first row is read. The queries have no ORDER BY, so if several fascicoli
            // match, the database decides which one is returned.
            if (result.next()) {
                fascicolo = new Fascicolo(result.getString("FASCICOLO.CODICE"), result.getInt("FASCICOLO.SEQUENZIALE"), result.getString("FASCICOLO.DOMANDA"));
            }
            return fascicolo;
        } catch (SQLException e) {
            Logger.getLogger(FascicoloLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new FascicoloDaoException("Errore nel recuperare il Fascicolo dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(FascicoloLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new FascicoloDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public List<FascicoloCompilato> getFascicoliByAlunnoValutato(int idAlunno) throws FascicoloDaoException {
        List<ItemRisposto> items = null;
        List<FascicoloCompilato> fascicoli = new LinkedList<>();
        Strumento strumento;
        ItemRisposto item = null;
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;

        // Holds the STRUMENTO id of the group being filled; a row whose id differs from it opens a
        // new group.
        int prova = 0;
        try {
            conn = connMgr.getConnection();
            // Each row is one answer by the student to one item, joined out to the item's type,
            // fascicolo, strumento and materia. Because these are inner joins, an answer whose
            // item lacks any of those rows does not appear.
            stat = conn.prepareStatement("select distinct RISPOSTA_ITEM.ALUNNO, RISPOSTA_ITEM.ITEM, RISPOSTA_ITEM.RISPOSTA,\n"
                    + "			 ITEM.POSIZIONE, ITEM.ETICHETTA, ITEM.CODICE_FORTE,\n"
                    + "			 ITEM.FASCICOLO, FASCICOLO.DOMANDA, FASCICOLO.CODICE,\n"
                    + "			 ITEM.ALTERNATIVE_DI_RISPOSTA, ITEM.RISPOSTA_CORRETTA, ITEM.GRUPPO,\n"
                    + "                  TIPO_DOMANDA.NOME,\n"
                    + "			 FASCICOLO.STRUMENTO, STRUMENTO.PROGETTO, MATERIA.NOME, STRUMENTO.ANNO, STRUMENTO.LIVELLO, STRUMENTO.TIPO\n"
                    + "                        \n"
                    + "	from 	RISPOSTA_ITEM \n"
                    + "          join ALUNNO on ALUNNO.ID = RISPOSTA_ITEM.ALUNNO\n"
                    + "          join ITEM on ITEM.ID = RISPOSTA_ITEM.ITEM\n"
                    + "          join TIPO_DOMANDA on ITEM.TIPO_DOMANDA=TIPO_DOMANDA.CODICE\n"
                    + "          join FASCICOLO on FASCICOLO.STRUMENTO = ITEM.STRUMENTO and FASCICOLO.SEQUENZIALE=ITEM.FASCICOLO\n"
                    + "          join STRUMENTO on STRUMENTO.ID = FASCICOLO.STRUMENTO\n"
                    + "          join MATERIA on MATERIA.CODICE = STRUMENTO.MATERIA \n"
                    + "                        \n"
                    + "where ALUNNO.ID=?\n"
                    + "order by  MATERIA.NOME, STRUMENTO.TIPO,FASCICOLO.STRUMENTO,ITEM.POSIZIONE;");
         
            stat.setInt(1, idAlunno);
            stat.execute();
            result = stat.getResultSet();

            while (result.next()) {
                // A new group starts only when STRUMENTO changes from the previous row. Items of
                // different FASCICOLO values within one strumento therefore share a group. The
                // query sorts by STRUMENTO before POSIZIONE, so a strumento's rows come together.
                if (prova != result.getInt("FASCICOlO.STRUMENTO")) {
                    // The Strumento and fascicolo fields of a group are taken from the first row
                    // of that group only.
                    strumento = new Strumento(result.getInt("FASCICOLO.STRUMENTO"), result.getString("STRUMENTO.PROGETTO"), result.getString("STRUMENTO.ANNO"), result.getString("MATERIA.NOME"), result.getInt("STRUMENTO.LIVELLO"), result.getString("STRUMENTO.TIPO"));
                    // The items passed here are the previous group's list (null for the first
                    // group), so the next two lines replace them before any item is added.
                    FascicoloCompilato fascicolo = new FascicoloCompilato(strumento, result.getString("FASCICOLO.CODICE"), result.getInt("ITEM.FASCICOLO"), result.getString("FASCICOLO.DOMANDA"), items);
                    // A fresh list is created and set on the new group before the item below is
                    // added, so this row and the rest of the strumento go into this group. For
                    // example, rows with strumento 5, 5 and 7 give two groups: the first holds two
                    // items and the second holds one.
                    items = new LinkedList<ItemRisposto>();
                    fascicolo.setItemsConRisposte(items);
                    fascicoli.add(fascicolo);
                    prova = result.getInt("FASCICOlO.STRUMENTO");
                }
                List<String> risposte = new LinkedList<>();

                String risposteString = result.getString("ITEM.ALTERNATIVE_DI_RISPOSTA");
                // The alternatives are stored as one semicolon-separated string; "A;B;C" becomes
                // [A, B, C], and String.split drops trailing empty pieces, so "A;B;" gives [A, B].
                risposte.addAll(Arrays.asList(risposteString.split("\\;")));
                // Unlike Item, ItemRisposto also carries the student's answer from
                // RISPOSTA_ITEM.RISPOSTA, next to the item's correct answer.
                item = new ItemRisposto(result.getInt("RISPOSTA_ITEM.ITEM"), result.getInt("ITEM.POSIZIONE"), result.getString("ITEM.ETICHETTA"), result.getString("ITEM.CODICE_FORTE"), risposte, result.getString("ITEM.RISPOSTA_CORRETTA"), result.getString("RISPOSTA_ITEM.RISPOSTA"),result.getInt("ITEM.GRUPPO"),result.getString("TIPO_DOMANDA.NOME"));
                items.add(item);
            }
            return fascicoli;
        } catch (SQLException e) {
            Logger.getLogger(FascicoloLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new FascicoloDaoException("Errore nel recuperare i Fascicoli dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(FascicoloLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new FascicoloDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }
    
        
}
