/*
 * Reads and writes items and students' answers to them over JDBC, using the ConnectionMgr stored
 * in connMgr by the constructor. The read methods get their own connection, join ITEM with
 * TIPO_DOMANDA and, where needed, with RISPOSTA_ITEM, FASCICOLO, STRUMENTO and MATERIA, and turn
 * rows into Item or ItemRisposto beans. In those beans, the semicolon-separated alternatives
 * string becomes a list. salvaRisposteAlunnoItems instead runs on a connection the caller
 * supplies, so the caller controls its transaction. Every method closes its statement in finally
 * through connMgr and wraps SQL failures in ItemDaoException.
 */
package lordetix.dao.local.prove;

import lordetix.beans.prove.Item;
import lordetix.beans.prove.ItemRisposto;
import lordetix.dao.interfaces.prove.IItemDao;
import lordetix.eccezioni.dao.prove.ItemDaoException;
import lordetix.eccezioni.utils.db.ConnectionException;
import lordetix.utils.db.ConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ItemLocalDao extends AbstractLocalDao implements IItemDao {

    /**
     * connMgr must be set before any query method runs; a ClassNotFoundException from getIstance
     * is logged and rethrown as ItemDaoException.
     */
    public ItemLocalDao() throws ItemDaoException {
        try {
            connMgr = ConnectionMgr.getIstance();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new ItemDaoException(ex.getMessage());
        }
    }

    @Override
    public List<Item> getItemsByFascicolo(int idStrumento, int sequenzialeFascicolo) throws ItemDaoException {

        List<Item> items = new LinkedList<>();
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        Item nextItem = null;
        List<String> listaRisposteItem = null;
        try {
            conn = connMgr.getConnection();
            // The inner join with TIPO_DOMANDA means an item is returned only if its TIPO_DOMANDA
            // code has a matching row.
            stat = conn.prepareStatement("select ITEM.STRUMENTO, ITEM.FASCICOLO, ITEM.POSIZIONE,ITEM.ETICHETTA, ITEM.CODICE_FORTE, ITEM.ALTERNATIVE_DI_RISPOSTA, ITEM.ID, ITEM.RISPOSTA_CORRETTA, ITEM.GRUPPO, TIPO_DOMANDA.NOME\n"
                    + "            \tfrom ITEM join TIPO_DOMANDA on ITEM.TIPO_DOMANDA=TIPO_DOMANDA.CODICE\n"
                    + "            where ITEM.STRUMENTO=? AND ITEM.FASCICOLO=?\n"
                    + "            order by ITEM.POSIZIONE;");
            stat.setInt(1, idStrumento);
            stat.setInt(2, sequenzialeFascicolo);

            stat.execute();

            result = stat.getResultSet();

            while (result.next()) {
                // A new list per row keeps each Item from sharing its alternatives list with the
                // others.
                listaRisposteItem = new LinkedList<>();
                String stringRisposte = result.getString("ITEM.ALTERNATIVE_DI_RISPOSTA");
                // Splits on ';', so "Si;No" gives two alternatives, "Si" and "No".
                listaRisposteItem.addAll(Arrays.asList(stringRisposte.split("\\;")));
                nextItem = new Item(result.getInt("ITEM.ID"), result.getInt("ITEM.POSIZIONE"), result.getString("ITEM.ETICHETTA"), result.getString("ITEM.CODICE_FORTE"), listaRisposteItem, result.getString("ITEM.RISPOSTA_CORRETTA"),result.getInt("ITEM.GRUPPO"), result.getString("TIPO_DOMANDA.NOME"));

                items.add(nextItem);
            }
            return items;
        } catch (SQLException e) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ItemDaoException("Errore nel recuperare i Fascicoli dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new ItemDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public void salvaRisposteAlunnoItems(int idAlunno, List<ItemRisposto> itemsConRisposte, Connection conn) throws ItemDaoException {

        PreparedStatement stat = null;
        try {
            // One prepared statement is reused for every item; the three parameters are set again
            // on each pass before it runs.
            stat = conn.prepareStatement("insert into RISPOSTA_ITEM (ALUNNO, ITEM, RISPOSTA) values (?,?,?);");
            for (ItemRisposto item : itemsConRisposte) {
                stat.setInt(1, idAlunno);
                stat.setInt(2, item.getId());
                stat.setString(3, item.getRispostaScelta());
                // Each insert runs on its own as it is reached. If one fails, the inserts already
                // run stay on the caller's connection, and the caller's transaction handling
                // decides whether they persist.
                stat.execute();
            }

        } catch (SQLException e) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ItemDaoException("Errore nel salvare le risposte");
        } finally {
            // Only the statement is closed, so the caller's connection stays open for later work.
            connMgr.closeStatements(stat);
        }
        
    }

    @Override
    public void cancellaRisposteAlunno(int idAlunno, int idStrumento, boolean isProva, Connection conn) throws ItemDaoException {
        PreparedStatement stat = null;
        try {
            // The conn parameter is reassigned here, so the delete runs on the connection returned
            // by connMgr.
            conn = connMgr.getConnection();
            // The subquery collects the ids of all items belonging to the strumento, and only the
            // student's answers to those items are removed.
            stat = conn.prepareStatement("delete RISPOSTA_ITEM where ALUNNO=? and ITEM IN (SELECT ITEM.ID from ITEM WHERE STRUMENTO=?);");
            stat.setInt(1, idAlunno);
            stat.setInt(2, idStrumento);
            stat.execute();
        } catch (SQLException e) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ItemDaoException("Errore nel recuperare i Fascicoli dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new ItemDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public Map<Integer, String> getRisposteByStrumentoFascicoloAndAlunno(int idStrumento, int sequenzialeFascicolo, int idAlunno) throws ItemDaoException {
        Map<Integer, String> etichetteItemRisposte = null;
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        // The map is created before the try, so a successful query always returns a map, never
        // null.
        etichetteItemRisposte = new HashMap<Integer, String>();
        try {
            conn = connMgr.getConnection();
            stat = conn.prepareStatement("select ITEM.ID, ITEM.POSIZIONE, ITEM.ETICHETTA, RISPOSTA_ITEM.ALUNNO, RISPOSTA_ITEM.RISPOSTA\n"
                    + "from ITEM \n"
                    + "	join RISPOSTA_ITEM on ITEM.ID = RISPOSTA_ITEM.ITEM\n"
                    + "where ITEM.STRUMENTO=? AND ITEM.FASCICOLO=? AND RISPOSTA_ITEM.ALUNNO=?\n"
                    + "order by ITEM.POSIZIONE;");
            stat.setInt(1, idStrumento);
            stat.setInt(2, sequenzialeFascicolo);
            stat.setInt(3, idAlunno);

            stat.execute();

            result = stat.getResultSet();
            while (result.next()) {
                
                // Keys are item ids, so a second answer row for the same item replaces the first.
                // Since this is a HashMap, the ORDER BY in the query does not set the iteration
                // order.
                etichetteItemRisposte.put(result.getInt("ITEM.ID"), result.getString("RISPOSTA_ITEM.RISPOSTA"));
               
            }
            return etichetteItemRisposte;
        } catch (SQLException e) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ItemDaoException("Errore nel recuperare i Fascicoli dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new ItemDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }

    }

    @Override
    public List<Item> getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(int livello, String materia, String tipo, int sequenzialeFascicolo) throws ItemDaoException {
        List<Item> items = new LinkedList<Item>();
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        Item nextItem = null;
        List<String> listaRisposteItem = null;
        try {
            conn = connMgr.getConnection();

            // If several strumenti match the filters, their items are merged into one list ordered
            // only by POSIZIONE. The distinct keyword removes rows that are identical in all
            // selected columns.
            stat = conn.prepareStatement("select distinct ITEM.ID, ITEM.POSIZIONE, ITEM.ETICHETTA, ITEM.CODICE_FORTE, ITEM.ALTERNATIVE_DI_RISPOSTA, ITEM.RISPOSTA_CORRETTA, ITEM.GRUPPO, TIPO_DOMANDA.NOME\n"
                    + "	from 	ITEM\n"
                    + "		join FASCICOLO on ITEM.FASCICOLO = FASCICOLO.SEQUENZIALE and ITEM.STRUMENTO = FASCICOLO.STRUMENTO\n"
                    + "		join STRUMENTO on ITEM.STRUMENTO = STRUMENTO.ID\n"
                    + "		join MATERIA on MATERIA.CODICE = STRUMENTO.MATERIA\n"
                    + "         join TIPO_DOMANDA on ITEM.TIPO_DOMANDA=TIPO_DOMANDA.CODICE\n"
                    + "where STRUMENTO.LIVELLO=? and MATERIA.NOME = ? and STRUMENTO.TIPO = ? and FASCICOLO.SEQUENZIALE=?  \n"
                    + "order by ITEM.POSIZIONE;	");
            stat.setInt(1, livello);
            stat.setString(2, materia);
            stat.setString(3, tipo);
            stat.setInt(4, sequenzialeFascicolo);
            stat.execute();

            result = stat.getResultSet();

            while (result.next()) {
                String stringRisposte = result.getString("ITEM.ALTERNATIVE_DI_RISPOSTA");
                listaRisposteItem = new ArrayList<>();
                listaRisposteItem.addAll(Arrays.asList(stringRisposte.split("\\;")));
                nextItem = new Item(result.getInt("ITEM.ID"), result.getInt("ITEM.POSIZIONE"), result.getString("ITEM.ETICHETTA"), result.getString("ITEM.CODICE_FORTE"), listaRisposteItem, result.getString("ITEM.RISPOSTA_CORRETTA"), result.getInt("ITEM.GRUPPO"), result.getString("TIPO_DOMANDA.NOME"));
                items.add(nextItem);
            }
            return items;
        } catch (SQLException e) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ItemDaoException("Errore nel recuperare gli Items");
        } catch (ConnectionException ex) {
            Logger.getLogger(ItemLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new ItemDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public List<ItemRisposto> getItemsWithRisposteByStrumentoAndAlunno(int idStrumento, int idAlunno) throws ItemDaoException {
        List<ItemRisposto> items = new LinkedList<>();
        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        ItemRisposto nextItem = null;
        List<String> listaRisposteItem = null;
        boolean isProva = false;
        try {
            conn = connMgr.getConnection();
            // Ordering by FASCICOLO before POSIZIONE keeps the items of each fascicolo together,
            // in position order.
            stat = conn.prepareStatement("select ITEM.STRUMENTO, ITEM.FASCICOLO, ITEM.POSIZIONE,ITEM.ETICHETTA, ITEM.CODICE_FORTE, \n"
                    + "            ITEM.ALTERNATIVE_DI_RISPOSTA, ITEM.ID, ITEM.RISPOSTA_CORRETTA, ITEM.GRUPPO,\n"
                    + "            RISPOSTA_ITEM.RISPOSTA, TIPO_DOMANDA.NOME\n"
                    + "from ITEM \n"
                    + "join RISPOSTA_ITEM on ITEM.ID=RISPOSTA_ITEM.ITEM\n"
                    + "join TIPO_DOMANDA on ITEM.TIPO_DOMANDA=TIPO_DOMANDA.CODICE \n"
                    + "where ITEM.STRUMENTO=? AND RISPOSTA_ITEM.ALUNNO=?\n"
                    + "order by ITEM.STRUMENTO, ITEM.FASCICOLO, ITEM.POSIZIONE;");
            // The flag is set to true right after the statement is prepared, so each row is built
            // by the first branch of the if below.
            isProva = true;

            stat.setInt(1, idStrumento);
            stat.setInt(2, idAlunno);

            stat.execute();

            result = stat.getResultSet();

            while (result.next()) {

                listaRisposteItem = new LinkedList<>();
                if (isProva) {
                    String stringRisposte = result.getString("ITEM.ALTERNATIVE_DI_RISPOSTA");
                    listaRisposteItem.addAll(Arrays.asList(stringRisposte.split("\\;")));
                    // The student's answer comes from RISPOSTA_ITEM.RISPOSTA, and the item's type
                    // name comes from TIPO_DOMANDA.NOME.
                    nextItem = new ItemRisposto(result.getInt("ITEM.ID"), result.getInt("ITEM.POSIZIONE"), result.getString("ITEM.ETICHETTA"), result.getString("ITEM.CODICE_FORTE"), listaRisposteItem, result.getString("ITEM.RISPOSTA_CORRETTA"), result.getString("RISPOSTA_ITEM.RISPOSTA"), result.getInt("ITEM.GRUPPO"), result.getString("TIPO_DOMANDA.NOME"));
                } else {
                    String stringRisposte = result.getString("ITEM.ALTERNATIVE_DI_RISPOSTA");
                    listaRisposteItem.addAll(Arrays.asList(stringRisposte.split("\\;")));
                    nextItem = new ItemRisposto(result.getInt("ITEM.ID"), result.getInt("ITEM.POSIZIONE"), result.getString("ITEM.ETICHETTA"), "NA", listaRisposteItem, "NA",result.getString("ITEM.RISPOSTA"),0);
                }

                items.add(nextItem);
            }
            return items;
        } catch (SQLException e) {
            Logger.getLogger(ItemLocalDao.class
                    .getName()).log(Level.SEVERE, null, e);
            throw new ItemDaoException("Errore nel recuperare i Fascicoli dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ItemLocalDao.class
                    .getName()).log(Level.SEVERE, null, ex);
            throw new ItemDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }
}
