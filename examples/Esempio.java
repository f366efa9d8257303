/*
 * Walks the classes that ScuoleMgr reports as having sat the tests for one institute code. For
 * each class it asks AlunniMgr for the evaluated pupils and prints their scores and voto. Only
 * after that loop does it ask GenerazioneFiles to write the files, with a MainForm that prints its
 * notices.
 */
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.scuole.Classe;
import lordetix.business.alunni.IAlunniMgt;
import lordetix.business.alunni.impl.AlunniMgr;
import lordetix.business.scuole.IScuoleMgt;
import lordetix.business.scuole.impl.ScuoleMgr;
import lordetix.gui.MainForm;
import lordetix.utils.GenerazioneFiles;

/**
 * Example of the library on the example data: the classes of RMIC000000 that sat the tests, their
 * examined pupils, then the institute's data files under ./generati.
 */
public class Esempio {

    public static void main(String[] args) throws Exception {
        IScuoleMgt scuoleMgr = ScuoleMgr.getIstance();
        IAlunniMgt alunniMgr = AlunniMgr.getIstance();
        for (Classe classe : scuoleMgr.getClassiBySvolgituraProveAndIstituto("RMIC000000")) {
            System.out.println("Classe " + classe.getCodice() + ", livello " + classe.getLivello());
            for (AlunnoValutato alunno : alunniMgr.getAlunniValutatiByClasse(classe)) {
                // The cast holds only while every pupil returned is an AlunnoEsaminato; any other
                // AlunnoValutato makes it throw ClassCastException.
                AlunnoEsaminato esaminato = (AlunnoEsaminato) alunno;
                System.out.println("  " + esaminato.getCognome() + " " + esaminato.getNome() + ": italiano "
                        + esaminato.getPunteggioItaliano() + ", matematica " + esaminato.getPunteggioMatematica()
                        + ", voto " + esaminato.getVotoLordetix());
            }
        }
        new GenerazioneFiles().generaFiles("RMIC000000", new MainForm());
    }
}
