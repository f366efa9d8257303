/*
 * Declares the operations on test instruments (Strumento), their booklets (Fascicolo) and items,
 * on saving a pupil's answered items, and on reading back completed booklets and correction
 * blocks. Every method reports failure through ProveMgtException. A FascicoloCompilato returned
 * for an AlunnoValutato can be passed on to getBlocchiDiItemConRisposte.
 */
package lordetix.business.prove;

import lordetix.beans.alunni.Alunno;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.prove.Fascicolo;
import lordetix.beans.prove.FascicoloCompilato;
import lordetix.beans.prove.Item;
import lordetix.beans.prove.ItemRisposto;
import lordetix.beans.prove.Strumento;
import lordetix.beans.prove.correzione.BloccoDiCorrezione;
import lordetix.eccezioni.business.prove.ProveMgtException;

import java.util.List;
import java.util.Map;

public interface IProveMgt {

	/**
	 * Takes the answered items and both svolgeProva and tempoExtra as plain strings, so callers
	 * must pass them in whatever text form the implementation expects.
	 */
	public boolean salvaProvaAlunno(Alunno alunno, Fascicolo fascicolo,
			String svolgeProva, List<ItemRisposto> itemsConRisposte,
			String tempoExtra) throws ProveMgtException;
	
	public Fascicolo getFascicoloByCodice(String codice) throws ProveMgtException;
	
	public List<Fascicolo> getFascicoliByStrumento(int idStrumento) throws ProveMgtException;
	
	/**
	 * A booklet is addressed here by the pair of instrument id and booklet sequence number rather
	 * than by its code.
	 */
	public List<Item> getItemsByFascicolo(int idStrumento, int sequenzialeFascicolo) throws ProveMgtException;

	public List<Strumento> getAllStrumnetiWithFascicoli() throws ProveMgtException;
	
	public List<Strumento> getAllStrumenti() throws ProveMgtException;
	
	public Strumento getStrumentoWithFascicoli(String progetto, String materia,
			int livello, String tipo) throws ProveMgtException;
	
	public Fascicolo getFascicoloByStrumentoAndAlunno(Strumento strumento,
			Alunno alunno) throws ProveMgtException;
	
	/**
	 * Results come back as Integer keys mapped to String values, not as ItemRisposto objects.
	 */
	public Map<Integer, String> getRisposteByFascicoloAndAlunno(
			Fascicolo fascicolo, Alunno alunno) throws ProveMgtException;
	
	public List<Strumento> getStrumentiByLivello(int livello) throws ProveMgtException;
	
	public List<ItemRisposto> getItemsWithRisposteByStrumentoAndAlunno(int idStrumento,
			Alunno alunno) throws ProveMgtException;
	
	/**
	 * Identifies the instrument by level, subject and type instead of by id.
	 */
	public List<Item> getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(
			int livello, String materia, String tipoStrumento,
			int sequenzialeFascicolo) throws ProveMgtException;
	
	public List<FascicoloCompilato> getFascicoliByAlunnoValutato(
			AlunnoValutato alunnoValutato) throws ProveMgtException;
	
	public List<BloccoDiCorrezione> getBlocchiDiItemConRisposte(
			AlunnoEsaminato alunnoEsaminato,
			FascicoloCompilato fascicoloCompilato) throws ProveMgtException;

}
