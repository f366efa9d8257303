/*
 * Checked exception built from a message alone; callers must declare or catch it.
 */
package lordetix.eccezioni.business.alunni;

public class GenitoreFieldExcetion extends Exception{
	
	public GenitoreFieldExcetion(String message){
		super(message);
	}

}
