/*
 * Tests GenerazioneFiles.generaFiles, which writes one file per class under generati, named by
 * class code, a suffix and the current year, plus a vote CSV under generati/voti. Outcomes are not
 * returned but reported through MainForm callbacks. The nested Form overrides those callbacks to
 * log each report as a string, so a test can assert both the sequence of notices and the file
 * contents, read as windows-1252.
 */
package lordetix.utils;

import lordetix.TestDb;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.scuole.Classe;
import lordetix.gui.MainForm;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GenerazioneFilesTest {

    /** Records what generaFiles reports. */
    static class Form extends MainForm {
        /**
         * Kept in call order, so tests check the sequence of reports as well as their text.
         */
        List<String> avvisi = new LinkedList<String>();

        @Override
        public void avvisaFileCreati(int generati, int classi) {
            avvisi.add("creati " + generati + " su " + classi);
        }

        @Override
        public void avvisaDatiNonInseriti() {
            avvisi.add("nessun dato");
        }

        @Override
        public void exceptionCallBack(String messaggio) {
            avvisi.add("errore " + messaggio);
        }

        @Override
        public void avvisaAlunnoConDatiMancanti(Classe classe, List<AlunnoValutato> alunni) {
            // Logs the class code, how many pupils lack data and the first such pupil's
            // sequenziale.
            avvisi.add("mancanti " + classe.getCodice() + " " + alunni.size() + " " + alunni.get(0).getSequenziale());
        }
    }

    /**
     * JUnit creates a new test instance per method by default, so each test starts with an empty
     * log.
     */
    private final Form form = new Form();

    @BeforeEach
    void creaDatabase() throws Exception {
        TestDb.crea();
    }

    @Test
    void generaFilesWritesAFileAClassWithARowAPupil() throws Exception {
        new GenerazioneFiles().generaFiles("RMIC000000", form);
        assertEquals(List.of("creati 1 su 1"), form.avvisi);
        // The file name depends on the current year, so it is rebuilt here rather than fixed.
        int anno = Calendar.getInstance().get(Calendar.YEAR);
        List<String> righe = Files.readAllLines(new File("generati/10203040.ES_" + anno).toPath(), Charset.forName("windows-1252"));
        assertEquals(3, righe.size());
        // A limit of -1 keeps trailing empty fields, so rows ending in ";;;;" still count every
        // column; every row must match the header's count.
        int colonne = righe.get(0).split(";", -1).length;
        for (String riga : righe) {
            assertEquals(colonne, riga.split(";", -1).length, riga);
        }
        assertTrue(righe.get(1).startsWith("JAVA;RMIC000000;RMMM000011;10203040;A - Tempo normale;01;1020304001;1000000001;50;20;70;7;Interno;;;Frequentante;Si;8;8;6;7;8;6;7;"), righe.get(1));
        assertTrue(righe.get(1).endsWith(";standard;standard;A;B;C;A;A;C;A;A;Fascicolo 1;ITA8-01;Fascicolo 1;MAT8-01;;;;;"), righe.get(1));
        List<String> voti = Files.readAllLines(new File("generati/voti/10203040_VOTO_LORDETIX.csv").toPath(), Charset.forName("windows-1252"));
        // The row for pupil Bianchi: scores 20 and 35, sum 55, vote 6.
        assertEquals("2;1000000002;Bianchi;Luca;Frequentante;Si;7;20;35;55;6", voti.get(2));
    }

    @Test
    void generaFilesWritesTheQuestionnaireColumnsBelowLivello8() throws Exception {
        // These records for pupil 4, who sat nothing, complete class 20304050; without them the
        // last test reports that pupil as missing.
        TestDb.esegui("insert into SVOLGE_PROVA values (4, 4, NULL, 'NON svolge la prova standard o ASSENTE')");
        TestDb.esegui("insert into COMPILA_QUESTIONARIO values (4, 5, NULL, 'NON compila il questionario o ASSENTE')");
        new GenerazioneFiles().generaFiles("RMIC111111", form);
        assertEquals(List.of("creati 1 su 1"), form.avvisi);
        List<String> righe = Files.readAllLines(new File("generati/20304050.RN_" + Calendar.getInstance().get(Calendar.YEAR)).toPath(),
                Charset.forName("windows-1252"));
        assertEquals(3, righe.size());
        // The RN file's header carries the questionnaire columns.
        assertTrue(righe.get(0).contains(";compila il questionario;C1;D1;Q1;domanda_ita;"), righe.get(0));
        assertEquals("JAVA;RMIC111111;RMEE111111;20304050;B - Tempo pieno;01;2030405001;2000000001;;Frequentante;7;7;8;8;"
                + "standard;standard;standard;A;A;Si;Fascicolo 1;ITA5-01;Fascicolo 1;MAT5-01;;;;;", righe.get(1));
        assertEquals(righe.get(0).split(";", -1).length, righe.get(2).split(";", -1).length, righe.get(2));
    }

    @Test
    void generaFilesWithNoTestsSaysSo() throws Exception {
        // Only "nessun dato" is reported, with no "creati" count after it.
        new GenerazioneFiles().generaFiles("RMIC999999", form);
        assertEquals(List.of("nessun dato"), form.avvisi);
    }

    @Test
    void generaFilesRemovesTheFilesOfAClassWithMissingData() throws Exception {
        new GenerazioneFiles().generaFiles("RMIC111111", form);
        // The missing-data report comes first, then 0 files out of 1 class.
        assertEquals(List.of("mancanti 20304050 1 2", "creati 0 su 1"), form.avvisi);
        assertFalse(new File("generati/20304050.RN_" + Calendar.getInstance().get(Calendar.YEAR)).exists());
    }
}
