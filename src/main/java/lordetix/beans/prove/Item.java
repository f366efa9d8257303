/*
 * One question within a booklet: id, position, label, code, possible answers, correct answer,
 * group number and question type. The question type is limited to seven fixed strings. The
 * validating constructor and setTipoDomanda replace any other value with "Scelta multipla" after a
 * warning. The four-argument constructor sets that same default and always warns.
 */
package lordetix.beans.prove;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Item {

	/**
	 * These fields are package-private so that ItemRisposto's toString can read them directly.
	 */
	int id;
	int posizione;
	String etichetta;
	String codiceForte;
	List<String> rispostePossibili;
	String rispostaCorretta;
	int gruppo;
	String tipoDomanda;

	/**
	 * This constructor leaves rispostaCorretta null, gruppo at 0 and tipoDomanda null. Every other
	 * constructor sets a type.
	 */
	public Item(int id, int posizione, String etichetta, String codiceForte, List<String> rispostePossibili) {
		super();
		this.id = id;
		this.posizione = posizione;
		this.etichetta = etichetta;
		this.codiceForte = codiceForte;
		this.rispostePossibili = rispostePossibili;
	}

	/**
	 * Always sets tipoDomanda to "Scelta multipla", with no check and no log.
	 */
	public Item(int id, int posizione, String etichetta, String codiceForte, List<String> rispostePossibili,
			String rispostaCorretta, int gruppo) {
		super();
		this.id = id;
		this.posizione = posizione;
		this.etichetta = etichetta;
		this.codiceForte = codiceForte;
		this.rispostePossibili = rispostePossibili;
		this.rispostaCorretta = rispostaCorretta;
		this.gruppo = gruppo;
		this.tipoDomanda="Scelta multipla";
	}
	
	public Item(int id, int posizione, String etichetta, String codiceForte, List<String> rispostePossibili,
			String rispostaCorretta, int gruppo, String tipoDomanda) {
		super();
		this.id = id;
		this.posizione = posizione;
		this.etichetta = etichetta;
		this.codiceForte = codiceForte;
		this.rispostePossibili = rispostePossibili;
		this.rispostaCorretta = rispostaCorretta;
		this.gruppo = gruppo;
		// equals is called on the argument, so a null tipoDomanda throws NullPointerException.
		// Matching is exact and case-sensitive: for example "cloze" is not accepted, is reported
		// on stderr and in the log, and is replaced with "Scelta multipla".
		if(!tipoDomanda.equals("Cloze")
			&& !tipoDomanda.equals("Scelta multipla")
			&& !tipoDomanda.equals("Scelta multipla complessa")
			&& !tipoDomanda.equals("Risposta articolata")
			&& !tipoDomanda.equals("Richiesta calcoli")
			&& !tipoDomanda.equals("Richiesta giustificazioni")
			&& !tipoDomanda.equals("Risposta Univoca")){
			System.err.println("Item Costructor: Non è stato specificato un valore ammesso per tipo domanda, verrà utilizzato 'Scelta multipla'");
			Logger.getLogger(Item.class.getName()).log(Level.SEVERE, "Item Costructor: Non è stato specificato un valore ammesso per tipo domanda, verrà utilizzato 'Scelta multipla'");
			this.tipoDomanda="Scelta multipla";
}
		else
			this.tipoDomanda = tipoDomanda;
		
	}

	/**
	 * Leaves rispostePossibili and rispostaCorretta null and gruppo at 0. Every call prints a
	 * warning to stderr and writes a SEVERE log record while setting the default type.
	 */
	public Item(int id, int posizione, String etichetta, String codiceForte) {
		super();
		this.id = id;
		this.posizione = posizione;
		this.etichetta = etichetta;
		this.codiceForte = codiceForte;
		this.tipoDomanda="Scelta multipla";
		System.err.println("Item Costructor: Non è stato specificato un valore per tipo domanda, verrà utilizzato 'Scelta multipla'");
		Logger.getLogger(Item.class.getName()).log(Level.SEVERE, "Item Costructor: Non è stato specificato un valore per tipo domanda, verrà utilizzato 'Scelta multipla'");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPosiszione() {
		return posizione;
	}

	public void setPosizione(int posizione) {
		this.posizione = posizione;
	}

	public String getEtichetta() {
		return etichetta;
	}

	public void setEtichetta(String etichetta) {
		this.etichetta = etichetta;
	}

	public String getCodiceForte() {
		return codiceForte;
	}

	public void setCodiceForte(String codiceForte) {
		this.codiceForte = codiceForte;
	}

	/**
	 * setRisposte and getRisposte read and write rispostePossibili. The list reference is stored
	 * as passed.
	 */
	public void setRisposte(List<String> risposte) {
		this.rispostePossibili = risposte;
	}

	public List<String> getRisposte() {
		return rispostePossibili;
	}

	public String getRispostaCorretta() {
		return rispostaCorretta;
	}

	public void setRispostaCorretta(String rispostaCorretta) {
		this.rispostaCorretta = rispostaCorretta;
	}

	public int getGruppo() {
		return gruppo;
	}

	public void setGruppo(int gruppo) {
		this.gruppo = gruppo;
	}

	/**
	 * @return the tipoDomanda
	 */
	public String getTipoDomanda() {
		return tipoDomanda;
	}

	/**
	 * @param tipoDomanda the tipoDomanda to set
	 */
	public void setTipoDomanda(String tipoDomanda) {
		// Same seven-value check as the constructor, and it also throws NullPointerException on
		// null. Here a rejected value is only printed to stderr, with no log record, before the
		// default is stored.
		if(!tipoDomanda.equals("Cloze")
				&& !tipoDomanda.equals("Scelta multipla")
				&& !tipoDomanda.equals("Scelta multipla complessa")
				&& !tipoDomanda.equals("Risposta articolata")
				&& !tipoDomanda.equals("Richiesta calcoli")
				&& !tipoDomanda.equals("Richiesta giustificazioni")
				&& !tipoDomanda.equals("Risposta Univoca")){
				System.err.println("Item.setTipoDomanda: Non è stato specificato un valore ammesso per tipo domanda, verrà utilizzato 'Scelta multipla'");
				this.tipoDomanda="Scelta multipla";
		}
		else
			this.tipoDomanda = tipoDomanda;
	}

	@Override
	public String toString() {
		return "Item [etichetta=" + etichetta + ", id=" + id + ", posizione=" + posizione + ", rispostePossibili="
				+ rispostePossibili + ", rispostaCorretta=" + rispostaCorretta + ", codiceForte=" + codiceForte
				+ ", gruppo=" + gruppo + ", tipoDomanda=" + tipoDomanda + "]";
	}
	
	
}
