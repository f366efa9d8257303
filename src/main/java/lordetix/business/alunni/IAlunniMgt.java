package lordetix.business.alunni;

import lordetix.beans.alunni.Alunno;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.StoricoClasse;
import lordetix.eccezioni.business.alunni.AlunniMgtException;

import java.util.List;
import java.util.Map;

/**
 * Business operations on students; every failure reaches the caller as AlunniMgtException.
 */
public interface IAlunniMgt  {
    
     /**
     * Restituisce la lista di alunni afferenti alla classe specificata
     * @param classe classe alla quale afferiscono gli alunni ricercati
     * @return la lista di alunni
     * @throws AlunniMgtException 
     */
    List<Alunno> getAlunniByClasse(Classe classe) throws AlunniMgtException;
    
    /**
     * Restituisce la mappa delle etichette dei combo-box della form alunno
     * @return la mappa delle etichette dei combo-box della form alunno
     * @throws AlunniMgtException 
     */
    Map<String,Map<Integer, String>> getContestoFieldValues() throws AlunniMgtException;
    
    /**
     * Stores the context data of the student identified by its id.
     */
    void updateContestoAlunno(Alunno alunno) throws AlunniMgtException;
    
    /**
     * Restituisce la lista di alunni con voti afferenti alla classe specificata
     * @param classe classe alla quale afferiscono gli alunni ricercati
     * @return la lista di alunni
     * @throws AlunniMgtException 
     */
    List<AlunnoValutato> getAlunniValutatiByClasse(Classe classe) throws AlunniMgtException;
        
    /**
     * Restituisce l'indicazione se l'alunno svolge la prova del tipo e della materia specificati
     * @param alunno alunno di cui si chiede l'informazione
     * @param tipoProva tipo della prova
     * @param materia materia della prova
     * @return l'indicazione letta dalla Base Dati locale
     * @throws AlunniMgtException 
     */
    String getSvolgeProva(AlunnoValutato alunno, String tipoProva, String materia) throws AlunniMgtException;

    /**
     * Creates a new student in the given class history and returns it.
     */
    Alunno aggiungiAlunnoAllaClasse(StoricoClasse storicoClasse) throws AlunniMgtException;
    
    Map<String,String> getInfoOnProveAndQuestionari(Alunno alunno, int livello) throws AlunniMgtException;

    /**
     * Stores the exam data of the student identified by its id.
     */
    void updateContestoEsameAlunno(AlunnoEsaminato alunnoEsaminato) throws AlunniMgtException;

    AlunnoEsaminato getAlunnoEsaminato(int idAlunno) throws AlunniMgtException;
    
    /**
     * Removes the students of the given class history.
     */
    void cleanAlunniDelleClasse(StoricoClasse storicoClasse) throws AlunniMgtException;
    
    /**
     * Tells whether answers are recorded for the given student.
     */
    boolean ciSonoRisposteDellAlunno(Alunno alunno) throws AlunniMgtException;
    
}
