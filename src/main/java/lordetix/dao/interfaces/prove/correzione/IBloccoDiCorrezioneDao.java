package lordetix.dao.interfaces.prove.correzione;

import lordetix.beans.prove.correzione.BloccoDiCorrezione;
import lordetix.eccezioni.prove.correzione.BloccoDiCorrezioneDaoException;

import java.util.List;

/**
 * Interfaccia per il data access object di {@link BloccoDiCorrezione}.
 * 
 *
 */


public interface IBloccoDiCorrezioneDao {

	/**
	 * Takes the same strumento, fascicolo and alunno triple as
	 * IItemDao.getRisposteByStrumentoFascicoloAndAlunno.
	 */
	public List<BloccoDiCorrezione> getBlocchiDiItemConRisposte(int strumento, 
			int fascicolo, int alunno) throws BloccoDiCorrezioneDaoException;

}
