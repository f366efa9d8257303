/*
 * Declares the school-structure service that callers use above the data layer: plessi by istituto,
 * corsi by plesso, classi by corso, the variants filtered by svolgitura prove, a write of a
 * class's pupil count and the list of istituti. Every method reports failure as
 * ScuoleMgtException. In ScuoleMgr, the implementation shown, each method hands its request to a
 * single DAO call.
 */
package lordetix.business.scuole;

import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.CorsoDiStudio;
import lordetix.beans.scuole.Plesso;
import lordetix.eccezioni.business.scuole.ScuoleMgtException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IScuoleMgt {
   public List<Plesso> getPlessiByIstituto(String meccanograficoIstituto) throws ScuoleMgtException;

   public List<CorsoDiStudio> getCorsiByPlesso(String plesso) throws ScuoleMgtException;

   public List<Classe> getClassiByCorso(int idCorso) throws ScuoleMgtException;

   /**
    * ScuoleMgr returns null here instead of throwing when the DAO fails, so callers must handle a
    * null map.
    */
   public Map<Integer, String> getOreDiLezioneOptions() throws ScuoleMgtException;

   /**
    * ScuoleMgr also returns null here instead of throwing when the plesso DAO fails.
    */
   public List<Plesso> getPlessiWithCorsiAndClassiBySvolgituraProve(String istituto) throws ScuoleMgtException;

   public List<Classe> getClassiBySvolgituraProveAndIstituto(String istituto) throws ScuoleMgtException;
   
   /**
    * The Collection<CorsoDiStudio> returned here has the same type as the corsi argument of
    * getPlessiPopolatiConCorsiByIstitutoAndCorsi, so a result can be passed on to that method.
    */
   public Collection<CorsoDiStudio> getCorsiPopolatiConClassiByClassi(Collection<Classe> classi) throws ScuoleMgtException;
   
   public Collection<Plesso> getPlessiPopolatiConCorsiByIstitutoAndCorsi(String istituto, Collection<CorsoDiStudio> corsi) throws ScuoleMgtException;
   
   public void setNumeroAlunniDellaClasse(Classe classe, int nAlunni) throws ScuoleMgtException;

   public Classe getPrimaClasseConProveMancanti(Collection<Classe> classiNoQuestionari) throws ScuoleMgtException;
   
   public Classe getUnaClasseByIstituto(String istituto) throws ScuoleMgtException;

   public List<String> getAllIstituti() throws ScuoleMgtException;
}
