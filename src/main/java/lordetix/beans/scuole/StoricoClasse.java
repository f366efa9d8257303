/*
 * A class as it stood in a given school year: Classe plus a year string and a list of Alunno
 * objects. Serialization and clone come from Classe, so alunni and anno appear in neither, and
 * clone returns a plain Classe.
 */
package lordetix.beans.scuole;

import lordetix.beans.alunni.Alunno;

import java.util.List;

public class StoricoClasse extends Classe {

	private List<Alunno> alunni;
	private String anno;
	private int numeroAlunni;
	
	

	
	public StoricoClasse(int id, String codice, int annoDiCorso, int livello) {
		super(id, codice, annoDiCorso, livello);
	}


	/**
	 * Constructors that do not take livello leave it at 0.
	 */
	public StoricoClasse(int id, String codice, int annoDiCorso, List<Alunno> alunni, String anno) {
		super(id, codice, annoDiCorso);
		this.alunni = alunni;
		this.anno = anno;
	}

	public StoricoClasse(int id, String codice, int annoDiCorso, int livello, List<Alunno> alunni, String anno) {
		super(id, codice, annoDiCorso, livello);
		this.alunni = alunni;
		this.anno = anno;
	}


	public StoricoClasse(int id, String codice, int annoDiCorso, String anno) {
		super(id, codice, annoDiCorso);
		this.anno = anno;
	}
	
	public StoricoClasse(int id, String codice, int annoDiCorso,int livello, String anno) {
		super(id, codice, annoDiCorso,livello);
		this.anno = anno;
	}


	public String getAnno() {
		return anno;
	}


	public void setAnno(String anno) {
		this.anno = anno;
	}


	public List<Alunno> getAlunni() {
		return alunni;
	}


	public void setAlunni(List<Alunno> alunni) {
		this.alunni = alunni;
	}
	
	
	/**
	 * Delegates straight to Classe, giving the same output as a plain Classe with the same fields.
	 */
	@Override
	public String toForwardJson() {
		
		return super.toForwardJson();
	}
	
	


}
