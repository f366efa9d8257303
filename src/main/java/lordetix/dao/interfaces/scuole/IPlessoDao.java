/*
 * Declares the database reads for Plesso records of an istituto, from plain lists to plessi filled
 * with their corsi and classi, plus the list of all istituti as strings. Only getPlessiByIstituto
 * also lets a raw SQLException through.
 */
package lordetix.dao.interfaces.scuole;

import lordetix.beans.scuole.CorsoDiStudio;
import lordetix.beans.scuole.Plesso;
import lordetix.eccezioni.dao.scuole.PlessoDaoException;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * Interfaccia per le operazioni restituite dal data access object della 
 * classe {@link Plesso}.
 * 
 *
 */


public interface IPlessoDao {
	
	public List<Plesso> getPlessiByIstituto(String idIstituto) 
			throws PlessoDaoException, SQLException;
	
	public List<Plesso> getPlessiWithCorsiAndClassiBySvolgituraProve(
			String idIstituto) 
					throws PlessoDaoException;
	
	public Collection<Plesso> getPlessiPopolatiConCorsiByIstitutoAndCorsi(
			String idIstituto, Collection<CorsoDiStudio> corsi) 
					throws PlessoDaoException;
	
	public List<String> getAllIstituti() 
			throws PlessoDaoException;
	
}
