package lordetix.eccezioni.dao.prove;

/**
 * 
 * Eccezione utilizzata da FascicoloDao 
 * per notificare una generica eccezione inerente all'accesso alla sorgente dati.
 * 
 */
public class FascicoloDaoException extends Exception {
	
	/**
	 * Message only; any underlying cause has to be described in the text.
	 */
	public FascicoloDaoException(String message){
		super(message);
	}

}
