/*
 * Reads and updates school classes (CLASSE rows) through JDBC. Each method takes a connection from
 * the inherited connMgr, runs one or two SQL statements, maps the rows into Classe objects or
 * plain values, and closes its statements in a finally block. Every SQLException and
 * ConnectionException is logged and rethrown as ClasseDaoException, so callers handle a single
 * checked type. The constructor has to succeed before any query, because it is what sets connMgr.
 * getClassiBySvolgituraProveAndIstituto builds a linked graph of Plesso, CorsoDiStudio and Classe
 * objects from one ordered result, and getPrimaClasseConProveMancanti combines two count queries
 * with getNumeroAlluniClasse to pick the first class still missing results.
 */
package lordetix.dao.local.scuole;

import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.CorsoDiStudio;
import lordetix.beans.scuole.Plesso;
import lordetix.dao.interfaces.scuole.IClasseDao;
import lordetix.eccezioni.dao.scuole.ClasseDaoException;
import lordetix.eccezioni.utils.db.ConnectionException;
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

public class ClasseLocalDao extends AbstractLocalDao implements IClasseDao {

    /**
     * connMgr is the inherited field that every query method reads. getIstance can throw
     * ClassNotFoundException, which is logged and wrapped in ClasseDaoException, so the failure
     * shows up at construction rather than at the first query.
     */
    public ClasseLocalDao() throws ClasseDaoException {
        try {
            connMgr = ConnectionMgr.getIstance();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null,
                    ex);
            throw new ClasseDaoException(ex.getMessage());
        }
    }

    @Override
    public java.util.List<Classe> getClassiByCorso(int corsoId) throws
            ClasseDaoException {
        // Returns the classes of one course, ordered by ANNO_DI_CORSO; a course id that matches
        // nothing gives an empty list, not null.
        List<Classe> classi = new LinkedList<Classe>();
        Connection conn = null;
        PreparedStatement stat = null;
        try {

            conn = connMgr.getConnection();
            stat = conn.prepareStatement(
                    "SELECT DISTINCT CLASSE.ID, CLASSE.CODICE, CLASSE.ANNO_DI_CORSO, CLASSE.LIVELLO, CLASSE.N_ALUNNI\n"
                    + "FROM CLASSE\n"
                    + "WHERE \tCORSO_DI_STUDIO = ?\n" + "ORDER BY ANNO_DI_CORSO;");
            stat.setInt(1, corsoId);
            stat.execute();
            ResultSet result = stat.getResultSet();
            Classe nextClasse = null;

            while (result.next()) {
                // The Classe constructor receives only the first four selected columns, in the
                // order ID, CODICE, ANNO_DI_CORSO, LIVELLO.
                nextClasse = new Classe(result.getInt(1), result.getString(2),
                        result.getInt(3), result.getInt(4));
                classi.add(nextClasse);
            }
            return classi;

        } catch (SQLException e) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ClasseDaoException("Errore nel recuperare le Classi dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null,
                    ex);
            throw new ClasseDaoException(ex.getMessage());
        } finally {
            // Only the statement is passed to closeStatements here; conn is obtained from connMgr
            // and is not closed by this method.
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public int getNumeroAlluniClasse(int classeId) throws ClasseDaoException {
        // -1 stays as the result when no CLASSE row has this id, which keeps it distinct from a
        // stored count of zero.
        int numeroAlunni = -1;
        Connection conn = null;

        PreparedStatement stat = null;
        try {
            conn = connMgr.getConnection();
            stat = conn.prepareStatement(
                    "SELECT N_ALUNNI FROM CLASSE WHERE CLASSE.ID = ?;");
            stat.setInt(1, classeId);
            stat.execute();
            ResultSet result = stat.getResultSet();

            if (result.next()) {
                // A NULL N_ALUNNI is read by getInt as 0.
                numeroAlunni = result.getInt("N_ALUNNI");
            }
            return numeroAlunni;

        } catch (SQLException e) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ClasseDaoException(
                    "Errore nel recuperare il numero degli alunni dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null,
                    ex);
            throw new ClasseDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }

    }

    @Override
    public java.util.Map<Integer, String> getOreDiLezioneOptions() throws
            ClasseDaoException {
        // Builds a map from each ORE_SETTIMANALI ID to its VALORE text; an empty table gives an
        // empty map rather than null.
        Map<Integer, String> resultingMap = new HashMap<Integer, String>();
        Connection conn = null;
        Statement stat = null;
        ResultSet result = null;

        try {

            conn = connMgr.getConnection();
            // A plain Statement is enough here because the query has no parameters.
            stat = conn.createStatement();
            stat.execute("SELECT ID,VALORE FROM ORE_SETTIMANALI ORDER BY ID;");
            result = stat.getResultSet();

            while (result.next()) {
                int key = result.getInt(1);
                String value = result.getString(2);
                resultingMap.put(key, value);
            }
            return resultingMap;

        } catch (SQLException e) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ClasseDaoException(
                    "Errore nel recuperare il numero degli alunni dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null,
                    ex);
            throw new ClasseDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    /**
     * Recupera tutte le classi dell'istituto per le quali sono state gia svolte
     * delle prove o compilati dei questionari
     *
     * @param istituto: codice dell'istituto per il quale recuperare le classi
     * @return Lista di classi
     * @throws ClasseDaoException
     */
    @Override
    public java.util.List<Classe> getClassiBySvolgituraProveAndIstituto(String istituto) throws
            ClasseDaoException {
        // corsiPerPlesso, classiPerCorso, plesso and corso hold the group currently being filled;
        // they are replaced each time the ordered rows move on to a new course or building.
        List<CorsoDiStudio> corsiPerPlesso = null;
        List<Classe> classi = new LinkedList<Classe>();
        List<Classe> classiPerCorso = null;

        Connection conn = null;
        Plesso plesso = null;
        CorsoDiStudio corso = null;

        PreparedStatement stat = null;
        try {
            conn = connMgr.getConnection();
            // The join through ALUNNO keeps only classes with at least one pupil listed in
            // SVOLGE_PROVA or COMPILA_QUESTIONARIO, and DISTINCT collapses the many pupil rows
            // into one row per class. The ORDER BY on meccanografico and course id is what lets
            // the loop below group rows by comparing each row with the previous one.
            stat = conn.prepareStatement(
                      "select distinct CLASSE.ID, CLASSE.CODICE, CLASSE.ANNO_DI_CORSO, CLASSE.LIVELLO, CLASSE.N_ALUNNI, \n"
                    + "\t\t\t CORSO_DI_STUDIO.ID, CORSO_DI_STUDIO.SEZIONE, INDIRIZZO.NOME, SETTORE.NOME, PERCORSO.NOME,\n"
                    + "\t\t\t PLESSO.MECCANOGRAFICO, PLESSO.FORMAZIONE, PLESSO.ISTITUTO\n"
                    + "                        \tFROM CLASSE\n"
                    + "                        \t     join ALUNNO on ALUNNO.CLASSE = CLASSE.ID\n"
                    + "                              join CORSO_DI_STUDIO on CORSO_DI_STUDIO.ID=CLASSE.CORSO_DI_STUDIO\n"
                    + "                              join INDIRIZZO on INDIRIZZO.ID=CORSO_DI_STUDIO.INDIRIZZO\n"
                    + "                              join SETTORE on SETTORE.ID=INDIRIZZO.SETTORE\n"
                    + "                              join PERCORSO on PERCORSO.ID=SETTORE.PERCORSO\n"
                    + "                              join PLESSO on PLESSO.MECCANOGRAFICO=CORSO_DI_STUDIO.PLESSO\n"
                    + "                        where (ALUNNO.ID IN (SELECT SVOLGE_PROVA.ALUNNO FROM SVOLGE_PROVA)\n"
                    + "                        \tor ALUNNO.ID IN (SELECT COMPILA_QUESTIONARIO.ALUNNO FROM COMPILA_QUESTIONARIO))\n"
                    + "     \tand PLESSO.ISTITUTO=?\n"
                    + "     order by PLESSO.MECCANOGRAFICO, CORSO_DI_STUDIO.ID, CLASSE.livello");
            stat.setString(1, istituto);
            stat.execute();
            ResultSet result = stat.getResultSet();
            Classe nextClasse = null;
            String MeccanograficoPlesso = "";
            // idCorso starts at 0, so the first row whose course id is nonzero opens a new course
            // group.
            int idCorso = 0;
            while (result.next()) {
                // A new course id starts a new CorsoDiStudio, and a new Plesso is created only
                // when the meccanografico also changes, so consecutive courses of the same
                // building share one Plesso and its course list. Example: rows (P1, course 10,
                // class A), (P1, 10, B), (P1, 11, C), (P2, 20, D) give P1 with course 10 [A, B]
                // and course 11 [C], and P2 with course 20 [D].
                if (idCorso != result.getInt("CORSO_DI_STUDIO.ID")) {
                    if (!MeccanograficoPlesso.equals(result.getString("PLESSO.MECCANOGRAFICO"))) {
                        MeccanograficoPlesso = result.getString("PLESSO.MECCANOGRAFICO");
                        corsiPerPlesso = new LinkedList<CorsoDiStudio>();
                        plesso = new Plesso(MeccanograficoPlesso, istituto, result.getInt("PLESSO.FORMAZIONE"), corsiPerPlesso);
                    }
                    idCorso = result.getInt("CORSO_DI_STUDIO.ID");
                    classiPerCorso = new LinkedList<Classe>();
                    // The link runs both ways: classiPerCorso is handed to the course and then
                    // filled by the loop, while each class points back to the course through
                    // setCorsoDiStudio.
                    corso = new CorsoDiStudio(idCorso, result.getString("INDIRIZZO.NOME"), result.getString("CORSO_DI_STUDIO.SEZIONE"), classiPerCorso);
                    corso.setSettore(result.getString("SETTORE.NOME"));
                    corso.setPercorso(result.getString("PERCORSO.NOME"));
                    corso.setPlesso(plesso);
                    corsiPerPlesso.add(corso);
                }
                // Each row adds exactly one class, both to the current course's list and to the
                // flat result list, so the returned list holds the same objects that are reachable
                // through the course graph, in query order.
                nextClasse = new Classe(result.getInt("CLASSE.ID"), result.getString("CLASSE.CODICE"),
                        result.getInt("CLASSE.ANNO_DI_CORSO"), result.getInt("CLASSE.LIVELLO"));
                nextClasse.setCorsoDiStudio(corso);
                classiPerCorso.add(nextClasse);
                classi.add(nextClasse);
            }
            return classi;
        } catch (SQLException e) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ClasseDaoException("Errore nel recuperare le Classi dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null,
                    ex);
            throw new ClasseDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public void setNumeroAlunniDellaClasse(Classe classe, int numeroAlunni) throws
            ClasseDaoException {
        Connection conn = null;

        PreparedStatement stat = null;
        try {
            conn = connMgr.getConnection();
            stat = conn.prepareStatement(
                    "update CLASSE set CLASSE.N_ALUNNI=? where CLASSE.ID=?;");
            // Placeholder 1 is N_ALUNNI and placeholder 2 is the class id. setInt binds by index,
            // so the order of these two calls does not matter. Only classe.getId() is read from
            // the argument.
            stat.setInt(2, classe.getId());
            stat.setInt(1, numeroAlunni);
            // An id that matches no row updates nothing and the method returns normally.
            stat.execute();

        } catch (SQLException e) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null, e);
            throw new ClasseDaoException(
                    "Errore nel aggiornare il numero degli alunni nel DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ClasseLocalDao.class.getName()).log(Level.SEVERE, null,
                    ex);
            throw new ClasseDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat);
        }
    }

    @Override
    public int getNextSequenzialeAlunno(int idClasse) throws ClasseDaoException {
        Connection conn = null;
        PreparedStatement stat_seq_alunno = null;
        ResultSet result = null;
        int sequenzialeAlunno = 0;
        try {
            conn = connMgr.getConnection();
            // max(cast(SEQUENZIALE as int)) + 1 gives the number after the highest pupil sequence
            // already in the class; for example, existing values 1, 2 and 5 give 6. When the class
            // has no pupils, max is NULL, so the sum is NULL, getInt reads it as 0, and the check
            // below turns it into 1.
            stat_seq_alunno = conn.prepareStatement(
                    "select max(cast(ALUNNO.SEQUENZIALE as int)) +1 from ALUNNO where ALUNNO.CLASSE=?;");
            stat_seq_alunno.setInt(1, idClasse);
            stat_seq_alunno.execute();
            result = stat_seq_alunno.getResultSet();
            if (result.next()) {
                sequenzialeAlunno = result.getInt(1);
            }
            if (sequenzialeAlunno == 0) {
                sequenzialeAlunno = 1;
            }
            return sequenzialeAlunno;

        } catch (SQLException e) {
            Logger.getLogger(ClasseDaoException.class.getName()).log(Level.SEVERE, null,
                    e);
            throw new ClasseDaoException("Errore nel recupero dati dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ClasseDaoException.class.getName()).log(Level.SEVERE, null,
                    ex);
            throw new ClasseDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat_seq_alunno);
        }
    }

    @Override
    public Classe getPrimaClasseConProveMancanti(java.util.Collection<Classe> classi) throws
            ClasseDaoException {
        Connection conn = null;
        PreparedStatement stat_prove_per_classe = null;
        PreparedStatement stat_questionari_per_classe = null;
        int numeroAlunni = 0;
        ResultSet result = null;
        // proveClasse maps a class id to the combined count of SVOLGE_PROVA and
        // COMPILA_QUESTIONARIO rows for its pupils; both queries fill it before any class is
        // checked.
        Map<Integer, Integer> proveClasse = new HashMap<Integer, Integer>();

        try {
            conn = connMgr.getConnection();
            stat_prove_per_classe = conn.prepareStatement(
                    "select count(1), ALUNNO.CLASSE  from SVOLGE_PROVA \n"
                    + "\t\tjoin ALUNNO on SVOLGE_PROVA.ALUNNO=ALUNNO.ID\n"
                    + "\t\tgroup by ALUNNO.CLASSE;");
            stat_prove_per_classe.execute();
            result = stat_prove_per_classe.getResultSet();
            while (result.next()) {
                proveClasse.put(result.getInt(2), result.getInt(1));
            }

            stat_questionari_per_classe = conn.prepareStatement(
                    "select count(1), ALUNNO.CLASSE from COMPILA_QUESTIONARIO\n"
                    + "\t\tjoin ALUNNO on COMPILA_QUESTIONARIO.ALUNNO=ALUNNO.ID\n"
                    + "\t\tgroup by ALUNNO.CLASSE;");
            stat_questionari_per_classe.execute();
            result = stat_questionari_per_classe.getResultSet();
            while (result.next()) {
                // The questionnaire count is added to any test count already stored for the same
                // class, or stored on its own when the class had no tests.
                Integer valoreProve = proveClasse.get(result.getInt(2));
                if (valoreProve != null) {
                    proveClasse.put(result.getInt(2), result.getInt(1) + valoreProve.intValue());
                } else {
                    proveClasse.put(result.getInt(2), result.getInt(1));
                }
            }

            // Classes are checked in the collection's iteration order, and the first one that
            // falls short is returned. Each check calls getNumeroAlluniClasse, which runs its own
            // query for that class.
            for (Classe classe : classi) {
                numeroAlunni = getNumeroAlluniClasse(classe.getId());

                // una classe senza prove ne questionari non compare nella mappa
                Integer proveSvolte = proveClasse.get(classe.getId());
                int numeroProve = proveSvolte == null ? 0 : proveSvolte.intValue();
                // A class counts as complete once it has three records per pupil. Example: 20
                // pupils need 60 records; with 40 tests and 5 questionnaires the total is 45, and
                // 45 < 60, so this class is returned. If getNumeroAlluniClasse gives -1 for an
                // unknown id, the limit becomes -3 and that class is never returned.
                if (numeroProve < numeroAlunni * 3) {
                    return classe;
                }
            }

            // null means every class in the collection reached its limit, which is also the result
            // for an empty collection.
            return null;

        } catch (SQLException e) {
            Logger.getLogger(ClasseDaoException.class.getName()).log(Level.SEVERE, null,
                    e);
            throw new ClasseDaoException("Errore nel recupero dati dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ClasseDaoException.class.getName()).log(Level.SEVERE, null,
                    ex);
            throw new ClasseDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat_prove_per_classe, stat_questionari_per_classe);
        }
    }

    @Override
    public Classe getUnaClasseByIstituto(String istituto) throws
            ClasseDaoException {
        
        Classe unaClasse = null;
        Connection conn = null;

        PreparedStatement stat_classe = null;
        ResultSet result = null;
        try {
            conn = connMgr.getConnection();
            // Picks one class from any building of the institute. With no ORDER BY, the database
            // decides which row comes back, and the result is null when the institute has no
            // classes.
            stat_classe = conn.prepareStatement(
                    "select top(1) CLASSE.ID, CLASSE.CODICE, CLASSE.ANNO_DI_CORSO, CLASSE.LIVELLO, CLASSE.N_ALUNNI \n"
                    + "\tfrom CLASSE \n"
                    + "\t\tjoin CORSO_DI_STUDIO on CLASSE.CORSO_DI_STUDIO = CORSO_DI_STUDIO.ID\n"
                    + "\t\tjoin PLESSO on  CORSO_DI_STUDIO.PLESSO = PLESSO.MECCANOGRAFICO \n"
                    + "where PLESSO.ISTITUTO=?;");
            stat_classe.setString(1, istituto);
            stat_classe.execute();
            result = stat_classe.getResultSet();
            if (result.next()) {
                unaClasse = new Classe(result.getInt("CLASSE.ID"), result.getString("CLASSE.CODICE"),
                        result.getInt("CLASSE.ANNO_DI_CORSO"), result.getInt("CLASSE.LIVELLO"));
            }
            return unaClasse;
        } catch (SQLException e) {
            Logger.getLogger(ClasseDaoException.class.getName()).log(Level.SEVERE, null,
                    e);
            throw new ClasseDaoException("Errore nel recupero dati dal DB");
        } catch (ConnectionException ex) {
            Logger.getLogger(ClasseDaoException.class.getName()).log(Level.SEVERE, null,
                    ex);
            throw new ClasseDaoException(ex.getMessage());
        } finally {
            connMgr.closeStatements(stat_classe);
        }
    }
}
