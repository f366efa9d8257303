/*
 * Checked exception holding just a message; no underlying cause is wrapped.
 */
package lordetix.eccezioni.dao.prove;

public class ItemDaoException extends Exception{

	public ItemDaoException(String message){
		super(message);
	}
	
}
