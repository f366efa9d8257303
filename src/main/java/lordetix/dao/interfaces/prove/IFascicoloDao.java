package lordetix.dao.interfaces.prove;

import lordetix.beans.prove.Fascicolo;
import lordetix.beans.prove.FascicoloCompilato;
import lordetix.eccezioni.dao.prove.FascicoloDaoException;

import java.util.List;

/**
 * Interfaccia per la classe che agisce da data access object per la
 * classe {@link Fascicolo}.
 * 
 *
 */


public interface IFascicoloDao {

	/**
	 * The strumento is identified by its int id here, while booklets within it are identified by
	 * sequenziale in IItemDao.
	 */
	public List<Fascicolo> getFascicoliByStrumento(int idStrumento) 
			throws FascicoloDaoException;
	
	/**
	 * A single Fascicolo is returned, so callers get one booklet per strumento and alunno,
	 * whatever the value of isQuestionario.
	 */
	public Fascicolo getFascicoloByStrumentoAndAlunno(int idStrumento, 
			int idAlunno, boolean isQuestionario) throws FascicoloDaoException;
	
	List<FascicoloCompilato> getFascicoliByAlunnoValutato(int idAlunno) 
			throws FascicoloDaoException;
	
}
