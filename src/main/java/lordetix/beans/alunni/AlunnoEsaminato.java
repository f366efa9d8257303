/*
 * Extends AlunnoValutato with exam-stage data: names, candidate type, an admission flag and grade,
 * three exam test grades, a votoLordetix grade, two integer scores and extra-time values. The five
 * constructors form a ladder. The two shortest set ammesso to "" and keep scores at -1. The three
 * that take scores and votoAmmissione set ammesso to "Si" unconditionally, and the longer ones
 * also accept votoLordetix and the three test grades. setAmmesso and setVotoAmmissione keep the
 * admission flag and grade consistent, so the order in which a caller invokes them changes the
 * final state.
 */
package lordetix.beans.alunni;

import lordetix.beans.prove.FascicoloCompilato;

import java.util.List;

public class AlunnoEsaminato extends AlunnoValutato {

	/**
	 * cognome, nome and tipoCandidato are set by no constructor and stay null until their setters
	 * run.
	 */
	private String cognome;

	private String nome;

	private String tipoCandidato;

	private String ammesso;

	private String votoAmmissione;

	/**
	 * These grade strings start as "" and are reassigned in every constructor, so they are
	 * non-null after construction unless a caller passes null into the longest constructor.
	 */
	private String votoProvaEsameItaliano = "";

	private String votoProvaEsameMatematica = "";

	private String votoProvaEsameLingua = "";

	private String votoLordetix = "";

	/**
	 * -1 remains whenever a constructor without score arguments is used, so a caller can test for
	 * -1 to tell that no score was ever supplied.
	 */
	private int punteggioItaliano = -1;

	private int punteggioMatematica = -1;

	/**
	 * The extra-time values are never set by a constructor and are null until assigned.
	 */
	private String tempoAggiuntivoItaliano;

	private String tempoAggiuntivoMatematica;

	public AlunnoEsaminato(int id, int sequenziale, String sidi) {
		super(id, sequenziale, sidi);
		// ammesso and votoAmmissione start as "" rather than null, so their getters return an
		// empty string for a freshly built pupil.
		this.ammesso = "";
		this.votoAmmissione = "";
		this.votoLordetix = "";
		this.votoProvaEsameItaliano = "";
		this.votoProvaEsameMatematica = "";
		this.votoProvaEsameLingua = "";
	}

	public AlunnoEsaminato(int id, int sequenziale, String sidi, List<FascicoloCompilato> fascicoliCompilati) {
		super(id, sequenziale, sidi, fascicoliCompilati);
		this.ammesso = "";
		this.votoAmmissione = "";
		this.votoLordetix = "";
		this.votoProvaEsameItaliano = "";
		this.votoProvaEsameMatematica = "";
		this.votoProvaEsameLingua = "";
	}

	public AlunnoEsaminato(int id, int sequenziale, String sidi, List<FascicoloCompilato> fascicoliCompilati,
			int punteggioItaliano, int punteggioMatematica, String votoAmmissione) {
		super(id, sequenziale, sidi, fascicoliCompilati);
		this.punteggioItaliano = punteggioItaliano;
		this.punteggioMatematica = punteggioMatematica;
		// ammesso becomes "Si" here whatever votoAmmissione holds, even "" or "ASSENTE", because
		// the marker check in setVotoAmmissione is bypassed.
		this.ammesso = "Si";
		this.votoAmmissione = votoAmmissione;
		this.votoLordetix = "";
		this.votoProvaEsameItaliano = "";
		this.votoProvaEsameMatematica = "";
		this.votoProvaEsameLingua = "";
	}

	public AlunnoEsaminato(int id, int sequenziale, String sidi, List<FascicoloCompilato> fascicoliCompilati,
			int punteggioItaliano, int punteggioMatematica, String votoAmmissione, String votoLordetix) {
		super(id, sequenziale, sidi, fascicoliCompilati);
		this.votoLordetix = votoLordetix;
		this.punteggioItaliano = punteggioItaliano;
		this.punteggioMatematica = punteggioMatematica;
		this.ammesso = "Si";
		this.votoAmmissione = votoAmmissione;
		this.votoProvaEsameItaliano = "";
		this.votoProvaEsameMatematica = "";
		this.votoProvaEsameLingua = "";
	}

