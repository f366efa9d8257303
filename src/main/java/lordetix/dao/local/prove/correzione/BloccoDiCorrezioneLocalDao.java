/*
 * Builds the correction structure for one student's answers to one instrument and booklet: a list
 * of blocks, each with its score ranges and groups, each group with its answered items. One
 * ordered result set is walked once, and a new group or block is opened when the group id or block
 * label changes. The range query is run again for each new block on the same connection. Lists are
 * handed to their parent object first and filled afterwards, so parents end up holding the items
 * added by later rows.
 */
package lordetix.dao.local.prove.correzione;

import lordetix.beans.prove.ItemRisposto;
import lordetix.beans.prove.correzione.BloccoDiCorrezione;
import lordetix.beans.prove.correzione.Gruppo;
import lordetix.beans.prove.correzione.Range;
import lordetix.dao.interfaces.prove.correzione.IBloccoDiCorrezioneDao;
import lordetix.eccezioni.prove.correzione.BloccoDiCorrezioneDaoException;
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

public class BloccoDiCorrezioneLocalDao extends AbstractLocalDao implements IBloccoDiCorrezioneDao {

    /**
     * Takes the shared connection manager; a missing driver class is logged and rethrown as
     * BloccoDiCorrezioneDaoException carrying the original message.
     */
    public BloccoDiCorrezioneLocalDao() throws BloccoDiCorrezioneDaoException {
        super();
        try {
            connMgr = ConnectionMgr.getIstance();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(BloccoDiCorrezioneLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new BloccoDiCorrezioneDaoException(ex.getMessage());
        }
    }

    /**
     * Returns an empty list when no rows match. SQL, driver or connection failures are logged and
     * turned into BloccoDiCorrezioneDaoException, and the finally block passes both statements to
     * connMgr.closeStatements on every path.
     */
    @Override
    public List<BloccoDiCorrezione> getBlocchiDiItemConRisposte(int idAlunno, int idProva, int sequenzialeFascicolo) throws BloccoDiCorrezioneDaoException{

        List<ItemRisposto> items = null;
        List<String> listaRispostePossibiliItem = null;
        List<Gruppo> gruppi = null;
        List<BloccoDiCorrezione> blocchi = null;

        Connection conn = null;
        PreparedStatement stat_blocco = null;
        PreparedStatement stat_range = null;
        ResultSet result_blocco = null;
        ResultSet result_range = null;
        try {
            conn = ConnectionMgr.getIstance().getConnection();
            stat_range = conn.prepareStatement(GET_RANGES_BY_BLOCCO);
            stat_blocco = conn.prepareStatement(GET_BLOCCHI_WITH_GRUPPI_AND_ITEMS);

            stat_blocco.setInt(1, idAlunno);
            stat_blocco.setInt(2, idProva);
            stat_blocco.setInt(3, sequenzialeFascicolo);

            stat_blocco.execute();
            result_blocco = stat_blocco.getResultSet();

            // -1 and the empty string mean nothing seen yet, so the first row opens both a group
            // and a block, as long as no real group id is -1 and no label is empty.
            String etichettaBlocco = "";
            int idGruppo = -1;
            blocchi = new LinkedList<BloccoDiCorrezione>();
            // Le righe sono ordinate per blocco e gruppo: un nuovo gruppo (o blocco) inizia quando cambia l'id
            while (result_blocco.next()) {
                // A block change is only checked when the group id changes. For example, rows
                // (A,1),(A,1),(A,2),(B,3) give block A with groups 1 and 2 and block B with group
                // 3, while the second row only adds an item to group 1.
                if (idGruppo != result_blocco.getInt("GRUPPO.ID")) {
                    idGruppo = result_blocco.getInt("GRUPPO.ID");
                    if (!etichettaBlocco.equals(result_blocco.getString("BLOCCO.ETICHETTA"))){
                        etichettaBlocco = result_blocco.getString("BLOCCO.ETICHETTA");
                        // This fresh list is given to the new block below, so every group added
                        // before the next label change lands in this block.
                        gruppi = new LinkedList<Gruppo>();
                        List<Range> ranges = new LinkedList<Range>();
                        // The single prepared range statement is reused, bound to this block label
                        // and the requested instrument.
                        stat_range.setString(1, etichettaBlocco);
                        stat_range.setInt(2, idProva);
                        stat_range.execute();
                        result_range = stat_range.getResultSet();
                        while (result_range.next()){
                            Range range = new Range(result_range.getInt("RANGE.RISPOSTE_MIN"), result_range.getInt("RANGE.RISPOSTE_MAX"), result_range.getInt("RANGE.PUNTEGGIO"));
                            ranges.add(range);
                        }

                        BloccoDiCorrezione blocco = new BloccoDiCorrezione(etichettaBlocco, result_blocco.getString("BLOCCO.DIFFICOLTA"), gruppi, ranges);
                        blocchi.add(blocco);
                    }
                    // Likewise, items is attached to the group now and filled by the following
                    // rows until the group id changes.
                    items = new LinkedList<ItemRisposto>();
                    Gruppo gruppo = new Gruppo(idGruppo, result_blocco.getFloat("METODO_DI_CORREZIONE.FATTORE_DI_CORREZIONE"), items);
                    gruppi.add(gruppo);
                }
                listaRispostePossibiliItem = new LinkedList<String>();
                int idItem = result_blocco.getInt("ITEM.ID");

                int posizioneItem = result_blocco.getInt("ITEM.POSIZIONE");
                String etichettaItem = result_blocco.getString("ITEM.ETICHETTA");
                String codiceForte = result_blocco.getString("ITEM.CODICE_FORTE");

                String stringRisposte = result_blocco.getString("ITEM.ALTERNATIVE_DI_RISPOSTA");
                // Possible answers are stored as one semicolon-separated string; split drops
                // trailing empty pieces, so "a;b;" gives [a, b].
                listaRispostePossibiliItem.addAll(Arrays.asList(stringRisposte.split("\\;")));

                String rispostaCorretta = result_blocco.getString("ITEM.RISPOSTA_CORRETTA");
                String rispostaScelta = result_blocco.getString("RISPOSTA_ITEM.RISPOSTA");

                String tipoDomanda = result_blocco.getString("TIPO_DOMANDA.NOME");

                // Each row yields one item, tagged with the group id that is current at that row.
                ItemRisposto item = new ItemRisposto(idItem, posizioneItem, etichettaItem, codiceForte, listaRispostePossibiliItem, rispostaCorretta, rispostaScelta, idGruppo, tipoDomanda);
                items.add(item);
            }
            return blocchi;

        } catch (SQLException e) {
            Logger.getLogger(BloccoDiCorrezioneLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new BloccoDiCorrezioneDaoException("Errore nel recuperare i blocchi di correzione (SQLException)");
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(BloccoDiCorrezioneLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new BloccoDiCorrezioneDaoException("Errore nel recuperare i blocchi di correzione (ClassNotFoundException)");
        } catch (ConnectionException ex) {
            Logger.getLogger(BloccoDiCorrezioneLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new BloccoDiCorrezioneDaoException("Errore nel recuperare i blocchi di correzione (ConnectionException)");
        } finally {
            connMgr.closeStatements(stat_blocco, stat_range);
        }
    }
}
