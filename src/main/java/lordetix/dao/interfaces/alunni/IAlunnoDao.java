/*
 * Declares the pupil operations of the DAO layer. They read the pupils of a class by code or by
 * Classe, and create, save, clean or add pupils for a class. They update a pupil's contesto, esame
 * and SIDI data, and ask whether a pupil sits a prova or has given answers. Every method signals
 * failure with AlunnoDaoException.
 */
package lordetix.dao.interfaces.alunni;

import lordetix.beans.alunni.Alunno;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.StoricoClasse;
import lordetix.eccezioni.dao.alunni.AlunnoDaoException;

import java.util.List;
import java.util.Map;

public interface IAlunnoDao {

    /**
     * This reader and getAlunniByClasse differ only in how the class is given, a code string here
     * and a Classe there. Both take the same conContesto flag.
     */
    public List<Alunno> getAlunniByCodiceClasse(String codiceClasse, boolean conContesto) throws AlunnoDaoException;


    public List<Alunno> getAlunniByClasse(Classe classe, boolean conContesto) throws AlunnoDaoException;


    /**
     * Takes only a class id and a livello, with no list of pupils, unlike salvaAlunniDellaClasse,
     * which receives the Alunno list to store.
     */
    public void creaAlunniDellaClasse(int idClasse, int livello) throws AlunnoDaoException;
    
    public Map<Integer, String> getOpzioniContestoPossibili(String tipoContesto) throws AlunnoDaoException;
    
    public void salvaAlunniDellaClasse(Classe classe, List<Alunno> alunni) throws AlunnoDaoException;

    /**
     * Writes the pupil's four marks, disabilita and stato to its CONTESTO row.
     */
    public void updateContestoAlunno(int idAlunno, String scrittoItaliano, String oraleItaliano, String scrittoMatematica, String oraleMatematica, String disabilita, String statoAlunno) throws AlunnoDaoException;

    public List<AlunnoValutato> getAlunniValutatiByClasse(Classe classe) throws AlunnoDaoException;
    
    public String getSvolgeProva(int idAlunno, String tipoStrumento, String materia) throws AlunnoDaoException;
    
    /**
     * Identifies a pupil by its class id plus a sequenziale instead of by idAlunno.
     */
    public Alunno getAlunnoByIdClasseAndSequenziale(int idClasse, int sequenziale) throws AlunnoDaoException;

    /**
     * Takes a StoricoClasse rather than a Classe and returns the added pupil as an AlunnoValutato.
     */
    public AlunnoValutato aggiungiAlunnoAllaClasse(StoricoClasse storicoClasse) throws AlunnoDaoException;

    public void updateSidiAlunno(int idAlunno, String sidi) throws AlunnoDaoException;

    public Map<String, String> getInfoOnProveAndQuestionari(int idAlunno, int livello) throws AlunnoDaoException;

    public void updateContestoEsameAlunno(int idAlunno, String cognome, String nome, String tipoCandidato, String ammesso, String votoAmmissione, String votoEsameItaliano, String votoEsameMatematica, String votoEsameLingua, String votoEsameLordetix) throws AlunnoDaoException;
 
    public AlunnoEsaminato getAlunnoEsaminato(int idAlunno) throws AlunnoDaoException;

    public void cleanAlunniDelleClasse(int idClasse) throws AlunnoDaoException;

    /**
     * Answers with a plain boolean for a single pupil id.
     */
    public boolean ciSonoRisposteDellAlunno(int idAlunno) throws AlunnoDaoException;

    public void setAlunniEsaminatiEsterni(int idClasse) throws AlunnoDaoException;
}//IAlunnoDao
