/*
 * Adds to Alunno a list of FascicoloCompilato, stored by reference without copying. The
 * three-argument constructor leaves the list null until setFascicoliCompilati is called.
 */
package lordetix.beans.alunni;

import lordetix.beans.prove.FascicoloCompilato;

import java.util.List;

public class AlunnoValutato extends Alunno {

	private List<FascicoloCompilato> fascicoliCompilati;

	public AlunnoValutato(int id, int sequenziale, String sidi) {
		super(id, sequenziale, sidi);
	}

	public AlunnoValutato(int id, int sequenziale, String sidi, List<FascicoloCompilato> fascicoliCompilati) {
		super(id, sequenziale, sidi);
		this.fascicoliCompilati = fascicoliCompilati;
	}

	public List<FascicoloCompilato> getFascicoliCompilati() {
		return fascicoliCompilati;
	}

	public void setFascicoliCompilati(List<FascicoloCompilato> fascicoliCompilati) {
		this.fascicoliCompilati = fascicoliCompilati;
	}
}
