package lordetix.eccezioni.dao.prove;

/**
 * 
 * Eccezione utilizzata da QuestionarioDao 
 * per notificare una generica eccezione inerente all'accesso alla sorgente dati.
 * 
 */
public class QuestionarioDaoException extends Exception {

	/**
	 * Message only; any underlying cause has to be described in the text.
	 */
	public QuestionarioDaoException(String message){
		super(message);
	}
}
