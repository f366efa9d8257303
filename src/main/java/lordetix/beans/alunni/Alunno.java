/*
 * Holds one pupil's record. The integer id and sequenziale and the string sidi are fixed at
 * construction, and every other attribute is filled in through setters: the birth date parts,
 * grades, hours, birthplace and the Genitore list. No setter validates, converts or copies its
 * argument, so values, including null, are stored exactly as given. The only constructor takes
 * three arguments, so AlunnoValutato and AlunnoEsaminato must both pass through it.
 */
package lordetix.beans.alunni;

import java.util.List;

public class Alunno {
	private int id;

	private int sequenziale;

	private String sidi;

	private String nido;

	private String materna;

	private String sesso;

	private String arrivoItalia;

	/**
	 * The birth date is split into three independent strings with no check that together they form
	 * a real date, and any of them may stay null.
	 */
	private String giornoNascita;
	private String meseNascita;

	private String annoNascita;

	private String disabilita;

	private String stato;

	/**
	 * All grade and hour fields are plain strings, so non-numeric text can be stored, and each
	 * stays null until its setter runs.
	 */
	private String votoOraleItaliano;

	private String votoScrittoItaliano;

	private String votoOraleMatematica;

	private String votoSrittoMatematica;

	private String oreItaliano;

	private String oreMatematica;
	private String oreLezione;

	private String luogoNascita;

	/**
	 * Stored by reference and null until setGenitori is called, so changes to the caller's list
	 * show through getGenitori.
	 */
	private List<Genitore> genitori;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSequenziale() {
		return sequenziale;
	}

	public void setSequenziale(int sequenziale) {
		this.sequenziale = sequenziale;
	}

	public String getSidi() {
		return sidi;
	}

	public void setSidi(String sidi) {
		this.sidi = sidi;
	}

	public String getNido() {
		return nido;
	}

	public void setNido(String nido) {
		this.nido = nido;
	}

	public String getMaterna() {
		return materna;
	}

	public void setMaterna(String materna) {
		this.materna = materna;
	}

	public String getSesso() {
		return sesso;
	}

	public void setSesso(String sesso) {
		this.sesso = sesso;
	}

	public String getArrivoItalia() {
		return arrivoItalia;
	}

	public void setArrivoItalia(String arrivoItalia) {
		this.arrivoItalia = arrivoItalia;
	}

	public String getGiornoNascita() {
		return giornoNascita;
	}

	public void setGiornoNascita(String giornoNascita) {
		this.giornoNascita = giornoNascita;
	}

	public String getMeseNascita() {
		return meseNascita;
	}

	public void setMeseNascita(String meseNascita) {
		this.meseNascita = meseNascita;
	}

	public String getAnnoNascita() {
		return annoNascita;
	}

	public void setAnnoNascita(String annoNascita) {
		this.annoNascita = annoNascita;
	}

	public String getDisabilita() {
		return disabilita;
	}

	public void setDisabilita(String disabilita) {
		this.disabilita = disabilita;
	}

	public String getStato() {
		return stato;
	}

	public void setStato(String stato) {
		this.stato = stato;
	}

	public String getVotoOraleItaliano() {
		return votoOraleItaliano;
	}

	public void setVotoOraleItaliano(String votoOraleItaliano) {
		this.votoOraleItaliano = votoOraleItaliano;
	}

	public String getVotoScrittoItaliano() {
		return votoScrittoItaliano;
	}

	public void setVotoScrittoItaliano(String votoScrittoItaliano) {
		this.votoScrittoItaliano = votoScrittoItaliano;
	}

	public String getVotoOraleMatematica() {
		return votoOraleMatematica;
	}

	public void setVotoOraleMatematica(String votoOraleMatematica) {
		this.votoOraleMatematica = votoOraleMatematica;
	}

	/**
	 * This accessor pair reads and writes the field votoSrittoMatematica, whose name differs from
	 * the method names, so search for both spellings when tracing this grade.
	 */
	public String getVotoScrittoMatematica() {
		return votoSrittoMatematica;
	}

	public void setVotoScrittoMatematica(String votoSritttoMatematica) {
		this.votoSrittoMatematica = votoSritttoMatematica;
	}

	public String getOreItaliano() {
		return oreItaliano;
	}

	public String getOreMatematica() {
		return oreMatematica;
	}

	public void setOreItaliano(String oreItaliano) {
		this.oreItaliano = oreItaliano;
	}

	public void setOreMatematica(String oreMatematica) {
		this.oreMatematica = oreMatematica;
	}

	public String getLuogoNascita() {
		return luogoNascita;
	}

	public void setLuogoNascita(String luogoNascita) {
		this.luogoNascita = luogoNascita;
	}

	public List<Genitore> getGenitori() {
		return genitori;
	}

	public void setGenitori(List<Genitore> genitori) {
		this.genitori = genitori;
	}

	public String getOreLezione() {
		return oreLezione;
	}

	/**
	 * oreLezione can be written only through this method, setOreLerzione, so a caller looking for
	 * a setOreLezione will not find one.
	 */
	public void setOreLerzione(String oreLezione) {
		this.oreLezione = oreLezione;
	}

	/**
	 * This constructor sets only the three identity values and leaves every String and list field
	 * null until a setter runs.
	 */
	public Alunno(int id, int sequenziale, String sidi) {
		super();
		this.id = id;
		this.sequenziale = sequenziale;
		this.sidi = sidi;
	}

	@Override
	public String toString() {
		// A null field prints as "null", and genitori is printed through List.toString, which
		// calls Genitore.toString on each element. Some labels differ from field names
		// ("disabilità", "votoSritttoMatematica"), so any parsing of this output must match those
		// exact strings.
		return "Alunno [annoNascita=" + annoNascita + ", meseNascita=" + meseNascita + ", arrivoItalia=" + arrivoItalia
				+ ", disabilità=" + disabilita + ", genitori=" + genitori + ", id=" + id + ", luogoNascita="
				+ luogoNascita + ", materna=" + materna + ", nido=" + nido + ", sequenziale=" + sequenziale + ", sesso="
				+ sesso + ", sidi=" + sidi + ", stato=" + stato + ", votoOraleItaliano=" + votoOraleItaliano
				+ ", votoOraleMatematica=" + votoOraleMatematica + ", votoScrittoItaliano=" + votoScrittoItaliano
				+ ", votoSritttoMatematica=" + votoSrittoMatematica + ", oreItaliano=" + oreItaliano
				+ ", oreMatematica=" + oreMatematica + "]";
	}
}
