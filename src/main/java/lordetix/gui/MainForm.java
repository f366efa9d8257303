package lordetix.gui;

import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.scuole.Classe;

import java.util.List;

/**
 * The front end's window is no part of this back end. This stand-in for it holds only what
 * GenerazioneFiles reports to, and tells the user on standard output; it needs no display.
 */
public class MainForm {

    public void avvisaFileCreati(int generati, int classi) {
        System.out.println("File generati per " + generati + " classi su " + classi);
    }

    public void avvisaDatiNonInseriti() {
        System.out.println("Nessuna prova o questionario inserito per l'istituto: nessun file generato");
    }

    public void exceptionCallBack(String messaggio) {
        System.out.println("Errore nella generazione dei file: " + messaggio);
    }

    public void avvisaAlunnoConDatiMancanti(Classe classe, List<AlunnoValutato> alunni) {
        String sequenziali = "";
        for (AlunnoValutato alunno : alunni) {
            sequenziali += " " + alunno.getSequenziale();
        }
        System.out.println("Classe " + classe.getCodice() + ": file non generati, dati mancanti per gli alunni" + sequenziali);
    }
}
