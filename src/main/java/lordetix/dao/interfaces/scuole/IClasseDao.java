/*
 * Declares the database operations on Classe records: listing classes by corso or istituto,
 * counting and setting pupil numbers, reading lesson-hour options and choosing single classes,
 * with every failure reported as ClasseDaoException.
 */
package lordetix.dao.interfaces.scuole;

import lordetix.beans.scuole.Classe;
import lordetix.eccezioni.dao.scuole.ClasseDaoException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Interfaccia per la classe che si occupa delle operazioni 
 * sulla base dati per le {@link Classe classi}.
 * 
 *
 */


public interface IClasseDao {
	
	public List<Classe> getClassiByCorso(int idCorso) throws ClasseDaoException;
	
	public int getNumeroAlluniClasse(int idClasse) throws ClasseDaoException;
	
	public Map<Integer, String> getOreDiLezioneOptions() throws ClasseDaoException;
	
	public List<Classe> getClassiBySvolgituraProveAndIstituto(String idIstituto) 
			throws ClasseDaoException;
	
	/**
	 * Takes the Classe object itself plus the new count, while the other methods identify classes
	 * by id.
	 */
	public void setNumeroAlunniDellaClasse(Classe classe, int totAl) 
			throws ClasseDaoException;
	
	public int getNextSequenzialeAlunno(int idClasse) throws ClasseDaoException;
	
	public Classe getPrimaClasseConProveMancanti(Collection<Classe> classi) 
			throws ClasseDaoException;
	
	public Classe getUnaClasseByIstituto(String idIstituto) 
			throws ClasseDaoException;
	
}
