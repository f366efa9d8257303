package lordetix.dao.interfaces.prove;

import lordetix.beans.prove.Item;
import lordetix.beans.prove.ItemRisposto;
import lordetix.eccezioni.dao.prove.ItemDaoException;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * Interfaccia per la classe che agisce da data access object per la
 * classe {@link Item}.
 * 
 *
 */


public interface IItemDao {
	
	public List<Item> getItemsByFascicolo(int idStrumento, int sequenziale) 
			throws ItemDaoException;
	
	/**
	 * Both writes use the caller's Connection, so commit, rollback and closing stay with the
	 * caller and can span several DAO calls.
	 */
	public void salvaRisposteAlunnoItems(int alunno, List<ItemRisposto> items,
			Connection con) throws ItemDaoException;
	
	public void cancellaRisposteAlunno(int alunno, int prova, boolean flUnaProva,
			Connection con) throws ItemDaoException;
	
	/**
	 * Takes the same strumento, fascicolo and alunno as
	 * IBloccoDiCorrezioneDao.getBlocchiDiItemConRisposte, with the alunno last.
	 */
	public Map<Integer, String> getRisposteByStrumentoFascicoloAndAlunno(int strumento, 
			int fascicolo, int alunno) 
			throws ItemDaoException;
	
	List<Item> getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(int livello, 
			String materia, String tipo, int sequenziale) throws ItemDaoException;
	
	public List<ItemRisposto> getItemsWithRisposteByStrumentoAndAlunno(int strumento, 
			int alunno) throws ItemDaoException;

}
