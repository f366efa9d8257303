/*
 * Holds one booklet of questions: a code, a sequence number, a question text, an optional list of
 * Item objects and a Strumento, each set through a constructor or a setter. Access to the items
 * list works only on exact Fascicolo instances, so subclasses such as FascicoloCompilato keep
 * their answered items in their own field.
 */
package lordetix.beans.prove;

import lordetix.eccezioni.beans.prove.FascicoloException;

import java.util.List;

public class Fascicolo {

	private int sequenziale;
	private String domanda;
	private String codice;
	/**
	 * Package-private, so classes in this package can read it directly. It stays null when the
	 * three-argument constructor is used.
	 */
	List<Item> items;
	private Strumento strumento;
	
	
	public Fascicolo(String codice, int sequenziale, String domanda) {
		super();
		this.codice = codice;
		this.sequenziale = sequenziale;
		this.domanda = domanda;
	}
	public String getCodice() {
		return codice;
	}
	public void setCodice(String codice) {
		this.codice = codice;
	}
	public Fascicolo(String codice, int sequenziale, String domanda, List<Item> items) {
		super();
		this.codice = codice;
		this.sequenziale = sequenziale;
		this.domanda = domanda;
		this.items = items;
	}
	
	public Fascicolo(String codice, int sequenziale, String domanda, List<Item> items,Strumento strumento) {
		super();
		this.codice = codice;
		this.sequenziale = sequenziale;
		this.domanda = domanda;
		this.items = items;
		this.strumento=strumento;
	}
	public int getSequenziale() {
		return sequenziale;
	}
	public void setSequenziale(int sequenziale) {
		this.sequenziale = sequenziale;
	}
	public String getDomanda() {
		return domanda;
	}
	public void setDomanda(String domanda) {
		this.domanda = domanda;
	}
	/**
	 * The getClass check passes only when the runtime class is exactly Fascicolo. On any subclass
	 * instance the call throws FascicoloException instead of returning the list, and setItems
	 * below follows the same rule.
	 */
	public List<Item> getItems() throws FascicoloException {
		if(getClass().equals(Fascicolo.class))
			return items;
		throw new FascicoloException("Metodo non overrideble, non è utilizzabile su oggetti delle class iereditarie");
	}
	public void setItems(List<Item> items) throws FascicoloException {
		if(getClass().equals(Fascicolo.class))
			this.items = items;
		else
			throw new FascicoloException("Metodo non overrideble, non è utilizzabile su oggetti delle class iereditarie");
	}
	public void setStrumento(Strumento strumento) {
		this.strumento = strumento;
	}
	public Strumento getStrumento() {
		return strumento;
	}
	@Override
	public String toString() {
		return "Fascicolo [codice=" + codice + ", domanda=" + domanda + ", items=" + items + ", sequenziale="
				+ sequenziale + ", strumento=" + strumento + "]";
	}
	
	
}
