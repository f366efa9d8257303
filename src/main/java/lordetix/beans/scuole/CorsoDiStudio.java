/*
 * A course of study: id, section, address, sector, path, its list of Classe objects and its
 * Plesso. toForwrdJson serializes the course, appending each class through Classe.toForwardJson.
 * Plesso calls toForwrdJson for each of its courses, so one Plesso call yields the whole nested
 * tree.
 */
package lordetix.beans.scuole;

import java.util.Iterator;
import java.util.List;

public class CorsoDiStudio {
	private int id;
	private String sezione;
	private List<Classe> classi;
	private String indirizzo;
	private String settore;
	private String percorso;
	private Plesso plesso;
	
	
	
	public CorsoDiStudio(int id, String sezione, String indirizzo) {
		super();
		this.id = id;
		this.sezione = sezione;
		this.indirizzo = indirizzo;
	}
	
	public CorsoDiStudio(int id, String sezione, String indirizzo, String settore, String percorso) {
		super();
		this.id = id;
		this.sezione = sezione;
		this.indirizzo = indirizzo;
		this.settore = settore;
		this.percorso = percorso;
	}

	/**
	 * Unlike the other constructors, this one takes indirizzo before sezione, so callers must pass
	 * the arguments in that order.
	 */
	public CorsoDiStudio(int id, String indirizzo, String sezione, List<Classe> classi) {
		super();
		this.id = id;
		this.sezione = sezione;
		this.indirizzo = indirizzo;
		this.classi = classi;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSezione() {
		return sezione;
	}
	public void setSezione(String sezione) {
		this.sezione = sezione;
	}
	public String getPercorso() {
		return percorso;
	}
	public void setPercorso(String percorso) {
		this.percorso = percorso;
	}
	public String getIndirizzo() {
		return indirizzo;
	}
	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}
	public String getSettore() {
		return settore;
	}
	public void setSettore(String settore) {
		this.settore = settore;
	}
	public List<Classe> getCassi() {
		return classi;
	}
	public void setClassi(List<Classe> classi) {
		this.classi = classi;
	}
	public Plesso getPlesso() {
		return plesso;
	}
	public void setPlesso(Plesso plesso) {
		this.plesso = plesso;
	}
	
	@Override
	public String toString() {
		String result = "CorsoDiStrudio [id=" + id + ", sezione=" + sezione + ", indirizzo=" + indirizzo
				+ ", percorso=" + percorso + ", settore=" + settore +", classi=";
		if(classi != null)
			result += classi.toString()+"]";
		else
			result += "null]";
		
		return result;
	}
	
	

	@Override
	public Object clone() {
		// The copy keeps the five scalar fields but not classi or plesso.
		return new CorsoDiStudio(this.id,this.sezione,this.indirizzo,this.settore,this.percorso);
	}

	public String toForwrdJson(){
		String json ="{"+
						"'id':"+this.id+","+
						"'sezione':'"+this.sezione+"',"+
						"'indirizzo':"+(this.indirizzo==null ? "null," : "'"+this.indirizzo+"',")+
						"'settore':"+(this.settore==null ? "null," : "'"+this.settore+"',")+
						"'percorso':"+(this.percorso==null ? "null," : "'"+this.percorso+"',");
		
		json += "'classi':[";
		// x counts the classes written and y is the list size, so a comma follows every class
		// except the last. With three classes, x is 1 and 2 on the first two (comma added) and 3
		// on the last (none). A null list yields 'classi':[].
		int x=1;
		if(this.classi != null){
			
			int y=this.classi.size();
	
			Iterator<Classe> i= this.classi.iterator();
			while(i.hasNext()){
				
				json+=i.next().toForwardJson();
				if(x++ != y)
					json+=",";
			}
		}
				
				
		json +=	"]}";
	
		return json;
	}
	
	
}
