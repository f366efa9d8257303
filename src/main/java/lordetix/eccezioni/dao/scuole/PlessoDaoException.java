package lordetix.eccezioni.dao.scuole;

/**
 * 
 * Eccezione utilizzata da PlessoDao 
 * per notificare una generica eccezione inerente all'accesso alla sorgente dati.
 * 
 */
public class PlessoDaoException extends Exception
{
	/**
	 * Message only; no cause is chained, so put details in the text.
	 */
	public PlessoDaoException (String commento)
	{
		super(commento);
	}
}
