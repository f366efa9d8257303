/*
 * Implements IScuoleMgt as one lazily created shared instance that holds a plesso DAO, a classe
 * DAO and a corso DAO, and passes each request to one of them. Callers get the instance through
 * getIstance. The private constructor fills the formazioni map and builds the three local DAOs. On
 * a DAO failure most methods log at SEVERE and rethrow a ScuoleMgtException that carries only the
 * message. getOreDiLezioneOptions and getPlessiWithCorsiAndClassiBySvolgituraProve instead log the
 * failure and return null.
 */
package lordetix.business.scuole.impl;

import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.CorsoDiStudio;
import lordetix.beans.scuole.Plesso;
import lordetix.business.scuole.IScuoleMgt;
import lordetix.dao.interfaces.scuole.IClasseDao;
import lordetix.dao.interfaces.scuole.ICorsoDiStudioDao;
import lordetix.dao.interfaces.scuole.IPlessoDao;
import lordetix.dao.local.scuole.ClasseLocalDao;
import lordetix.dao.local.scuole.CorsoDiStudioLocalDao;
import lordetix.dao.local.scuole.PlessoLocalDao;
import lordetix.eccezioni.business.scuole.ScuoleMgtException;
import lordetix.eccezioni.dao.prove.CorsoDiStudioDaoException;
import lordetix.eccezioni.dao.scuole.ClasseDaoException;
import lordetix.eccezioni.dao.scuole.PlessoDaoException;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScuoleMgr  implements IScuoleMgt {


    /**
     * The labels of the three school levels; the constructor uses them as the keys of formazioni.
     */
    public static final String  PRIMARIA         = "SCUOLA PRIMARIA";
    public static final String  SECONDARIA_I     = "SCUOLA SECONDARIA I LIVELLO";
    public static final String  SECONDARIA_II    = "SCUOLA SECONDARIA II LIVELLO";
    /**
     * Maps each level label to a code: PRIMARIA to "1", SECONDARIA_I to "2" and SECONDARIA_II to
     * "3". It is an instance field filled in the constructor, so there is one copy per manager
     * instance.
     */
    public final Map<String, String> formazioni = new HashMap<String, String>();

    /**
     * volatile so that a thread seeing a non-null value in the unlocked first check of getIstance
     * also sees the fully built object. It stays null until a construction succeeds.
     */
    private static volatile IScuoleMgt myIstance = null;

    private final IPlessoDao plessoDao;

    private final ICorsoDiStudioDao corsoDao;

    private final IClasseDao classeDao;
    
    /**
     * Double-checked locking. The outer check skips the class lock once the instance exists. The
     * inner check, under the lock, stops two threads that both saw null from each building a
     * manager. If the constructor throws, myIstance stays null and the exception reaches the
     * caller, so the next call tries again.
     */
    public static IScuoleMgt getIstance() throws ScuoleMgtException {
        if (myIstance == null) {
            synchronized (ScuoleMgr.class) {
                if (myIstance == null) {
                    myIstance = new ScuoleMgr();
                }//if interno
            }//synch
        }//if esterno
        return myIstance;
    }//getIstance


    /**
     * formazioni is filled before the DAOs are built, so a DAO failure leaves no half-filled map
     * in a published instance. The DAOs are built in the order plesso, classe, corso, and a
     * failure skips the ones after it. The three catch blocks differ only in exception type. Each
     * wraps only the message, so the original stack trace is kept only in the log.
     */
    private ScuoleMgr() throws ScuoleMgtException {
        this.formazioni.put(PRIMARIA, "1");
        this.formazioni.put(SECONDARIA_I, "2");
        this.formazioni.put(SECONDARIA_II, "3");
        try {
            this.plessoDao = new PlessoLocalDao();
            this.classeDao = new ClasseLocalDao();
            this.corsoDao = new CorsoDiStudioLocalDao();
        } catch (PlessoDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ScuoleMgtException(ex.getMessage());                      
        }
        catch (ClasseDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ScuoleMgtException(ex.getMessage());                      
        }
        catch (CorsoDiStudioDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ScuoleMgtException(ex.getMessage());                      
        }
    }//ScuoleMgr()

    /**
     * Unlike the other lookups, this one also catches SQLException from the plesso DAO and turns
     * both exception kinds into ScuoleMgtException. plessi is returned only after the DAO call has
     * succeeded.
     */
    @Override
    public List<Plesso> getPlessiByIstituto(String meccanograficoIstituto) throws ScuoleMgtException {
        List<Plesso> plessi = null;
        
        try {
            plessi = this.plessoDao.getPlessiByIstituto(meccanograficoIstituto);
        }//try
        catch (PlessoDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ScuoleMgtException(ex.getMessage());           
        }
        catch (SQLException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ScuoleMgtException(ex.getMessage());           
        }
        return plessi;
    }//getPlessiByIstituto
    
    
    @Override
    public List<CorsoDiStudio> getCorsiByPlesso(String plesso) throws ScuoleMgtException {
        List<CorsoDiStudio> corsi = null;

        try {
            corsi = this.corsoDao.getCorsiByPlesso(plesso);
        } catch (CorsoDiStudioDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ScuoleMgtException(ex.getMessage());
        }
        return corsi;
    }//getCorsiByPlesso

    
    @Override
    public List<Classe> getClassiByCorso(int idCorso) throws ScuoleMgtException {
        try {
            return this.classeDao.getClassiByCorso(idCorso);
        } catch (ClasseDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ScuoleMgtException(ex.getMessage());
        }
    }//getClassiByCorso

    
    /**
     * On a ClasseDaoException this logs and returns null instead of throwing. A caller therefore
     * cannot tell a failed read from a DAO that itself returned null.
     */
    @Override
    public Map<Integer, String> getOreDiLezioneOptions() throws ScuoleMgtException {      
        try {
            return this.classeDao.getOreDiLezioneOptions();
        } catch (ClasseDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }//getOreDiLezioneOptions


    /**
     * Returns null on failure in the same way as getOreDiLezioneOptions, here for a
     * PlessoDaoException.
     */
    @Override
    public List<Plesso> getPlessiWithCorsiAndClassiBySvolgituraProve(String istituto) throws ScuoleMgtException {
        try {
            return this.plessoDao.getPlessiWithCorsiAndClassiBySvolgituraProve(istituto);
        } catch (PlessoDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }//getPlessiWithCorsiAndClassiBySvolgituraProve

    @Override
    public List<Classe> getClassiBySvolgituraProveAndIstituto(String istituto) throws ScuoleMgtException {
        try {
            return this.classeDao.getClassiBySvolgituraProveAndIstituto(istituto);
        } catch (ClasseDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ScuoleMgtException(ex.getMessage());            
        }
    }//getClassiBySvolgituraProveAndIstituto

    @Override
    public Collection<CorsoDiStudio> getCorsiPopolatiConClassiByClassi(Collection<Classe> classi) throws ScuoleMgtException {
        try {        
            return this.corsoDao.getCorsiPopolatiConClassiByClassi(classi);
        } catch (CorsoDiStudioDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);                   
            throw new ScuoleMgtException(ex.getMessage());            
        }
    }//getCorsiPopolatiConClassiByClassi

    @Override
    public Collection<Plesso> getPlessiPopolatiConCorsiByIstitutoAndCorsi(String istituto, Collection<CorsoDiStudio> corsi) throws ScuoleMgtException {
        try {
            return this.plessoDao.getPlessiPopolatiConCorsiByIstitutoAndCorsi(istituto, corsi);
        } catch (PlessoDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);                   
            throw new ScuoleMgtException(ex.getMessage());
        }
    }//getPlessiPopolatiConCorsiByIstitutoAndCorsi

    /**
     * The update is left entirely to the classe DAO; this method does nothing to the Classe object
     * itself.
     */
    @Override
    public void setNumeroAlunniDellaClasse(Classe classe, int nAlunni) throws ScuoleMgtException {
        try {
            this.classeDao.setNumeroAlunniDellaClasse(classe, nAlunni);
        } catch (ClasseDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);                   
            throw new ScuoleMgtException(ex.getMessage());
        }
    }//setNumeroAlunniDellaClasse

    /**
     * Whatever the DAO returns, including null, is passed back unchanged.
     */
    @Override
    public Classe getPrimaClasseConProveMancanti(Collection<Classe> classiNoQuestionari) throws ScuoleMgtException {
        Classe classeConDatiMancanti = null;

        try {
            classeConDatiMancanti = this.classeDao.getPrimaClasseConProveMancanti(classiNoQuestionari);
        } catch (ClasseDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);                   
            throw new ScuoleMgtException(ex.getMessage());
        }
        return classeConDatiMancanti;
    }//getPrimaClasseConProveMancanti

    @Override
    public Classe getUnaClasseByIstituto(String istituto) throws ScuoleMgtException {
        Classe unaClasse = null;

        try {
            unaClasse = this.classeDao.getUnaClasseByIstituto(istituto);
        } catch (ClasseDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);                   
            throw new ScuoleMgtException(ex.getMessage());
        }
        return unaClasse;
    }//getUnaClasseByIstituto

    /**
     * The list of istituti comes from the plesso DAO, not the classe DAO.
     */
    @Override
    public List<String> getAllIstituti() throws ScuoleMgtException {
        try {
            return plessoDao.getAllIstituti();
        } catch (PlessoDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ScuoleMgtException(ex.getMessage());
        }
    }//getAllIstituti
}//ScuoleMgr
