package lordetix.eccezioni.dao.prove;

/**
 * 
 * Eccezione utilizzata da CorsoDiStudioDao 
 * per notificare una generica eccezione inerente all'accesso alla sorgente dati.
 * 
 */
public class CorsoDiStudioDaoException extends Exception {

	/**
	 * Message only; any underlying cause has to be described in the text.
	 */
	public CorsoDiStudioDaoException(String message){
		super(message);
	}
}
