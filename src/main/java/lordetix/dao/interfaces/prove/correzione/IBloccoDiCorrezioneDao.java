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
	 * Takes the same strumento, fascicolo and alunno as
	 * IItemDao.getRisposteByStrumentoFascicoloAndAlunno, with the alunno first.
	 */
	public List<BloccoDiCorrezione> getBlocchiDiItemConRisposte(int alunno, 
			int strumento, int fascicolo) throws BloccoDiCorrezioneDaoException;

}
