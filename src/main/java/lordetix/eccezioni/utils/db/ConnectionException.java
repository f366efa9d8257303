package lordetix.eccezioni.utils.db;

/**
 * 
 * Eccezione utilizzata da ConnectionUtils 
 * per notificare una generica eccezione inerente all'accesso alla sorgente dati.
 * 
 */
public class ConnectionException extends Exception{

	/**
	 * Message only; any underlying cause has to be described in the text.
	 */
	public ConnectionException(String message){
		super(message);
	}
}
