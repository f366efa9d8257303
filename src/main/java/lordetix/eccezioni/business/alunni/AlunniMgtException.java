/*
 * Checked exception that carries only a message string, no cause.
 */
package lordetix.eccezioni.business.alunni;

public class AlunniMgtException extends Exception{

	public AlunniMgtException(String message){
		super(message);
	}
	
}
