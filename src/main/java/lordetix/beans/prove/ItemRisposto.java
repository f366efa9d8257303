/*
 * An Item that also records the answer the respondent chose, kept in rispostaSceta. Each
 * constructor passes the rest to the matching Item constructor, so the type validation and
 * defaults there apply unchanged.
 */
package lordetix.beans.prove;

import java.util.List;

public class ItemRisposto extends Item{


	private String rispostaSceta;
	

	/**
	 * Goes through the warning Item constructor, so each instance built this way prints and logs
	 * the default-type message and starts with no chosen answer.
	 */
	public ItemRisposto(int id, int posizione, String etichetta, String codiceForte) {
		super(id, posizione, etichetta, codiceForte);
	}

	public ItemRisposto(int id, int posizione, String etichetta, String codiceForte, List<String> rispostePossibili,
			String rispostaCorretta, String rispostaSceta, int gruppo) {
		super(id, posizione, etichetta, codiceForte, rispostePossibili, rispostaCorretta, gruppo);
		this.rispostaSceta = rispostaSceta;
	}
	
	public ItemRisposto(int id, int posizione, String etichetta, String codiceForte, List<String> rispostePossibili,
			String rispostaCorretta, String rispostaSceta, int gruppo, String tipoDomanda) {
		super(id, posizione, etichetta, codiceForte, rispostePossibili, rispostaCorretta, gruppo,tipoDomanda);
		this.rispostaSceta = rispostaSceta;
	}

	public void setRispostaScelta(String rispostaSceta) {
		this.rispostaSceta = rispostaSceta;
	}

	public String getRispostaScelta() {
		return rispostaSceta;
	}

	/**
	 * Reads the inherited package-private fields directly. The output leaves out tipoDomanda.
	 */
	@Override
	public String toString() {
		return "Item [etichetta=" + etichetta + ", id=" + id + ", posizione=" + posizione + ", rispostePossibili="
				+ rispostePossibili + ", rispostaCorretta=" + rispostaCorretta + ", rispostaSceta=" + rispostaSceta
				+ ", codiceForte=" + codiceForte + ", gruppo=" + gruppo + "]";
	}


}
