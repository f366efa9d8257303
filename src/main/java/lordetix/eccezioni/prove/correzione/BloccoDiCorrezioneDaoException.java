/*
 * Checked exception that keeps only the message passed to it.
 */
package lordetix.eccezioni.prove.correzione;

public class BloccoDiCorrezioneDaoException extends Exception{

	public BloccoDiCorrezioneDaoException(String message){
		super(message);
	}
	
}
