/*
 * Holds one parent's sex, birthplace, education level and occupation as strings. All four are set
 * by the constructor and can be replaced through setters. The getter for luogoNascita is named
 * getLuogoDiNascita, and toString prints only livelloIstruzione, occupazione and sesso.
 */
package lordetix.beans.alunni;

public class Genitore {
	@Override
	public String toString() {
		return "Genitore [livelloIstruzione=" + livelloIstruzione + ", occupazione=" + occupazione + ", sesso=" + sesso
				+ "]";
	}

	private String livelloIstruzione;

	private String occupazione;

	private String sesso;

	private String luogoNascita;

	/**
	 * All four parameters are Strings in the order sesso, luogoNascita, livelloIstruzione,
	 * occupazione, so passing them in the wrong order still compiles and silently stores each
	 * value in the wrong field.
	 */
	public Genitore(String sesso, String luogoNascita, String livelloIstruzione, String occupazione) {
		super();
		this.sesso = sesso;
		this.luogoNascita = luogoNascita;
		this.livelloIstruzione = livelloIstruzione;
		this.occupazione = occupazione;
	}

	public String getSesso() {
		return sesso;
	}

	public void setSesso(String sesso) {
		this.sesso = sesso;
	}

	public void setLuogoNascita(String luogoNascita) {
		this.luogoNascita = luogoNascita;
	}

	public String getLuogoDiNascita() {
		return this.luogoNascita;
	}

	public String getLivelloIstruzione() {
		return livelloIstruzione;
	}

	public void setLivelloIstruzione(String livelloIstruzione) {
		this.livelloIstruzione = livelloIstruzione;
	}

	public String getOccupazione() {
		return occupazione;
	}

	public void setOccupazione(String occupazione) {
		this.occupazione = occupazione;
	}
}
