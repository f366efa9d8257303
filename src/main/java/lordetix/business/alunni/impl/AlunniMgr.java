/*
 * Manages student records as a lazily created singleton that stands between callers and two
 * data-access objects, one for the local database and one for a remote one. Nearly every method
 * forwards to the local DAO, logs any AlunnoDaoException at SEVERE level and rethrows it as an
 * AlunniMgtException, so the checked exception callers see is the business one. getAlunniByClasse
 * is the one path that uses the remote DAO: when the local list is empty it copies the remote list
 * into the local database, and it records in origineAlunni which source answered, readable through
 * getOrigineALunni. Adding, creating and cleaning students reset the shared ConnectionMgr
 * connection before and after their DAO work.
 */
package lordetix.business.alunni.impl;

import lordetix.beans.alunni.Alunno;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.StoricoClasse;
import lordetix.business.alunni.IAlunniMgt;
import lordetix.business.scuole.impl.ScuoleMgr;
import lordetix.dao.interfaces.alunni.IAlunnoDao;
import lordetix.dao.local.alunni.AlunnoLocalDao;
import lordetix.dao.remote.alunni.AlunnoRemoteDao;
import lordetix.eccezioni.business.alunni.AlunniMgtException;
import lordetix.eccezioni.dao.alunni.AlunnoDaoException;
import lordetix.eccezioni.utils.db.ConnectionException;
import lordetix.utils.db.ConnectionMgr;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AlunniMgr implements IAlunniMgt{

    /**
     * Held volatile so that the double-checked locking in getIstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static IAlunniMgt myIstance = null;
    private final IAlunnoDao alunnoLocalDao;
    private final IAlunnoDao alunnoRemoteDao;
    /**
     * Label of where the last getAlunniByClasse call took its list from: "Alunni letti da db",
     * "Alunni letti da remoto" or "Alunni appena creati". As an instance field of the singleton it
     * is shared by every caller and overwritten by each call.
     */
    private String origineAlunni = null;
    

    /**
     * Returns the single instance, creating it on first use. The null check is repeated inside the
     * lock so that two threads racing past the outer check create only one manager. If the
     * constructor throws, the field stays null and the next call tries again.
     */
    public static IAlunniMgt getIstance() throws AlunniMgtException {
        if (myIstance == null) {
           synchronized (AlunniMgr.class) {
              if (myIstance == null) {
                 myIstance = new AlunniMgr();
              }
           }
        }
        return myIstance;
    }

    /**
     * Private so that instances come only from getIstance. A failure building either DAO is logged
     * and rethrown with the DAO's message, so no half-built manager is stored.
     */
    private AlunniMgr() throws AlunniMgtException{
        try {
            // Get accesso ai dati degli alunni in persistenza nella Base Dati locale
            this.alunnoLocalDao      = new AlunnoLocalDao();   
            // Get accesso ai dati degli alunni in persistenza in una Base Dati remota
            this.alunnoRemoteDao     = new AlunnoRemoteDao();
            // Starting with the local-database label means getOrigineALunni returns a label even
            // before any lookup.
            this.origineAlunni      = "Alunni letti da db";
        } catch (AlunnoDaoException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new AlunniMgtException(ex.getMessage());
        }
    }
    
    /**
     * Returns the students of a class, trying the local and then the remote source. For example,
     * if the local query returns an empty list and the remote query returns three students, the
     * three are saved locally and read back, and origineAlunni becomes "Alunni letti da remoto".
     * If both sources fail or are empty, the caller gets a new empty list labelled "Alunni appena
     * creati".
     */
    @Override
    public List<Alunno> getAlunniByClasse(Classe classe) throws AlunniMgtException{
        List<Alunno> alunni = null;
        // Prima cerca gli alunni nel data-base in locale
        this.origineAlunni = "Alunni letti da db";
        try {
            // A local DAO failure is not reported; it is treated like an empty result so that the
            // remote source still gets a chance.
            alunni = this.alunnoLocalDao.getAlunniByClasse(classe, true);
        } catch (AlunnoDaoException ex) {
            alunni = null;
        }
        // An empty local list counts as missing, so a class whose local records hold no students
        // is also looked up remotely.
        if(alunni==null || alunni.isEmpty()){
            try {
                // Quando non li trova in locale (o li trova ma non sono stati imputati gli elenchi) li  ricerca
                // in modalità remota
                this.origineAlunni = "Alunni letti da remoto";
                alunni = this.alunnoRemoteDao.getAlunniByClasse(classe, true);
            } catch (AlunnoDaoException exe) {
                // A remote failure is swallowed as well; the finally block below then settles the
                // result from alunni alone.
                alunni = null;
            }
            finally{
                try {
                    // This block runs both after a remote success and after a caught remote
                    // failure, so it is the single place that decides the result; only a failure
                    // while saving or re-reading locally escapes, as an AlunniMgtException.
                    if(alunni==null || alunni.isEmpty()){
                        alunni = new LinkedList<>();
                        this.origineAlunni = "Alunni appena creati";
                    }
                    else{
                        // I dati degli alunni sono persistiti in locale.
                        this.alunnoLocalDao.salvaAlunniDellaClasse(classe, alunni);
                        // The remote list itself is not returned; the caller gets the rows as read
                        // back from the local database after the save.
                        alunni = this.alunnoLocalDao.getAlunniByClasse(classe, true);
                    }
                }
                catch (AlunnoDaoException ex) {
                    Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
                    throw new AlunniMgtException(ex.getMessage());
                }
            }   
        }
        return alunni;
    }

    /*
    *  Crea gli alunni associati alla classe specificata
    */
    private List<Alunno> creaAlunniDelleClasse(Classe classe) throws AlunniMgtException {
        // Builds the class's students in the local database from its id and level and returns them
        // as read back from it.
        List<Alunno> alunni;
        try {
           // The connection is reset before and after the DAO work; on a DAO failure it is reset
           // once more in the catch before the error is rethrown.
           ConnectionMgr.getIstance().resetConnection();
           this.alunnoLocalDao.creaAlunniDellaClasse(classe.getId(),classe.getLivello());
           // Only for level 8 classes whose plesso code begins with "ES" are the new students also
           // marked through setAlunniEsaminatiEsterni. Each null check guards the next getter in
           // the chain, so a missing course, plesso or code skips the marking instead of failing.
           if(
               classe.getLivello()==8 && 
               null != classe.getCorsoDiStudio() && 
               null != classe.getCorsoDiStudio().getPlesso() && 
               null != classe.getCorsoDiStudio().getPlesso().getMeccanografico() && 
               (classe.getCorsoDiStudio().getPlesso().getMeccanografico().subSequence(0, 2).equals("ES"))
            ){
               this.alunnoLocalDao.setAlunniEsaminatiEsterni(classe.getId());
           }
           alunni = this.alunnoLocalDao.getAlunniByClasse(classe,true);
           ConnectionMgr.getIstance().resetConnection();
           return alunni;
        } 
        catch (AlunnoDaoException ade){
            // A failure of this extra reset is only logged, so the exception thrown is still the
            // one carrying the DAO's message.
            try {
                ConnectionMgr.getIstance().resetConnection();
            } catch (ClassNotFoundException ex) {
               Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            }
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ade); 
            throw new AlunniMgtException(ade.getMessage());
        } 
        catch (ClassNotFoundException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new  AlunniMgtException(ex.getMessage()); 
        }
    }

    /**
     * Loads the option labels for the combo boxes of the student form. Each key string is used
     * twice, once as the argument naming the option group for the local DAO and once as the key
     * under which that group is stored, so callers must look groups up by exactly these 24
     * strings, for example "LUOGHO_NASCITA".
     */
    @Override
    public Map<String, Map<Integer, String>> getContestoFieldValues() throws AlunniMgtException {
        try {
            Map<String, Map<Integer, String>> contestoCombos = null;
            Map<Integer,String> luogoNascita = null;
            Map<Integer,String> meseNascita = null;
            Map<Integer,String> giornoNascita = null;
            Map<Integer,String> arrivoItalia_2 = null;
            Map<Integer,String> arrivoItalia_5 = null;
            Map<Integer,String> arrivoItalia_6 = null;
            Map<Integer,String> arrivoItalia_8 = null;
            Map<Integer,String> arrivoItalia_10 = null;
            Map<Integer,String> voto = null;
            Map<Integer,String> istruzione = null;
            Map<Integer,String> occupazione = null;
            Map<Integer,String> statoAlunno = null;
            Map<Integer,String> oreDiLezione_2 = null;
            Map<Integer,String> oreDiLezione_5 = null;
            Map<Integer,String> oreDiLezione_6 = null;
            Map<Integer,String> oreDiLezione_8 = null;
            Map<Integer,String> oreDiLezione_10 = null;
            Map<Integer,String> orePerMateria = null;
            Map<Integer,String> disabilita = null;
            Map<Integer,String> tipoCandidato = null;
            Map<Integer,String> votoAmmissione = null;
            Map<Integer,String> votoEsame = null;
            Map<Integer,String> ammesso = null;
            Map<Integer,String> tempoAggiuntivo = null;
            // The ARRIVO_ITALIA and ORE_LEZIONE groups come in five variants, suffixed 2, 5, 6, 8
            // and 10, each loaded and stored under its own key.
            luogoNascita = this.alunnoLocalDao.getOpzioniContestoPossibili("LUOGHO_NASCITA");
            meseNascita = this.alunnoLocalDao.getOpzioniContestoPossibili("MSSE_NASCITA");
            giornoNascita = this.alunnoLocalDao.getOpzioniContestoPossibili("GIORNO_NASCITA");
            arrivoItalia_2 = this.alunnoLocalDao.getOpzioniContestoPossibili("ARRIVO_ITALIA_2");
            arrivoItalia_5 = this.alunnoLocalDao.getOpzioniContestoPossibili("ARRIVO_ITALIA_5");
            arrivoItalia_6= this.alunnoLocalDao.getOpzioniContestoPossibili("ARRIVO_ITALIA_6");
            arrivoItalia_8 = this.alunnoLocalDao.getOpzioniContestoPossibili("ARRIVO_ITALIA_8");
            arrivoItalia_10 = this.alunnoLocalDao.getOpzioniContestoPossibili("ARRIVO_ITALIA_10");
            oreDiLezione_2 = this.alunnoLocalDao.getOpzioniContestoPossibili("ORE_LEZIONE_2");
            oreDiLezione_5 = this.alunnoLocalDao.getOpzioniContestoPossibili("ORE_LEZIONE_5");
            oreDiLezione_6 = this.alunnoLocalDao.getOpzioniContestoPossibili("ORE_LEZIONE_6");
            oreDiLezione_8 = this.alunnoLocalDao.getOpzioniContestoPossibili("ORE_LEZIONE_8");
            oreDiLezione_10 = this.alunnoLocalDao.getOpzioniContestoPossibili("ORE_LEZIONE_10");
            orePerMateria = this.alunnoLocalDao.getOpzioniContestoPossibili("ORE_MATERIA");
            voto = this.alunnoLocalDao.getOpzioniContestoPossibili("VOTI");
            istruzione = this.alunnoLocalDao.getOpzioniContestoPossibili("ISTRUZIONE");
            occupazione = this.alunnoLocalDao.getOpzioniContestoPossibili("OCCUPAZIONE");
            statoAlunno = this.alunnoLocalDao.getOpzioniContestoPossibili("STATI_ALUNNO");  
            disabilita = this.alunnoLocalDao.getOpzioniContestoPossibili("DISABILITA");
            tipoCandidato = this.alunnoLocalDao.getOpzioniContestoPossibili("TIPI_CANDIDATO_ESAME");
            votoAmmissione = this.alunnoLocalDao.getOpzioniContestoPossibili("VOTI_AMMISSIONE");
            votoEsame = this.alunnoLocalDao.getOpzioniContestoPossibili("VOTI_ESAME");
            ammesso = this.alunnoLocalDao.getOpzioniContestoPossibili("AMMESSO");
            tempoAggiuntivo = this.alunnoLocalDao.getOpzioniContestoPossibili("TEMPI_AGGIUNTIVI");
            // The map is built only after every query has succeeded, so the method returns either
            // all 24 groups or throws.
            contestoCombos = new HashMap<>();
            contestoCombos.put("LUOGHO_NASCITA",luogoNascita);
            contestoCombos.put("MSSE_NASCITA",meseNascita);
            contestoCombos.put("GIORNO_NASCITA",giornoNascita);
            contestoCombos.put("ARRIVO_ITALIA_2",arrivoItalia_2);
            contestoCombos.put("ARRIVO_ITALIA_5",arrivoItalia_5);
            contestoCombos.put("ARRIVO_ITALIA_6",arrivoItalia_6);
            contestoCombos.put("ARRIVO_ITALIA_8",arrivoItalia_8);
            contestoCombos.put("ARRIVO_ITALIA_10",arrivoItalia_10);
            contestoCombos.put("ORE_LEZIONE_2",oreDiLezione_2);
            contestoCombos.put("ORE_LEZIONE_5",oreDiLezione_5);
            contestoCombos.put("ORE_LEZIONE_6",oreDiLezione_6);
            contestoCombos.put("ORE_LEZIONE_8",oreDiLezione_8);
            contestoCombos.put("ORE_LEZIONE_10",oreDiLezione_10);
            contestoCombos.put("ORE_MATERIA",orePerMateria);
            contestoCombos.put("VOTI",voto);
            contestoCombos.put("ISTRUZIONE",istruzione);
            contestoCombos.put("OCCUPAZIONE",occupazione);
            contestoCombos.put("STATI_ALUNNO", statoAlunno);
            contestoCombos.put("DISABILITA", disabilita);
            contestoCombos.put("TIPI_CANDIDATO_ESAME", tipoCandidato);
            contestoCombos.put("VOTI_AMMISSIONE", votoAmmissione);
            contestoCombos.put("VOTI_ESAME", votoEsame);
            contestoCombos.put("AMMESSO", ammesso);
            contestoCombos.put("TEMPI_AGGIUNTIVI", tempoAggiuntivo);
            
              
            return contestoCombos;
        } catch (AlunnoDaoException ex) {
           // The caller receives a fixed message; the underlying DAO error, including which group
           // failed, is only in the log.
           Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
           throw new AlunniMgtException("Non è stato possibile caricare le opzioni di contesto"); 
        }
        
        
    }

    /**
     * Writes the student's marks, disability and state to the local database, plus the SIDI code
     * when one is set.
     */
    @Override
    public void updateContestoAlunno(Alunno alunno) throws AlunniMgtException {
        int idAlunno = alunno.getId();
        String sidi = alunno.getSidi();
        String scrittoItaliano = alunno.getVotoScrittoItaliano();
        String oraleItaliano = alunno.getVotoOraleItaliano();
        String scrittoMatematica = alunno.getVotoScrittoMatematica();
        String oraleMatematica = alunno.getVotoOraleMatematica();
        String disabilita = alunno.getDisabilita();
        String statoAlunno = alunno.getStato();
       
        
        try {
            // A null SIDI skips its update call entirely, so this method then makes no SIDI
            // change; the other fields are passed on even when null.
            if (sidi != null){
                this.alunnoLocalDao.updateSidiAlunno(idAlunno, sidi);
            }
            this.alunnoLocalDao.updateContestoAlunno(
                    idAlunno, 
                    scrittoItaliano, 
                    oraleItaliano, 
                    scrittoMatematica,                                    
                    oraleMatematica, 
                    disabilita, 
                    statoAlunno);
        } catch (AlunnoDaoException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new AlunniMgtException("Non è stato possibile aggiornare il contesto dell'alunno");
        }
    }

    /**
     * Reads the class's students with their marks from the local database only; unlike
     * getAlunniByClasse there is no remote fallback.
     */
    @Override
    public List<AlunnoValutato> getAlunniValutatiByClasse(Classe classe) throws AlunniMgtException{
        try {
            return this.alunnoLocalDao.getAlunniValutatiByClasse(classe);
        } catch (AlunnoDaoException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new AlunniMgtException("Non è stato possibile recuperare gli alunni valutati");
        }
    }

    /**
     * Looks up by the student's id whether the student takes the test of the given type and
     * subject, returning the string stored locally.
     */
    @Override
    public String getSvolgeProva(AlunnoValutato alunno, String tipoProva, String materia) throws AlunniMgtException{
        try {
            return this.alunnoLocalDao.getSvolgeProva(alunno.getId(), tipoProva, materia);
        } catch (AlunnoDaoException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new AlunniMgtException("Non è stato possibile recuperare gli alunni valutati");
        }
    }
    
    /**
     * Adds a new student to the class locally and appends it to the in-memory list of
     * storicoClasse, so the caller's object matches the database without a reload. The
     * AlunnoValutato return type still satisfies the interface's Alunno.
     */
    @Override
    public AlunnoValutato aggiungiAlunnoAllaClasse(StoricoClasse storicoClasse) throws AlunniMgtException {
        AlunnoValutato alunno=null;
        try{
           ConnectionMgr.getIstance().resetConnection();
           alunno = this.alunnoLocalDao.aggiungiAlunnoAllaClasse(storicoClasse);
           // Appended only after the DAO call returns, so if the insert throws the list is left
           // unchanged.
           storicoClasse.getAlunni().add(alunno);
           ConnectionMgr.getIstance().resetConnection();
           return alunno;
        } 
        catch (AlunnoDaoException ade){
            try {
                ConnectionMgr.getIstance().resetConnection();
            } catch (ClassNotFoundException ex) {
               Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            }
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ade); 
            throw new AlunniMgtException(ade.getMessage());
        } 
        catch (ClassNotFoundException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new  AlunniMgtException(ex.getMessage()); 
        } 
    }
    
    /**
     * Returns the local DAO's string map of test and questionnaire information for the student's
     * id at the given level.
     */
    @Override
    public Map<String,String> getInfoOnProveAndQuestionari(Alunno alunno, int livello) throws AlunniMgtException{

        try {
            return this.alunnoLocalDao.getInfoOnProveAndQuestionari(alunno.getId(), livello);
        } catch (AlunnoDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new  AlunniMgtException(ex.getMessage());
        }
    }
    
    /**
     * Saves a student's exam data locally after normalising the two optional marks.
     */
    @Override
    public void updateContestoEsameAlunno(AlunnoEsaminato alunnoEsaminato) throws AlunniMgtException {
        int idAlunno = alunnoEsaminato.getId();
        String cognome = alunnoEsaminato.getCognome();
        String nome = alunnoEsaminato.getNome();
        String tipoCandidato = alunnoEsaminato.getTipoCandidato();
        String ammesso = alunnoEsaminato.getAmmesso();
        String votoAmmissione = alunnoEsaminato.getVotoAmmissione();
        String votoEsameItaliano = alunnoEsaminato.getVotoProvaEsameItaliano();
        String votoEsameMatematica = alunnoEsaminato.getVotoProvaEsameMatematica();
        String votoEsameLingua = alunnoEsaminato.getVotoProvaEsameLingua();
        String votoEsameLordetix = alunnoEsaminato.getVotoLordetix();
        // A missing, empty, "Non applicabile" or "Non disponibile" LORDETIX mark is stored as
        // "ASSENTE". For example, "Non disponibile" becomes "ASSENTE".
        if(null == votoEsameLordetix || votoEsameLordetix.isEmpty() || votoEsameLordetix.equals("Non applicabile") || votoEsameLordetix.equals("Non disponibile")) votoEsameLordetix="ASSENTE";
        // The admission mark uses the same four cases as the LORDETIX mark but is stored as an
        // empty string: null, "", "Non applicabile" and "Non disponibile" all become "". The
        // subject exam marks are passed unchanged.
        if(null == votoAmmissione || votoAmmissione.isEmpty() || votoAmmissione.equals("Non applicabile") || votoAmmissione.equals("Non disponibile")) votoAmmissione="";
        
        try {
            this.alunnoLocalDao.updateContestoEsameAlunno(
                    idAlunno,
                    cognome,
                    nome,
                    tipoCandidato,
                    ammesso,
                    votoAmmissione,
                    votoEsameItaliano, 
                    votoEsameMatematica, 
                    votoEsameLingua,
                    votoEsameLordetix
                );
        } catch (AlunnoDaoException ex) {
            Logger.getLogger(ScuoleMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new  AlunniMgtException(ex.getMessage());
        }
    }
    
    /**
     * Reads one examined student by id from the local database.
     */
    @Override
    public AlunnoEsaminato getAlunnoEsaminato(int idAlunno) throws AlunniMgtException {
        try {
            return this.alunnoLocalDao.getAlunnoEsaminato(idAlunno);
        } catch (AlunnoDaoException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new AlunniMgtException("Non è stato possibile recuperare l'alunno");
        }
    }
    
    /**
     * Not part of IAlunniMgt, so callers holding the instance from getIstance must cast to
     * AlunniMgr to read it. The value reflects the latest getAlunniByClasse call from any caller,
     * since the singleton shares the field.
     */
    public String getOrigineALunni(){
        return this.origineAlunni;
    }
    
    /**
     * Removes the class's students locally inside a manual transaction. Auto-commit is switched
     * off before the DAO call and on again after it; under JDBC, turning auto-commit back on
     * commits the pending work, so the removal is committed only once the DAO call has finished
     * without error.
     */
    @Override
    public void cleanAlunniDelleClasse(StoricoClasse storicoClasse) throws AlunniMgtException {
        try{
           ConnectionMgr.getIstance().resetConnection();
           ConnectionMgr.getIstance().getConnection().setAutoCommit(false);
           this.alunnoLocalDao.cleanAlunniDelleClasse(storicoClasse.getId());
           ConnectionMgr.getIstance().getConnection().setAutoCommit(true);
           ConnectionMgr.getIstance().resetConnection();
        } 
        catch (AlunnoDaoException ade){
            // On a DAO failure the connection is reset rather than committed, and a failure of
            // that reset is only logged before the DAO's message is rethrown.
            try {
                ConnectionMgr.getIstance().resetConnection();
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            }
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ade); 
            throw new AlunniMgtException(ade.getMessage());
        } 
        catch (ClassNotFoundException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new  AlunniMgtException(ex.getMessage()); 
        } catch (ConnectionException ex) {
            // ConnectionException and SQLException can arise only from getConnection and
            // setAutoCommit, which the other connection-resetting methods do not call.
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new  AlunniMgtException(ex.getMessage()); 
        } catch (SQLException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new  AlunniMgtException(ex.getMessage()); 
        } 
    }
    
    /**
     * Tells whether any answers are stored locally for the student's id.
     */
    @Override
    public boolean ciSonoRisposteDellAlunno(Alunno alunno) throws AlunniMgtException {
        try {
            return this.alunnoLocalDao.ciSonoRisposteDellAlunno(alunno.getId());
        } catch (AlunnoDaoException ex) {
            Logger.getLogger(AlunniMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new  AlunniMgtException(ex.getMessage()); 
        }
    }

}
