/*
 * Reads the plessi of an istituto from the local database and builds Plesso beans; one variant
 * also links their CorsoDiStudio and Classe objects both ways. Every method takes its Connection
 * from the shared connMgr, runs a query constant, maps the rows and closes only the statement in
 * finally, leaving the connection to connMgr. SQLException is logged and rethrown as
 * PlessoDaoException with a fixed message, while a ConnectionException keeps its own message.
 */
package lordetix.dao.local.scuole;

import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.CorsoDiStudio;
import lordetix.beans.scuole.Plesso;
import lordetix.dao.interfaces.scuole.IPlessoDao;
import lordetix.eccezioni.dao.scuole.PlessoDaoException;
import lordetix.eccezioni.utils.db.ConnectionException;
import lordetix.utils.db.ConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlessoLocalDao extends AbstractLocalDao implements IPlessoDao {

    public PlessoLocalDao() throws PlessoDaoException {
        try {
            // connMgr is an inherited field, and every query method relies on it being set here.
            connMgr = ConnectionMgr.getIstance();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(PlessoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            // Only the message survives into PlessoDaoException, so a dao without a connection
            // manager is never handed out.
            throw new PlessoDaoException(ex.getMessage());
        }
    }

    @Override
    public List<Plesso> getPlessiByIstituto(String istituto) throws PlessoDaoException {
        List<Plesso> plessi = new LinkedList<Plesso>();
        PreparedStatement stat = null;
        try {
            Connection conn = connMgr.getConnection();
            stat = conn.prepareStatement(GET_PLESSI_BY_ISTITUTO);
            stat.setString(1, istituto);
            ResultSet result = stat.executeQuery();
            while (result.next()) {
                // Column names here are unqualified, unlike the joined queries below that read
                // TABLE.COLUMN labels.
                plessi.add(new Plesso(result.getString("MECCANOGRAFICO"), result.getString("ISTITUTO"),
                        result.getInt("FORMAZIONE")));
            }
            return plessi;
        } catch (SQLException e) {
            Logger.getLogger(PlessoLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new PlessoDaoException("Errore nel recuperare i Plessi dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(PlessoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new PlessoDaoException(ex.getMessage());
        } finally {
            // Closing the statement also closes the ResultSet it produced, which is why result is
            // never closed by hand.
            connMgr.closeStatements(stat);
        }
    }

    /**
     * Rows come ordered by plesso, corso and classe, so a new plesso or corso starts wherever its
     * id changes. Each classe points to its corso and each corso to its plesso.
     */
    @Override
    public List<Plesso> getPlessiWithCorsiAndClassiBySvolgituraProve(String istituto) throws PlessoDaoException {
        List<Plesso> plessi = new LinkedList<Plesso>();
        Plesso plesso = null;
        CorsoDiStudio corso = null;
        PreparedStatement stat = null;
        try {
            Connection conn = connMgr.getConnection();
            stat = conn.prepareStatement(GET_PLESSI_CORSI_CLASSI_BY_SVOLGITURA_PROVE_BY_ISTITUTO);
            stat.setString(1, istituto);
            ResultSet result = stat.executeQuery();
            while (result.next()) {
                if (plesso == null || !plesso.getMeccanografico().equals(result.getString("PLESSO.MECCANOGRAFICO"))) {
                    plesso = new Plesso(result.getString("PLESSO.MECCANOGRAFICO"), result.getString("PLESSO.ISTITUTO"),
                            result.getInt("PLESSO.FORMAZIONE"), new LinkedList<CorsoDiStudio>());
                    plessi.add(plesso);
                    // Resetting corso makes a corso id that repeats under the next plesso still
                    // get a fresh object. For rows (P1, corso 10, classe a), (P1, 10, b), (P2, 10,
                    // c), P1 gets one corso 10 holding a and b, and P2 its own corso 10 holding c.
                    corso = null;
                }
                // Corso ids are compared as ints, so the check is by value; rows that were not
                // grouped would split one corso into several objects.
                if (corso == null || corso.getId() != result.getInt("CORSO_DI_STUDIO.ID")) {
                    corso = new CorsoDiStudio(result.getInt("CORSO_DI_STUDIO.ID"), result.getString("INDIRIZZO.NOME"),
                            result.getString("CORSO_DI_STUDIO.SEZIONE"), new LinkedList<Classe>());
                    corso.setPlesso(plesso);
                    plesso.getCorsi().add(corso);
                }
                Classe classe = new Classe(result.getInt("CLASSE.ID"), result.getString("CLASSE.CODICE"),
                        result.getInt("CLASSE.ANNO_DI_CORSO"), result.getInt("CLASSE.LIVELLO"));
                classe.setCorsoDiStudio(corso);
                // getCassi is the corso's own classi list, created empty when the corso was built,
                // so appending here fills the tree in place.
                corso.getCassi().add(classe);
            }
            return plessi;
        } catch (SQLException e) {
            Logger.getLogger(PlessoLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new PlessoDaoException("Errore nel recuperare i Plessi dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(PlessoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new PlessoDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    /**
     * The query runs once a corso. Each plesso found holds the corsi found for it, and each of
     * those corsi points back to it.
     */
    @Override
    public java.util.Collection<Plesso> getPlessiPopolatiConCorsiByIstitutoAndCorsi(String istituto,
            java.util.Collection<CorsoDiStudio> corsi) throws PlessoDaoException {
        Map<String, Plesso> plessi = new HashMap<String, Plesso>();
        PreparedStatement stat = null;
        try {
            Connection conn = connMgr.getConnection();
            // One statement is prepared and reused for every corso, with both parameters set again
            // on each pass.
            stat = conn.prepareStatement(GET_PLESSI_BY_ISTITUTO_AND_CORSO);
            for (CorsoDiStudio corso : corsi) {
                stat.setString(1, istituto);
                stat.setInt(2, corso.getId());
                // Re-executing the statement closes the previous ResultSet, so the loop leaves
                // none open.
                ResultSet result = stat.executeQuery();
                while (result.next()) {
                    // The map keyed by MECCANOGRAFICO makes a plesso shared by several corsi
                    // appear once, collecting all of them.
                    Plesso plesso = plessi.get(result.getString("PLESSO.MECCANOGRAFICO"));
                    if (plesso == null) {
                        plesso = new Plesso(result.getString("PLESSO.MECCANOGRAFICO"), result.getString("PLESSO.ISTITUTO"),
                                result.getInt("PLESSO.FORMAZIONE"), new LinkedList<CorsoDiStudio>());
                        plessi.put(plesso.getMeccanografico(), plesso);
                    }
                    plesso.getCorsi().add(corso);
                    // The corso objects are the caller's own, so this changes the collection
                    // passed in: each corso found now points to its plesso, while corsi with no
                    // rows keep whatever plesso they had.
                    corso.setPlesso(plesso);
                }
            }
            // values() is a view of the HashMap, so the plessi come in no set order; an empty
            // corsi collection gives an empty result.
            return plessi.values();
        } catch (SQLException e) {
            Logger.getLogger(PlessoLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new PlessoDaoException("Errore nel recuperare i Plessi dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(PlessoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new PlessoDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public List<String> getAllIstituti() throws PlessoDaoException {
        List<String> istituti = new LinkedList<String>();
        PreparedStatement stat = null;
        try {
            Connection conn = connMgr.getConnection();
            stat = conn.prepareStatement(GET_ALL_ISTITUTI);
            ResultSet result = stat.executeQuery();
            while (result.next()) {
                // One string per row; any duplicates or order come from the query itself.
                istituti.add(result.getString("ISTITUTO"));
            }
            return istituti;
        } catch (SQLException e) {
            Logger.getLogger(PlessoLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new PlessoDaoException("Errore nel recuperare gli Istituti dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(PlessoLocalDao.class.getName()).log(Level.SEVERE, null, ex);
            throw new PlessoDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }
}
