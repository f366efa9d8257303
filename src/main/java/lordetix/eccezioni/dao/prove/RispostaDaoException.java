/*
 * Checked exception made from a message string only, without a cause.
 */
package lordetix.eccezioni.dao.prove;

public class RispostaDaoException extends Exception{

	public RispostaDaoException(String message){
		super(message);
	}
	
}
