/*
 * Reads courses of study (CORSO_DI_STUDIO) through JDBC, joining INDIRIZZO for its name and, in
 * one query, SETTORE and PERCORSO as well, and maps the rows into CorsoDiStudio objects. Each
 * method takes a connection from the inherited connMgr, which the constructor sets, closes its
 * statement in finally, and rethrows SQL or connection failures as CorsoDiStudioDaoException after
 * logging them. getCorsiPopolatiConClassiByClassi works differently from the lookups: it starts
 * from Classe objects the caller already holds, groups them under shared CorsoDiStudio instances
 * and links each class back to its course.
 */
package lordetix.dao.local.scuole;

import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.CorsoDiStudio;
import lordetix.dao.interfaces.scuole.ICorsoDiStudioDao;
import lordetix.eccezioni.dao.prove.CorsoDiStudioDaoException;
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

public class CorsoDiStudioLocalDao extends AbstractLocalDao implements
        ICorsoDiStudioDao {

    /**
     * A ClassNotFoundException from getIstance is logged and rethrown as
     * CorsoDiStudioDaoException, so a failure shows up at construction.
     */
    public CorsoDiStudioLocalDao() throws CorsoDiStudioDaoException {
        try {
            connMgr = ConnectionMgr.getIstance();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(CorsoDiStudioLocalDao.class.getName()).log(Level.SEVERE,
                    null, ex);
            throw new CorsoDiStudioDaoException(ex.getMessage());
        }

    }

    @Override
    public java.util.List<CorsoDiStudio> getCorsiByPlesso(String plesso) throws
            CorsoDiStudioDaoException {
        List<CorsoDiStudio> corsi = new LinkedList<CorsoDiStudio>();
        CorsoDiStudio nextCorso = null;

        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;

        try {
            conn = connMgr.getConnection();
            // The LEFT OUTER JOINs keep a course even when its indirizzo, settore or percorso is
            // missing, and the names from those tables then come back as null. CDS.INDIRIZZO is
            // selected to match the ORDER BY and is not read below.
            stat = conn.prepareStatement("SELECT DISTINCT CDS.ID, CDS.SEZIONE, "
                    + "IND.NOME, SET.NOME, PER.NOME, CDS.INDIRIZZO "
                    + "FROM CORSO_DI_STUDIO AS CDS "
                    + "LEFT OUTER JOIN INDIRIZZO AS IND "
                    + "ON CDS.INDIRIZZO=IND.ID "
                    + "LEFT OUTER JOIN SETTORE AS SET "
                    + "ON IND.SETTORE=SET.ID "
                    + "LEFT OUTER JOIN PERCORSO AS PER "
                    + "ON SET.PERCORSO = PER.ID "
                    + "WHERE PLESSO = ? ORDER BY CDS.INDIRIZZO, CDS.SEZIONE;");
            stat.setString(1, plesso);
            stat.execute();
            result = stat.getResultSet();

            while (result.next()) {
                // The five-argument constructor receives the id, SEZIONE and the three joined
                // names, in select order.
                nextCorso = new CorsoDiStudio(result.getInt(1),
                        result.getString(2), result.getString(3),
                        result.getString(4), result.getString(5));
                corsi.add(nextCorso);
            }
            return corsi;

        } catch (SQLException e) {
            Logger.getLogger(CorsoDiStudioLocalDao.class.getName()).log(Level.SEVERE,
                    null, e);
            throw new CorsoDiStudioDaoException(
                    "Errore nel recuperare i corsi di studio dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(CorsoDiStudioLocalDao.class.getName()).log(Level.SEVERE,
                    null, ex);
            throw new CorsoDiStudioDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public CorsoDiStudio getCosoById(int id) throws CorsoDiStudioDaoException {
        CorsoDiStudio corso = null;

        Connection conn = null;
        ResultSet result = null;
        PreparedStatement stat = null;

        try {
            conn = connMgr.getConnection();
            // Unlike getCorsiByPlesso, this reads only the id, SEZIONE and the indirizzo name, so
            // settore and percorso are not filled in; the result is null when no course has this
            // id.
            stat = conn.prepareStatement("SELECT CORSO_DI_STUDIO.ID, CORSO_DI_STUDIO.SEZIONE, INDIRIZZO.NOME "
                    + "FROM CORSO_DI_STUDIO LEFT "
                    + "OUTER JOIN \n"
                    + "\tINDIRIZZO ON CORSO_DI_STUDIO.INDIRIZZO = INDIRIZZO.ID\n"
                    + "\tWHERE CORSO_DI_STUDIO.ID=?");
            stat.setInt(1, id);
            stat.execute();
            result = stat.getResultSet();

            if (result.next()) {
                corso = new CorsoDiStudio(result.getInt(1),
                        result.getString(2),
                        result.getString(3));
            }
            return corso;

        } catch (SQLException e) {
            Logger.getLogger(CorsoDiStudioLocalDao.class.getName()).log(Level.SEVERE,
                    null, e);
            throw new CorsoDiStudioDaoException(
                    "Errore nel recuperare i corsi di studio dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(CorsoDiStudioLocalDao.class.getName()).log(Level.SEVERE,
                    null, ex);
            throw new CorsoDiStudioDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public java.util.Collection<CorsoDiStudio> getCorsiPopolatiConClassiByClassi(
            java.util.Collection<Classe> classi) throws
            CorsoDiStudioDaoException {
        Map<Integer, CorsoDiStudio> corsi = null;

        // Keyed by course id, so classes that share a course end up in a single CorsoDiStudio
        // instance.
        corsi = new HashMap<Integer, CorsoDiStudio>();

        Connection conn = null;
        List<Classe> classiPerCorso = null;

        PreparedStatement stat = null;
        try {


            conn = connMgr.getConnection();

            // Prepared once and re-executed for each class with a new id. The inner join on
            // INDIRIZZO means a class whose course has no matching indirizzo returns no row, so it
            // is left without a course and does not appear in the result.
            stat = conn.prepareStatement("select distinct CORSO_DI_STUDIO.ID, "
                    + "CORSO_DI_STUDIO.SEZIONE, INDIRIZZO.NOME, "
                    + "CORSO_DI_STUDIO.PLESSO, CLASSE.ID\n"
                    + "\tfrom CORSO_DI_STUDIO \n"
                    + "\tjoin CLASSE on CLASSE.CORSO_DI_STUDIO = CORSO_DI_STUDIO.ID\n"
                    + "  join INDIRIZZO on INDIRIZZO.ID = CORSO_DI_STUDIO.INDIRIZZO\n"
                    + " where CLASSE.ID=?\norder by CORSO_DI_STUDIO.ID, CLASSE.ID;");

           for (Classe classe : classi) {

                stat.setInt(1, classe.getId());
                stat.execute();

                ResultSet result = stat.getResultSet();

                CorsoDiStudio corsoDiStudio = null;

                // Example: if classes 1 and 2 are in course 7 and class 3 is in course 9, class 1
                // creates course 7, class 2 reuses it, and class 3 creates course 9, giving two
                // courses with classes [1, 2] and [3].
                while (result.next()) {
                    if (corsi.get(result.getInt("CORSO_DI_STUDIO.ID")) == null) {
                        corsoDiStudio = new CorsoDiStudio(result.getInt("CORSO_DI_STUDIO.ID"), result.getString("CORSO_DI_STUDIO.SEZIONE"), result.getString("INDIRIZZO.NOME"));
                        classiPerCorso = new LinkedList<Classe>();
                        corsoDiStudio.setClassi(classiPerCorso);
                        corsi.put(result.getInt("CORSO_DI_STUDIO.ID"), corsoDiStudio);
                    } else {
                        corsoDiStudio = corsi.get(result.getInt("CORSO_DI_STUDIO.ID"));
                    }
                    // The caller's own Classe object is added here, not one built from the row,
                    // and setCorsoDiStudio links it back to the shared course.
                    corsoDiStudio.getCassi().add(classe);

                    classe.setCorsoDiStudio(corsoDiStudio);
                }
            }
        } catch (SQLException e) {
            Logger.getLogger(CorsoDiStudioLocalDao.class.getName()).log(Level.SEVERE,
                    null, e);
            throw new CorsoDiStudioDaoException(
                    "Errore nel recuperare i corsi di studio dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(CorsoDiStudioLocalDao.class.getName()).log(Level.SEVERE,
                    null, ex);
            throw new CorsoDiStudioDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }


        // Returns values() of the HashMap, so the courses come in no set order; an empty input
        // collection gives an empty result.
        return corsi.values();

    }
}
