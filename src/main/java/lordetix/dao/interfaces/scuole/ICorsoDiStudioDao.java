package lordetix.dao.interfaces.scuole;

import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.CorsoDiStudio;
import lordetix.eccezioni.dao.prove.CorsoDiStudioDaoException;

import java.util.Collection;
import java.util.List;

/**
 * Interfaccia per la classe che si occupa delle operazioni 
 * sulla base dati per i {@link CorsoDiStudio corsi di studio}.
 * 
 *
 */


public interface ICorsoDiStudioDao {
	
	public List<CorsoDiStudio> getCorsiByPlesso(String idPlesso) 
			throws CorsoDiStudioDaoException;
	
	public CorsoDiStudio getCosoById(int idCorso) 
			throws CorsoDiStudioDaoException;
	
	/**
	 * Works from classi already loaded; its result type matches the corsi argument of
	 * IPlessoDao.getPlessiPopolatiConCorsiByIstitutoAndCorsi.
	 */
	public Collection<CorsoDiStudio> getCorsiPopolatiConClassiByClassi(
			Collection<Classe> classi) 
					throws CorsoDiStudioDaoException;

}
