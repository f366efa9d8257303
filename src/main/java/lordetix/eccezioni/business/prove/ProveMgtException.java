package lordetix.eccezioni.business.prove;

/**
 * 
 * Eccezione personalizzata generica di tipo checked che notifica la presenza di 
 * un errore di business nel trattamento delle prove.
 * 
 */

public class ProveMgtException extends Exception
{	
	/**
	 * Message only; any underlying cause has to be described in the text.
	 */
	public ProveMgtException(String commento){
		super (commento);
	}	
}
