package lordetix.eccezioni.business.scuole;

/**
 * 
 * Eccezione personalizzata generica di tipo checked che notifica la presenza di 
 * un errore di business nel trattamento delle scuole.
 * 
 */


public class ScuoleMgtException extends Exception
{	
	/**
	 * Message only; no cause is chained, so put details in the text.
	 */
	public ScuoleMgtException(String commento){
		super (commento);
	}	
}
