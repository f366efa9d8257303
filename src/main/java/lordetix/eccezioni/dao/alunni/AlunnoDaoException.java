package lordetix.eccezioni.dao.alunni;

/**
 * 
 * Eccezione utilizzata da AlunnoDao 
 * per notificare una generica eccezione inerente all'accesso alla sorgente dati.
 * 
 * @param commento Messaggio che descrive l'errore sollevato.
 */
public class AlunnoDaoException extends Exception
{	
	/**
	 * Message only; no cause is chained, so put details in the text.
	 */
	public AlunnoDaoException(String commento){
		super (commento);
	}
	

}
