package lordetix.dao.interfaces.alunni;

import lordetix.beans.alunni.Alunno;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.StoricoClasse;
import lordetix.eccezioni.dao.alunni.AlunnoDaoException;

import java.util.List;
import java.util.Map;

/**
 * Data access for alunni, addressed either by their classe or by idAlunno. Every failure is
 * reported as AlunnoDaoException.
 */
public interface IAlunnoDao {

    public List<Alunno> getAlunniByCodiceClasse(String codiceClasse, boolean isEsame) throws AlunnoDaoException;


    public List<Alunno> getAlunniByClasse(Classe classe, boolean isEsame) throws AlunnoDaoException;


    public void creaAlunniDellaClasse(int idClasse, int numeroAlunni) throws AlunnoDaoException;
    
    public Map<Integer, String> getOpzioniContestoPossibili(String tipoContesto) throws AlunnoDaoException;
    
    public void salvaAlunniDellaClasse(Classe classe, List<Alunno> alunni) throws AlunnoDaoException;

    /**
     * Applies the codes by idClasse, one per column: Ita, Mat and G1 to G4.
     * updateContestoEsameAlunno works per idAlunno instead and adds three Compl codes.
     */
    public void updateContestoAlunno(int idClasse, String codContestoIta, String codContestoMat, String codContestoG1, String codContestoG2, String codContestoG3, String codContestoG4) throws AlunnoDaoException;

    public List<AlunnoValutato> getAlunniValutatiByClasse(Classe classe) throws AlunnoDaoException;
    
    public String getSvolgeProva(int idClasse, String codCorsoProva, String codModalitaProva) throws AlunnoDaoException;
    
    /**
     * An alunno is located by its classe together with its sequenziale.
     */
    public Alunno getAlunnoByIdClasseAndSequenziale(int idClasse, int sequenziale) throws AlunnoDaoException;

    public AlunnoValutato aggiungiAlunnoAllaClasse(StoricoClasse storicoClasse) throws AlunnoDaoException;

    public void updateSidiAlunno(int idAlunno, String sidi) throws AlunnoDaoException;

    public Map<String, String> getInfoOnProveAndQuestionari(int idAlunno, int idClasse) throws AlunnoDaoException;

    public void updateContestoEsameAlunno(int idAlunno, String codContestoIta, String codContestoMat, String codContestoG1, String codContestoG2, String codContestoG3, String codContestoG4, String codContestoCompl_1, String codContestoCompl_2, String codContestoCompl_3) throws AlunnoDaoException;
 
    public AlunnoEsaminato getAlunnoEsaminato(int idAlunno) throws AlunnoDaoException;

    public void cleanAlunniDelleClasse(int idClasse) throws AlunnoDaoException;

    public boolean ciSonoRisposteDellAlunno(int idAlunno) throws AlunnoDaoException;

    public void setAlunniEsaminatiEsterni(int idClasse) throws AlunnoDaoException;
}//IAlunnoDao
