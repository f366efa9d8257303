/*
 * A school class with id, code, year of course, level, lesson hours and its owning CorsoDiStudio.
 * toForwardJson produces the class-level piece of the nested output that CorsoDiStudio and Plesso
 * assemble.
 */
package lordetix.beans.scuole;

public class Classe {
		
	/**
	 * id, codice and annoDiCorso are package-private, so StoricoClasse and other classes in this
	 * package can read them directly.
	 */
	int id;
	String codice;
	private int oreLezione;
	int annoDiCorso;
	private int livello;
	private CorsoDiStudio corsoDiStudio;
	
	
	
	public Classe(int id, String codice, int annoDiCorso) {
		super();
		this.id = id;
		this.codice = codice;
		this.annoDiCorso = annoDiCorso;
	}
	public Classe(int id, String codice, int annoDiCorso, int livello) {
		super();
		this.id = id;
		this.codice = codice;
		this.annoDiCorso = annoDiCorso;
		this.livello = livello;
	}
	public int getLivello() {
		return livello;
	}
	public void setLivello(int livello) {
		this.livello = livello;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCodice() {
		return codice;
	}
	public void setCodice(String codice) {
		this.codice = codice;
	}
	public int getAnnoDiCorso() {
		return annoDiCorso;
	}
	public void setAnnoDiCorso(int annoDiCorso) {
		this.annoDiCorso = annoDiCorso;
	}
	public int getOreLezione() {
		return oreLezione;
	}
	public void setOreLezione(int oreLezione) {
		this.oreLezione = oreLezione;
	}
	public CorsoDiStudio getCorsoDiStudio() {
		return corsoDiStudio;
	}
	public void setCorsoDiStudio(CorsoDiStudio corsoDiStudio) {
		this.corsoDiStudio = corsoDiStudio;
	}
	@Override
	public String toString() {
		return "Classe [id=" + id + ", codice=" + codice + ", annoDiCorso=" + annoDiCorso + ", oreLezione=" + oreLezione
				+ "]";
	}
	
	/**
	 * Emits only id, codice, anno and oreLezione, leaving out livello and corsoDiStudio. Numbers
	 * are written bare and codice is single-quoted, e.g.
	 * {'id':3,'codice':'2A','anno':2,'oreLezione':0}.
	 */
	public String toForwardJson(){
		String json="{" + 
						 "'id':"+this.id+","+
						 "'codice':'"+this.codice+"',"+
						 "'anno':"+this.annoDiCorso+","+
						 "'oreLezione':"+this.oreLezione+
					"}";	
		return json;
	
	}
	
	@Override
	public Object clone(){
		
		// The copy gets id, codice, annoDiCorso, oreLezione and livello. corsoDiStudio stays null.
		Classe newClasse = new Classe(this.id,this.codice,this.annoDiCorso);
		newClasse.setOreLezione(this.oreLezione);
		newClasse.setLivello(this.livello);
		return newClasse;
		
	}
	
	
	

}