	public AlunnoEsaminato(int id, int sequenziale, String sidi, List<FascicoloCompilato> fascicoliCompilati,
			int punteggioItaliano, int punteggioMatematica, String votoAmmissione, String votoLordetix, String votoProvaEsameItaliano, String votoProvaEsameMatematica, String votoProvaEsameLingua) {
		super(id, sequenziale, sidi, fascicoliCompilati);
		this.votoLordetix = votoLordetix;
		this.punteggioItaliano = punteggioItaliano;
		this.punteggioMatematica = punteggioMatematica;
		this.ammesso = "Si";
		this.votoAmmissione = votoAmmissione;
		this.votoProvaEsameItaliano = votoProvaEsameItaliano;
		this.votoProvaEsameMatematica = votoProvaEsameMatematica;
		this.votoProvaEsameLingua = votoProvaEsameLingua;
	}



	public String getCognome() {
		return cognome;
	}

	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipoCandidato() {
		return tipoCandidato;
	}

	public void setTipoCandidato(String tipoCandidato) {
		this.tipoCandidato = tipoCandidato;
	}

	public String getAmmesso() {
		return ammesso;
	}

	public void setAmmesso(String ammesso) {
		// Only a non-null value other than "Si" clears the grade, and the comparison is
		// case-sensitive. For example, "No" or "SI" resets votoAmmissione to "", while null or
		// "Si" leaves it intact. Calling setVotoAmmissione("8") and then setAmmesso("No") loses
		// the 8.
		if (ammesso != null)
			if (!ammesso.equals("Si"))
				this.votoAmmissione = "";
		this.ammesso = ammesso;
	}

	public String getVotoAmmissione() {
		return votoAmmissione;
	}

	public void setVotoAmmissione(String votoAmmissione) {
		// A real grade forces ammesso to "Si". For example, "7" sets it, while "", null,
		// "ASSENTE", "NON in decimi", "Non applicabile" or "Non disponibile" leave ammesso
		// unchanged. The value is stored in every case, and this method never sets ammesso to
		// anything but "Si". Calling setAmmesso("No") and then setVotoAmmissione("8") ends with
		// ammesso "Si".
		if ((null != votoAmmissione) && (!votoAmmissione.equals(""))
				&& (!votoAmmissione.equals("ASSENTE")) && (!votoAmmissione.equals("NON in decimi")) && (!votoAmmissione.equals("Non applicabile")) && (!votoAmmissione.equals("Non disponibile"))) {
			this.ammesso = "Si";
		}
		this.votoAmmissione = votoAmmissione;
	}

	public int getPunteggioItaliano() {
		return punteggioItaliano;
	}

	public void setPunteggioItaliano(int punteggioItaliano) {
		this.punteggioItaliano = punteggioItaliano;
	}

	public int getPunteggioMatematica() {
		return punteggioMatematica;
	}

	public void setPunteggioMatematica(int punteggioMatematica) {
		this.punteggioMatematica = punteggioMatematica;
	}

	public String getVotoLordetix() {
		return votoLordetix;
	}

	public void setVotoLordetix(String votoLordetix) {
		this.votoLordetix = votoLordetix;
	}

	public String getTempoAggiuntivoItaliano() {
		return tempoAggiuntivoItaliano;
	}

	public void setTempoAggiuntivoItaliano(String tempoAggiuntivoItaliano) {
		this.tempoAggiuntivoItaliano = tempoAggiuntivoItaliano;
	}

	public String getTempoAggiuntivoMatematica() {
		return tempoAggiuntivoMatematica;
	}

	public void setTempoAggiuntivoMatematica(String tempoAggiuntivoMatematica) {
		this.tempoAggiuntivoMatematica = tempoAggiuntivoMatematica;
	}

	public String getVotoProvaEsameItaliano() {
		return votoProvaEsameItaliano;
	}

	public void setVotoProvaEsameItaliano(String votoProvaEsameItaliano) {
		this.votoProvaEsameItaliano = votoProvaEsameItaliano;
	}

	public String getVotoProvaEsameMatematica() {
		return votoProvaEsameMatematica;
	}

	public void setVotoProvaEsameMatematica(String votoProvaEsameMatematica) {
		this.votoProvaEsameMatematica = votoProvaEsameMatematica;
	}

	public String getVotoProvaEsameLingua() {
		return votoProvaEsameLingua;
	}

	public void setVotoProvaEsameLingua(String votoProvaEsameLingua) {
		this.votoProvaEsameLingua = votoProvaEsameLingua;
	}
}
