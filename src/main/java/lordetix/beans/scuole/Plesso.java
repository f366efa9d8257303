/*
 * A school site identified by its meccanografico code, with the owning institute name, a
 * formazione number and a list of courses. toForwardJson builds the top of the nested output by
 * calling toForwrdJson on each course, and each course in turn serializes its classes.
 */
package lordetix.beans.scuole;

import java.util.Iterator;
import java.util.List;

public class Plesso {
	
	private String meccanografico;
	private int formazione;
	private String istituto;
	private List<CorsoDiStudio> corsi;
	
	public Plesso(String meccanografico,String istituto, int formazione) {
		super();
		this.meccanografico=meccanografico;
		this.formazione = formazione;
		this.istituto=istituto;
	}

	public Plesso(String meccanografico, String istituto,int formazione,
			List<CorsoDiStudio> corsi) {
		super();
		this.meccanografico=meccanografico;
		this.formazione = formazione;
		this.istituto=istituto;
		this.corsi = corsi;
	}

	public int getFormazione() {
		return formazione;
	}

	public void setFormazione(int formazione) {
		this.formazione = formazione;
	}

	public List<CorsoDiStudio> getCorsi() {
		return corsi;
	}

	public void setCorsi(List<CorsoDiStudio> corsi) {
		this.corsi = corsi;
	}
	

	public String getMeccanografico() {
		return meccanografico;
	}

	public void setMeccaografico(String meccanografico) {
		this.meccanografico = meccanografico;
	}

	/**
	 * getId and setId read and write formazione, the same field as getFormazione and
	 * setFormazione.
	 */
	public int getId() {
		return formazione;
	}

	public void setId(int formazione) {
		this.formazione = formazione;
	}
	public String getIstituto() {
		return istituto;
	}

	public void setIstituto(String istituto) {
		this.istituto = istituto;
	}

	@Override
	public String toString() {
		
		String result = "Plesso [formazione=" + formazione + ", meccanografico=" + meccanografico 
						+ ", istituto="+istituto;
		if(this.corsi != null)
			result+= ", corsi=" + corsi.toString() + "]";
		else
			result+="corsi= {null}]";
		
		return result;
	}
	
	@Override
	public Object clone(){
		// The copy carries meccanografico, istituto and formazione. corsi stays null.
		return new Plesso(this.meccanografico,this.istituto,this.formazione);
	}
	
	public String toForwardJson(){
		
		String json ="{"+
						"'meccanografico':'"+this.meccanografico+"',"+
						"'istituto':'"+this.istituto+"',"+
						"'formazione':"+this.formazione+","
						;
		json +="'corsi_di_studio':[";
		
		if(this.corsi != null){
			// Same separator rule as in CorsoDiStudio: x is post-incremented after each course and
			// compared with the size y. Two courses therefore get one comma between them, and a
			// null list yields 'corsi_di_studio':[].
			int x=1, y=this.corsi.size();
			Iterator<CorsoDiStudio> i = this.corsi.iterator();
			while(i.hasNext()){
				json+= i.next().toForwrdJson();
				if(x++ != y)
					json+=",";
			}
		}
		
		json += "]}";
		
		return json;
	}
	
	
	
}
