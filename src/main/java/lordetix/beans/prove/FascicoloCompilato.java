/*
 * A completed booklet that reuses the Fascicolo header fields and keeps its answered items in its
 * own list, because the inherited getItems and setItems throw on subclass instances.
 */
package lordetix.beans.prove;

import java.util.List;

public class FascicoloCompilato extends Fascicolo {

	private List<ItemRisposto> itemsConRisposte;

	public FascicoloCompilato(Strumento strumento,String codice, int sequenziale, String domanda, List<ItemRisposto> itemsConRisposte) {
		super(codice, sequenziale, domanda);
		// Strumento is set after the super call because the three-argument parent constructor does
		// not take it.
		super.setStrumento(strumento);
		this.itemsConRisposte = itemsConRisposte;
	}

	/**
	 * @return the itemsConRisposte
	 */
	public List<ItemRisposto> getItemsConRisposte() {
		return itemsConRisposte;
	}

	/**
	 * @param itemsConRisposte the itemsConRisposte to set
	 */
	public void setItemsConRisposte(List<ItemRisposto> itemsConRisposte) {
		this.itemsConRisposte = itemsConRisposte;
	}
	
	
	


}
