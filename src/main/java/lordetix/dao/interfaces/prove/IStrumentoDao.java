package lordetix.dao.interfaces.prove;

import lordetix.beans.prove.Strumento;
import lordetix.eccezioni.dao.prove.StrumentoDaoException;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * Interfaccia per la classe che agisce da data access object per la 
 * classe {@link Strumento}.
 * 
 *
 */


public interface IStrumentoDao {
	
	/**
	 * Recupera uno strumento (prova o questionario che va compilato) 
	 * tramite nome prova, nome materia, annualità, livello e tipo.
	 * 
	 * @param nomeProva il progetto valutativo, metacluster.
	 * @param nomeMateria la materia della prova.
	 * @param annualita l'annualit&agrave; di riferimento.
	 * @param livello il livello della prova.
	 * @param nomeTipo il tipo dello strumento.
	 * @return lo strumento.
	 * @throws StrumentoDaoException eccezione a livello dao.
	 */
	public Strumento getStrumento(String nomeProva, 
		String nomeMateria, String annualita, int livello, String nomeTipo)
			throws StrumentoDaoException;
	
	/**
	 * Returns strumenti with their fascicoli loaded, unlike getAllStrumenti, which returns only
	 * the strumenti.
	 */
	public List<Strumento> getStrumentiWithFascicoli() 
			throws StrumentoDaoException;
	
	public List<Strumento> getAllStrumenti() throws StrumentoDaoException;
	
	List<Strumento> getStrumentiByLivello(int livello) 
			throws StrumentoDaoException;
	
	public Strumento getStrumentoByProgettoMateriaLivelloTipoWithFascicoli(String progetto, 
			String materia, int livello, String tipo) throws StrumentoDaoException;
	
	/**
	 * Like every method below that takes a Connection, this writes through the caller's
	 * connection, so the caller owns the transaction and must close it. The alunno's compilation,
	 * score, vote and deletions can then be committed or rolled back together.
	 */
	public void strumentoCompilatoDallAlunno(int alunno, int prova,
			int fascicolo, boolean isQuestionario, String valore, Connection con)
			throws StrumentoDaoException;
	
	public void salvaPunteggioDellAlunnoPerLaProva(int alunno, int prova,
			int punteggio, String tempoExtra, Connection con)
			throws StrumentoDaoException;
	
	/**
	 * Reads through the given Connection too, so it sees rows the caller has written but not yet
	 * committed.
	 */
	public Map<String, Integer> getPunteggiProve(int alunno, Connection con) 
			throws StrumentoDaoException;
	
	public void salvaVotoLordetixAlunno(int alunno, String voto, Connection con) 
			throws StrumentoDaoException;
	
	public void deleteEsitoProvaAlunno(int alunno, int idStrumento, Connection con) 
			throws StrumentoDaoException;
	
	public void setQuestionarioCompilato(int idAlunno,
			int idQuestionario, String valore, Connection con) 
					throws StrumentoDaoException;
	
}
