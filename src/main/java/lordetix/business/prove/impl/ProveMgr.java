/*
 * Wraps the data-access layer for tests ("strumenti"), their booklets ("fascicoli"), items and
 * correction blocks behind one lazily created singleton, and records each student's results. Most
 * public methods make a single DAO call, log any DAO exception and rethrow it as
 * ProveMgtException. salvaProvaAlunno is the write path. It resets the shared ConnectionMgr
 * connection and turns off autocommit. It updates the student's context, then either marks
 * strumenti as not compiled or saves the answers. For livello 8 it also computes the score and
 * voto, then commits. The private helpers take that same Connection, so their writes join one
 * transaction that is rolled back on the checked failures caught.
 */
package lordetix.business.prove.impl;

import lordetix.beans.alunni.Alunno;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.prove.Fascicolo;
import lordetix.beans.prove.FascicoloCompilato;
import lordetix.beans.prove.Item;
import lordetix.beans.prove.ItemRisposto;
import lordetix.beans.prove.Strumento;
import lordetix.beans.prove.correzione.BloccoDiCorrezione;
import lordetix.beans.prove.correzione.Gruppo;
import lordetix.beans.prove.correzione.Range;
import lordetix.business.alunni.IAlunniMgt;
import lordetix.business.alunni.impl.AlunniMgr;
import lordetix.business.prove.IProveMgt;
import lordetix.dao.interfaces.prove.IFascicoloDao;
import lordetix.dao.interfaces.prove.IItemDao;
import lordetix.dao.interfaces.prove.IStrumentoDao;
import lordetix.dao.interfaces.prove.correzione.IBloccoDiCorrezioneDao;
import lordetix.dao.local.prove.FascicoloLocalDao;
import lordetix.dao.local.prove.ItemLocalDao;
import lordetix.dao.local.prove.StrumentoLocalDao;
import lordetix.dao.local.prove.correzione.BloccoDiCorrezioneLocalDao;
import lordetix.eccezioni.business.alunni.AlunniMgtException;
import lordetix.eccezioni.business.prove.ProveMgtException;
import lordetix.eccezioni.dao.prove.FascicoloDaoException;
import lordetix.eccezioni.dao.prove.ItemDaoException;
import lordetix.eccezioni.dao.prove.StrumentoDaoException;
import lordetix.eccezioni.prove.correzione.BloccoDiCorrezioneDaoException;
import lordetix.eccezioni.utils.db.ConnectionException;
import lordetix.utils.ProveFields;
import lordetix.utils.db.ConnectionMgr;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProveMgr implements IProveMgt{
    
    /**
     * Shared instance, null until the first successful getIstance call; volatile so a thread
     * skipping the lock in getIstance never sees a half-built object.
     */
    private static volatile IProveMgt myIstance = null;
    /**
     * Taken from AlunniMgr in the constructor; salvaProvaAlunno uses it to update the student's
     * context before any test data is written.
     */
    private IAlunniMgt alunniMgr;
    
    /**
     * The four DAOs are created once in the constructor and shared by every caller of the
     * singleton, so their implementations must tolerate concurrent use.
     */
    private final IStrumentoDao strumentoDao;
    private final IFascicoloDao fascicoloDao;
    private final IItemDao itemDao;
    private final IBloccoDiCorrezioneDao  bloccoDao;

    
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one. If the constructor
     * throws, myIstance stays null and the next call tries again.
     */
    public static IProveMgt getIstance() throws ProveMgtException{
    if (myIstance == null)
        synchronized(ProveMgr.class) {
            if (myIstance == null)
                myIstance = new ProveMgr();
        }

    return myIstance;
         }
    
    
        
    /**
     * Any checked failure while getting AlunniMgr or building a DAO is logged, then rethrown as
     * ProveMgtException carrying only the original message, so the cause object is not attached.
     */
    private ProveMgr() throws ProveMgtException{ 
        try {
            alunniMgr = AlunniMgr.getIstance();
           
            strumentoDao =  new StrumentoLocalDao();
            fascicoloDao = new FascicoloLocalDao();
            itemDao = new ItemLocalDao();
            bloccoDao = new BloccoDiCorrezioneLocalDao();
            
        }catch (AlunniMgtException ex){
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException(ex.getMessage());
        } catch (StrumentoDaoException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
             throw new ProveMgtException(ex.getMessage());
        } catch (FascicoloDaoException ex) {
           Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException(ex.getMessage());
        } catch (ItemDaoException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
           throw new ProveMgtException(ex.getMessage());
        } catch (BloccoDiCorrezioneDaoException ex) {
           Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException(ex.getMessage());
        }
    }

   
   

    /**
     * Loads every strumento with its fascicoli on each call and scans them in order, returning the
     * first fascicolo whose codice matches, or null if none does. The call is codice.equals(...),
     * so a null codice throws before any comparison.
     */
    @Override
    public Fascicolo getFascicoloByCodice(String codice) throws ProveMgtException {
        for (Strumento strumento : getAllStrumnetiWithFascicoli()) {
            for (Fascicolo fascicolo : strumento.getFascicoli()) {
                if (codice.equals(fascicolo.getCodice())) {
                    return fascicolo;
                }
            }
        }
        return null;
    }

    /**
     * Straight pass-through to the DAO; the DAO's message is kept in the rethrown exception.
     */
    @Override
    public List<Fascicolo> getFascicoliByStrumento(int idStrumento) throws ProveMgtException {
    
        try {
            return fascicoloDao.getFascicoliByStrumento(idStrumento);
        } catch (FascicoloDaoException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException(ex.getMessage());
        }
    }

    /**
     * Unlike getFascicoliByStrumento, the DAO message is replaced by a fixed text, so the caller
     * cannot tell the cause from the exception alone.
     */
    @Override
    public List<Item> getItemsByFascicolo(int idStrumento, int sequenzialeFascicolo) throws ProveMgtException {
    
        try {
            return itemDao.getItemsByFascicolo(idStrumento, sequenzialeFascicolo);
        } catch (ItemDaoException ex) {
             Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException("Items non trovati"); 
        }
    }
   

    /**
     * Also the data source for getFascicoloByCodice, which walks this whole list.
     */
    @Override
    public List<Strumento> getAllStrumnetiWithFascicoli() throws ProveMgtException {
        try {
             return strumentoDao.getStrumentiWithFascicoli();
        } catch (StrumentoDaoException ex) {
             Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
           throw new ProveMgtException("Impossibile recuerare la lista degli strumenti");
        }
    }
    
    
    /**
     * Returns strumenti as the DAO gives them; compare getAllStrumnetiWithFascicoli, which asks
     * the DAO for strumenti with fascicoli.
     */
    @Override
    public List<Strumento> getAllStrumenti() throws ProveMgtException {
        try {
            return strumentoDao.getAllStrumenti();
        } catch (StrumentoDaoException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
           
            throw new ProveMgtException("Strumenti non trvati");
        }
           
    }

    
    /**
     * Looks up the single strumento matching all four keys, with its fascicoli, in one DAO call.
     */
    @Override
    public Strumento getStrumentoWithFascicoli(String progetto, String materia, int livello, String tipo)
    throws ProveMgtException{
        try {
            return strumentoDao.getStrumentoByProgettoMateriaLivelloTipoWithFascicoli(progetto, materia, livello, tipo);
        } catch (StrumentoDaoException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException("Impossibile recuperare i fascicoli per lo strumento selezionato");
        }
     }
    
    /**
     * The first three characters of tipo decide whether the strumento is a questionnaire ("QST"),
     * which the DAO receives as a flag; a tipo shorter than three characters makes substring throw
     * StringIndexOutOfBoundsException, which is not caught here. The caller's strumento is set on
     * the returned fascicolo, so methods that read fascicolo.getStrumento(), such as
     * getRisposteByFascicoloAndAlunno, can use it directly; null is returned when the DAO finds
     * nothing.
     */
    @Override
    public Fascicolo getFascicoloByStrumentoAndAlunno(Strumento strumento, Alunno alunno) throws ProveMgtException{
        Fascicolo fascicolo = null;
        int idStrumento = strumento.getId();
        int idAlunno = alunno.getId();
        boolean isQuestionario = false;
        try {
           if (strumento.getTipo().substring(0, 3).equals("QST")) {
                isQuestionario = true;
            }

            fascicolo = fascicoloDao.getFascicoloByStrumentoAndAlunno(idStrumento, idAlunno, isQuestionario);
            if (fascicolo != null) {
                fascicolo.setStrumento(strumento);
            }
            return fascicolo;
        } catch (FascicoloDaoException ex) {
           Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException("Fascicolo non trovato");
        }
        
    }
    
    
    
    /**
     * Requires fascicolo.getStrumento() to be set, as getFascicoloByStrumentoAndAlunno does; the
     * DAO is keyed by strumento id, fascicolo sequenziale and student id.
     */
    @Override
    public Map<Integer, String> getRisposteByFascicoloAndAlunno(Fascicolo fascicolo, Alunno alunno) throws ProveMgtException{
        int idStrumento = fascicolo.getStrumento().getId();
        int sequenzialeFascicolo = fascicolo.getSequenziale();
        int idAlunno = alunno.getId(); 
        
        try {
            return itemDao.getRisposteByStrumentoFascicoloAndAlunno(idStrumento, sequenzialeFascicolo, idAlunno );
        } catch (ItemDaoException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException("Fascicolo non trovato");
        }
        
    }
    
    
    
    /**
     * Also used by salvaProvaAlunno to find every strumento of a livello when a student is absent
     * or not admitted.
     */
    @Override
    public List<Strumento> getStrumentiByLivello(int livello) throws ProveMgtException{
       
        try {
            return strumentoDao.getStrumentiByLivello(livello);
        } catch (StrumentoDaoException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
           
            throw new ProveMgtException("Strumenti non trvati");
        }
    }

    /**
     * Marks one strumento as not compiled by this student inside the caller's transaction. Old
     * answers are deleted first, then the compilation record is written with sequenziale -2 and
     * the motivo as its type. All of it uses the caller's conn, so a later rollback undoes every
     * step.
     */
    private void setStrumentoNonCompilatoDallAlunno(Alunno alunno, Strumento strumento, String motivo, Connection conn) throws ProveMgtException{
        
         
        try {
            
            cancellaRisposteAlunno(alunno, strumento.getId(), conn);
            // Only the strumento and the sequenziale of this fascicolo are read below; the
            // sequenziale is passed to the DAO unchanged.
            Fascicolo fascicolo = new Fascicolo(null, -2, null);
            fascicolo.setStrumento(strumento);
            boolean isQuestionario = false;
            // Same three-character "QST" test as in getFascicoloByStrumentoAndAlunno, with the
            // same length precondition on tipo.
            if (strumento.getTipo().substring(0, 3).equals("QST")) {
                isQuestionario = true;
            }
            strumentoDao.strumentoCompilatoDallAlunno(alunno.getId(), fascicolo.getStrumento().getId(),
                      fascicolo.getSequenziale(), isQuestionario, motivo, conn);
            
            // Only for livello 8 with exactly this motivo string (the same literal that
            // salvaProvaAlunno passes): the stored result is deleted and the voto is saved as an
            // empty string. The questionnaire motivo leaves both untouched.
            if (strumento.getLivello()==8 && motivo.equals("NON svolge la prova standard o ASSENTE")){
                strumentoDao.deleteEsitoProvaAlunno(alunno.getId(), strumento.getId(), conn);
                strumentoDao.salvaVotoLordetixAlunno(alunno.getId(), "", conn);
            }

        } catch (StrumentoDaoException ex) {
            // The transaction is rolled back here, and again by salvaProvaAlunno when the
            // ProveMgtException reaches it.
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            // Besides rolling back, autocommit is switched back on and the isolation level set to
            // READ_COMMITTED, so the shared connection is usable for later plain reads; failures
            // here are only logged so the original error still propagates.
            try {
                conn.rollback();
                conn.setAutoCommit(true);
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED); //ripristino la connessione
            } catch (Exception ex1) {
                 Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
            }
            
            throw new ProveMgtException(ex.getMessage());
        }

        
    }
    
    
    
    /**
     * Saves a compiled fascicolo in the caller's transaction. It records the compilation with
     * tipoCompilazione, deletes the student's earlier answers for the strumento, then saves the
     * new ones. Deleting before saving makes the saved set replace the old one rather than add to
     * it. For livello 8 it then scores the test and derives the voto.
     */
    private void strumentoCompilatoDallAlunno(Alunno alunno, Fascicolo fascicolo, List<ItemRisposto> itemsConRisposte,
            String tipoCompilazione, String tempoExtra, Connection conn) throws ProveMgtException {

        try {
              boolean isQuestionario = false;
              if(fascicolo.getStrumento().getTipo().substring(0, 3).equals("QST")){
                  isQuestionario = true;
              }
              
              strumentoDao.strumentoCompilatoDallAlunno(alunno.getId(), fascicolo.getStrumento().getId(),
                      fascicolo.getSequenziale(), isQuestionario, tipoCompilazione, conn);
              
              cancellaRisposteAlunno(alunno, fascicolo.getStrumento().getId(), conn);
              itemDao.salvaRisposteAlunnoItems(alunno.getId(), itemsConRisposte, conn);
              
              
              
              //SE E' LA PROVA DELL'ESAME DI STATO ESEGUO ALTRE OPERAZIONI
              if (fascicolo.getStrumento().getLivello()==8){
                  //RECUPERO I BLOCCHI DI CORREZIONE
                  AlunnoEsaminato alunnoEsaminato = (AlunnoEsaminato) alunno;
                  // Counters for the livello-8 scoring; punteggioGruppo and punteggioBlocco are
                  // zeroed after each use, so each group and block starts from 0. The cast above
                  // requires a livello-8 alunno to be an AlunnoEsaminato, otherwise
                  // ClassCastException is thrown.
                  int punteggioProva = 0, punteggioBlocco = 0, punteggioGruppo = 0, voto = 0, sommaPunteggio = 0;
                  
                  
                  // Fetches the correction blocks with this student's answers for the strumento
                  // and fascicolo; each block holds groups of answered items and the ranges used
                  // to normalise its raw score.
                  List<BloccoDiCorrezione> blocchi = bloccoDao.getBlocchiDiItemConRisposte(alunnoEsaminato.getId(),
                            fascicolo.getStrumento().getId(), fascicolo.getSequenziale());
                  for(BloccoDiCorrezione blocco : blocchi){
                      //OTTENGO IL PUNTEGGIO GREZZO DEL BLOCCO
                      for(Gruppo gruppo : blocco.getGruppi()){
                          //se il fattore correzione e 0 significa che è un solo gruppo
                          float fattoreDiCorrezione = gruppo.getFattoreDiCorrezione();
                          // Single-correction groups score one point per correctly answered item.
                          // Example: 3 items with 2 answers matching the correct one give 2
                          // points.
                          if(fattoreDiCorrezione == ProveFields.ITEM_A_CORREZIONE_SINGOLA){//ad un solo gruppo e tutti i cloni devono essere corretti
                              for(ItemRisposto item : gruppo.getItems()){
                                  // The comparison calls equals on the correct answer, so it must
                                  // be non-null; a null chosen answer simply counts as wrong.
                                  if(item.getRispostaCorretta().equals(item.getRispostaScelta())){
                                         punteggioGruppo++;
                                  }
                              }
                          //con +  di un gruppo posso sbagliare
                          }else{
                              // Other groups score at most one point: it is earned when the
                              // correct answers reach the factor times the group size. Example:
                              // factor 0.75 with 4 items needs 3 correct (3 >= 3.0); 2 correct (2
                              // < 3.0) give 0.
                              int risposteCorrettePerGruppo = 0;
                              for(ItemRisposto item : gruppo.getItems()){
                                  if(item.getRispostaCorretta().equals(item.getRispostaScelta())){
                                         risposteCorrettePerGruppo++;
                                  }
                              }
                              //se le risposte corrette sono almeno il fattore di correzione di tutte le risposte il gruppo passa
                              if(risposteCorrettePerGruppo >= fattoreDiCorrezione * (gruppo.getItems().size())){
                                  punteggioGruppo++;
                              }
                          }
                          // Adds the group's points to the raw block score and clears the group
                          // counter for the next group.
                          punteggioBlocco = punteggioBlocco + punteggioGruppo;
                          punteggioGruppo = 0;
                      }
                      //QUI HO IL PUNTEGGIO GREZZO DEL BLOCCO
                      //ora devo normalizzare il punteggio
                      for(Range range : blocco.getRanges()){
                          // Ranges are taken in list order and the first one whose max is at least
                          // the raw score gives the normalised score. Example: ranges (max 2 → 1,
                          // max 5 → 3) map a raw 4 to 3. If no range matches, the block keeps
                          // whatever normalised value it already held.
                          if(punteggioBlocco <= range.getMax()){
                              //ho trovato il range e quindi il punteggio normalizzato
                              blocco.setPunteggioNormalizzato(range.getPunteggio());
                              break;
                          }
                      }
                      // Adds the block's normalised score to the test score and clears the raw
                      // block score for the next block.
                      punteggioProva = punteggioProva + blocco.getPunteggioNormalizzato();
                      punteggioBlocco = 0;
                  }
                  //QUA HO IL PUNTEGGIO DELLA PROVA
                  //LO SALVO NEL DATABAE
                  strumentoDao.salvaPunteggioDellAlunnoPerLaProva(alunno.getId(), fascicolo.getStrumento().getId(),
                            punteggioProva, tempoExtra, conn);
                  //DEVO ANCHE FARE IL CALCOLO DEL PUNTEGGIO TOTALE DELL'ALUNNO
                  if(fascicolo.getStrumento().getMateria().equals("Italiano")){
                      // Only the subject just scored is updated on the student; a materia other
                      // than "Italiano" or "Matematica" changes neither field, and the total below
                      // then uses both values already held.
                      alunnoEsaminato.setPunteggioItaliano(punteggioProva);
                  }else if(fascicolo.getStrumento().getMateria().equals("Matematica")){
                      alunnoEsaminato.setPunteggioMatematica(punteggioProva);
                  }
                  
                  // Combines both subject scores held on the AlunnoEsaminato, so the other
                  // subject's score comes from what that object already carries.
                  sommaPunteggio =  alunnoEsaminato.getPunteggioItaliano() + alunnoEsaminato.getPunteggioMatematica();
                  
                  // A negative total skips the voto entirely, leaving both the saved voto and the
                  // one on the student unchanged.
                  if(sommaPunteggio <0){
                      //qualcosa è andato storto e non posso calcoalre il voto
                  }else{
                      // Maps the total to a voto by upper bounds 40, 54, 64, 73, 82, 91; above 91
                      // gives 10. Example: Italiano 30 + Matematica 28 = 58, which is over 54 and
                      // at most 64, so voto 6.
                      if(sommaPunteggio <= 40){
                          voto = 4;
                      }else if(sommaPunteggio <= 54){
                          voto = 5;
                      }else if(sommaPunteggio <= 64){
                          voto = 6;
                      }else if(sommaPunteggio <= 73){
                          voto = 7;
                      }else if(sommaPunteggio <= 82){
                          voto = 8;
                      }else if(sommaPunteggio <= 91){
                          voto = 9;
                      }else{
                          voto = 10;
                      }
                      
                      // The voto is saved as a string in the transaction and also set on the
                      // student object, so the caller sees it without a reload.
                      strumentoDao.salvaVotoLordetixAlunno(alunno.getId(), Integer.toString(voto), conn);
                      alunnoEsaminato.setVotoLordetix(Integer.toString(voto));
                      
                  }
                  
              }
            
        } catch (ItemDaoException ex) {
            // Each DAO failure becomes a ProveMgtException keeping only the message;
            // salvaProvaAlunno catches that and rolls back.
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException(ex.getMessage()) ;
        } catch (StrumentoDaoException ex) {
             Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException(ex.getMessage()) ;
        } catch (BloccoDiCorrezioneDaoException ex) {
             Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException(ex.getMessage()) ;
        }

        
    }
       
    
    /**
     * Passes false as the DAO's isProva flag for every call, from both the compiled and the
     * not-compiled paths, and uses the caller's connection so the deletion is part of its
     * transaction.
     */
    private void cancellaRisposteAlunno(Alunno alunno , int idStrumento, Connection conn) throws ProveMgtException{
        boolean isProva = false; //e un fascicolo questionario
        try {
            itemDao.cancellaRisposteAlunno(alunno.getId(), idStrumento, isProva, conn);
        } catch (ItemDaoException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException("Impossibile eliminare le vecchie risposte");
        }
        
    }

    
    /**
     * The folder must exist and be a directory: listFiles returns null otherwise and the loop
     * would throw. The result of each delete is ignored, so entries that cannot be removed remain
     * silently.
     */
    private void cancellaTuttiIFile(File cartella) {
        File[] files = cartella.listFiles();
        for (File file : files) {
            file.delete();
        }
    }
    
    
    
    /**
     * Returns the items of the strumento with this student's answers, in one DAO call keyed by
     * strumento id and student id.
     */
    @Override
    public List<ItemRisposto> getItemsWithRisposteByStrumentoAndAlunno(int idStrumento, Alunno alunno)
            throws ProveMgtException{
        try {
            return itemDao.getItemsWithRisposteByStrumentoAndAlunno(idStrumento, alunno.getId());
        } catch (ItemDaoException ex) {
           Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
             throw new ProveMgtException("Items non trovati"); 
        }
    }
    
    /**
     * Pass-through to the DAO; the DAO's message is replaced by a fixed text on failure.
     */
    @Override
    public List<Item> getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(int livello, String materia,
            String tipoProva, int sequenzialeFascicolo) throws ProveMgtException{
        try {
            return itemDao.getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(livello, materia,tipoProva, 
                     sequenzialeFascicolo);
        } catch (ItemDaoException ex) {
            Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
            throw new ProveMgtException("Items non trovati"); 
        }
    }

    /**
     * Besides returning the list, stores it on the student through setFascicoliCompilati, so the
     * caller's object is updated as a side effect.
     */
    @Override
    public List<FascicoloCompilato> getFascicoliByAlunnoValutato(AlunnoValutato alunno) throws ProveMgtException{
        List<FascicoloCompilato> fascicoli = null;
        try {
            fascicoli = fascicoloDao.getFascicoliByAlunnoValutato(alunno.getId());
            alunno.setFascicoliCompilati(fascicoli);
            return fascicoli;
        }catch (FascicoloDaoException ex) {
           Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
           throw new ProveMgtException("Items non trovati"); 
        }
     }
    
    
    /**
     * Saves one student's outcome for one fascicolo as a single transaction. Returns true only
     * after commit; it returns false when a handler's own rollback fails, because the rethrow
     * inside that handler is then skipped. Otherwise a failure rethrows ProveMgtException.
     */
    @Override
    public boolean salvaProvaAlunno(Alunno alunno, Fascicolo fascicolo, String svolgeProva,
            List<ItemRisposto> itemsConRisposte, String tempoExtra) throws ProveMgtException {
        //se li stato della prova è assente o non la compila o è un alunno non ammesso
        //segnalo lo strumento come non compilato dall'alunno
        //altrimenti salvo tutto nel database
        boolean fatto = false;
        List<Strumento> strumenti = null;
        Strumento strumentoSelezionato = null;
        try {
            //LA CONNECTION
            try {
                // Failures while resetting are deliberately swallowed so the save still proceeds
                // on whatever connection getConnection returns.
                ConnectionMgr.getIstance().resetConnection();
            } catch (Exception ex) {
            }
            // Starts the transaction. The helpers below get the connection through
            // ConnectionMgr.getIstance().getConnection(), so they share this transaction only
            // while that call keeps returning the same connection until commit.
            ConnectionMgr.getIstance().getConnection().setAutoCommit(false);
            // The exam context is updated only when the runtime class is exactly AlunnoEsaminato;
            // the class equality check does not match subclasses.
            alunniMgr.updateContestoAlunno(alunno);
            if(alunno.getClass().equals(AlunnoEsaminato.class)){
                alunniMgr.updateContestoEsameAlunno((AlunnoEsaminato)alunno);
            }
            
            
            // A student counts as taking part when stato is "Frequentante" and is either not
            // exactly an AlunnoEsaminato or has ammesso different from "No".
            strumentoSelezionato = fascicolo.getStrumento();
            //se l'alunno è frequentante e, se anche esaminando, è anche ammesso agli esami
            if (alunno.getStato().equals("Frequentante") && (!alunno.getClass().equals(AlunnoEsaminato.class) || 
                    !((AlunnoEsaminato)alunno).getAmmesso().equals("No"))) {
                // Only these two literal values mean not compiled; any other svolgeProva value is
                // treated as a compilation and passed on as its type.
                if (svolgeProva.equals("NON compila il questionario o ASSENTE")
                        || svolgeProva.equals("NON svolge la prova standard o ASSENTE")) {
                    

                    setStrumentoNonCompilatoDallAlunno(alunno, strumentoSelezionato, svolgeProva, 
                            ConnectionMgr.getIstance().getConnection());
                } else {

                    strumentoCompilatoDallAlunno(alunno, fascicolo, itemsConRisposte, svolgeProva, tempoExtra,
                            ConnectionMgr.getIstance().getConnection());
                }
            } //se è assente lo segno sia come questionario in la prova a seconda di quanto indicato
            //dall frequenza

            else {
                // When the alunno is not Frequentante, or is an esaminato not ammesso, every
                // strumento of the same livello is marked not compiled. The motivo follows the
                // tipo of each strumento marked.
                strumenti = getStrumentiByLivello(fascicolo.getStrumento().getLivello());
                // Every strumento of the fascicolo's livello is marked, with the questionnaire
                // motivo for "QST" tipi and the standard-test motivo otherwise; one failure aborts
                // the loop and the whole transaction.
                for (Strumento nextStrumento : strumenti) {
                    //se lo strumento è un questionario devo comunicarlo nel database
                    if (nextStrumento.getTipo().substring(0, 3).equals("QST")) {
                        setStrumentoNonCompilatoDallAlunno(alunno, nextStrumento,
                                "NON compila il questionario o ASSENTE", 
                                ConnectionMgr.getIstance().getConnection());
                    } else {
                        setStrumentoNonCompilatoDallAlunno(alunno, nextStrumento,
                                "NON svolge la prova standard o ASSENTE", 
                                ConnectionMgr.getIstance().getConnection());
                    }
                }
            }
                
            // Commit comes before autocommit is restored and the connection reset; fatto becomes
            // true only once all three succeed.
            ConnectionMgr.getIstance().getConnection().commit();
            ConnectionMgr.getIstance().getConnection().setAutoCommit(true);
            ConnectionMgr.getIstance().resetConnection();
            fatto = true;
        } 
        catch (ClassNotFoundException ex) {
                // The ProveMgtException thrown at the end of this block is not caught by the inner
                // catches below, so it leaves the method; only a failing rollback or autocommit
                // step is caught and logged, and then the method returns false.
                try {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
                        ConnectionMgr.getIstance().getConnection().rollback();
                        ConnectionMgr.getIstance().getConnection().setAutoCommit(true);
                        throw new ProveMgtException(ex.getMessage());
                } catch (ClassNotFoundException ex1) {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (ConnectionException ex1) {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (SQLException ex1) {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
                }
        } catch (ConnectionException ex) {
                try {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
                        ConnectionMgr.getIstance().getConnection().rollback();
                        ConnectionMgr.getIstance().getConnection().setAutoCommit(true);
                        throw new ProveMgtException(ex.getMessage());
                } catch (ClassNotFoundException ex1) {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (ConnectionException ex1) {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (SQLException ex1) {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
                }
        } catch (SQLException ex) {
                try {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
                        ConnectionMgr.getIstance().getConnection().rollback();
                        ConnectionMgr.getIstance().getConnection().setAutoCommit(true);
                        throw new ProveMgtException(ex.getMessage());
                } catch (ClassNotFoundException ex1) {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (ConnectionException ex1) {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (SQLException ex1) {
                        Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
                }
        } catch (AlunniMgtException ex) {
            try {
                Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
                ConnectionMgr.getIstance().getConnection().rollback();
                ConnectionMgr.getIstance().getConnection().setAutoCommit(true);
                throw new ProveMgtException(ex.getMessage());
            } catch (ClassNotFoundException ex1) {
                Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
            } catch (ConnectionException ex1) {
                Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
            } catch (SQLException ex1) {
                Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
            }
        } catch (ProveMgtException ex) {
            // A failed step leaves nothing written: its writes are rolled back and the
            // connection goes back to autocommit before the exception leaves.
            try {
                // This path rethrows the original exception after rollback, keeping its message,
                // even when the rollback itself fails and is only logged.
                ConnectionMgr.getIstance().getConnection().rollback();
                ConnectionMgr.getIstance().getConnection().setAutoCommit(true);
            } catch (ClassNotFoundException ex1) {
                Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
            } catch (ConnectionException ex1) {
                Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
            } catch (SQLException ex1) {
                Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex1);
            }
            throw ex;
        }
        // False here means a failure was handled without an exception reaching the caller.
        return fatto;
    }

       
    /**
     * Gives callers the same block data that strumentoCompilatoDallAlunno scores from, keyed by
     * the student, the fascicolo's strumento id and its sequenziale; the fascicolo must have its
     * strumento set.
     */
    @Override
    public List<BloccoDiCorrezione> getBlocchiDiItemConRisposte(AlunnoEsaminato alunnoEsaminato,  
            FascicoloCompilato fascicoloCompilato) throws ProveMgtException{
                try {
                    return bloccoDao.getBlocchiDiItemConRisposte(alunnoEsaminato.getId(),
                            fascicoloCompilato.getStrumento().getId(), fascicoloCompilato.getSequenziale());
                } catch (BloccoDiCorrezioneDaoException ex) {
                    Logger.getLogger(ProveMgr.class.getName()).log(Level.SEVERE, null, ex);
                    throw new ProveMgtException(ex.getMessage());
                }
    }
    
}
