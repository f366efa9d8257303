package lordetix.eccezioni.dao.prove;

/**
 * 
 * Eccezione utilizzata da StrumentoDao 
 * per notificare una generica eccezione inerente all'accesso alla sorgente dati.
 * 
 */
public class StrumentoDaoException extends Exception {

	/**
	 * Message only; any underlying cause has to be described in the text.
	 */
	public StrumentoDaoException(String message){
		super(message);
	}
}
