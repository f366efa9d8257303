package lordetix.eccezioni.beans.prove;

/**
 * 
 * Eccezione utilizzata da Fascicolo 
 * per notificare l'uso di un metodo non permesso alle sue sottoclassi.
 * 
 */
public class FascicoloException extends Exception {

	/**
	 * Message only; any underlying cause has to be described in the text.
	 */
	public FascicoloException(String message){
		super(message);
	}
}
