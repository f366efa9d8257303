package lordetix.eccezioni.dao.scuole;

/**
 * 
 * Eccezione utilizzata da ClasseDao 
 * per notificare una generica eccezione inerente all'accesso alla sorgente dati.
 * 
 */
public class ClasseDaoException extends Exception
{	
	/**
	 * Message only; no cause is chained, so put details in the text.
	 */
	public ClasseDaoException(String commento){
		super (commento);
	}
}
