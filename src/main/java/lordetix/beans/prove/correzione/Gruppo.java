/*
 * Groups answered items under one id together with a float correction factor. It only stores these
 * values and does no calculation.
 */
package lordetix.beans.prove.correzione;

import lordetix.beans.prove.ItemRisposto;

import java.util.List;

public class Gruppo {

	private int id;
	private float fattoreDiCorrezione;
	private List<ItemRisposto> items;

	/**
	 * Leaves items null until setItems is called.
	 */
	public Gruppo(int id, float fattoreDiCorrezione) {
		super();
		this.id = id;
		this.fattoreDiCorrezione = fattoreDiCorrezione;
	}

	/**
	 * The list passed in is stored by reference, so later changes by the caller are visible here.
	 */
	public Gruppo(int id, float fattoreDiCorrezione, List<ItemRisposto> items) {
		super();
		this.id = id;
		this.fattoreDiCorrezione = fattoreDiCorrezione;
		this.items = items;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getFattoreDiCorrezione() {
		return fattoreDiCorrezione;
	}

	public void setFattoreDiCorrezione(float fattoreDiCorrezione) {
		this.fattoreDiCorrezione = fattoreDiCorrezione;
	}

	public List<ItemRisposto> getItems() {
		return items;
	}

	public void setItems(List<ItemRisposto> items) {
		this.items = items;
	}

}
