package lordetix.beans.prove;

import java.util.List;

/**
 * A test or a questionnaire (tipo QST_...) of one progetto, anno, materia and livello. materia
 * holds the MATERIA name, such as "Italiano".
 */
public class Strumento {

	private int id;
	private String progetto;
	private String anno;
	private String materia;
	private int livello;
	private String tipo;
	private List<Fascicolo> fascicoli;

	public Strumento(int id, String progetto, String anno, String materia, int livello, String tipo) {
		super();
		this.id = id;
		this.progetto = progetto;
		this.anno = anno;
		this.materia = materia;
		this.livello = livello;
		this.tipo = tipo;
	}

	public int getId() {
		return id;
	}

	public String getMateria() {
		return materia;
	}

	public int getLivello() {
		return livello;
	}

	public String getTipo() {
		return tipo;
	}

	public List<Fascicolo> getFascicoli() {
		return fascicoli;
	}

	public void setFascicoli(List<Fascicolo> fascicoli) {
		this.fascicoli = fascicoli;
	}

	/**
	 * Leaves out fascicoli, since Fascicolo.toString prints its strumento.
	 */
	@Override
	public String toString() {
		return "Strumento [id=" + id + ", progetto=" + progetto + ", anno=" + anno + ", materia=" + materia
				+ ", livello=" + livello + ", tipo=" + tipo + "]";
	}
}
