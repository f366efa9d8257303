/*
 * Tests CalcolaPunteggi on fixture data whose stored scores and votes are wiped first. The code
 * under test must therefore compute and write them itself, both through calcolaTuttiIPunteggi and
 * through main's printed output.
 */
package lordetix.utils;

import lordetix.TestDb;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CalcolaPunteggiTest {

    @BeforeEach
    void creaDatabaseSenzaPunteggi() throws Exception {
        TestDb.crea();
        // Clearing both columns means any value read back afterwards was written by the code under
        // test.
        TestDb.esegui("update ESITO_PROVA set VALORE=NULL");
        TestDb.esegui("update ESAME_ALUNNO set VOTO_LORDETIX=NULL");
    }

    @Test
    void calcolaTuttiIPunteggiScoresAndSavesTheExaminedPupils() throws Exception {
        List<AlunnoValutato> alunni = CalcolaPunteggi.getIstance().calcolaTuttiIPunteggi("RMIC000000");
        assertEquals(2, alunni.size());
        // Index 1 is an AlunnoEsaminato, the subtype that carries the scores.
        AlunnoEsaminato bianchi = (AlunnoEsaminato) alunni.get(1);
        assertEquals(20, bianchi.getPunteggioItaliano());
        assertEquals(35, bianchi.getPunteggioMatematica());
        // The vote is a string: 20 + 35 = 55 maps to "6".
        assertEquals("6", bianchi.getVotoLordetix());
        assertEquals(List.of("1;1;50", "1;2;20", "2;1;20", "2;2;35"),
                TestDb.righe("select ALUNNO, STRUMENTO, VALORE from ESITO_PROVA order by ALUNNO, STRUMENTO"));
        // VOTO_LORDETIX holds an id into VOTO_ESAME, so the join is needed to read the vote value.
        assertEquals(List.of("1;7", "2;6"), TestDb.righe(
                "select ALUNNO, VALORE from ESAME_ALUNNO join VOTO_ESAME on VOTO_ESAME.ID=VOTO_LORDETIX order by ALUNNO"));
    }

    @Test
    void mainPrintsALineAPupil() {
        PrintStream out = System.out;
        ByteArrayOutputStream stampato = new ByteArrayOutputStream();
        // Autoflush ensures all printed text reaches the buffer; finally restores System.out even
        // if main throws.
        System.setOut(new PrintStream(stampato, true));
        try {
            CalcolaPunteggi.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Each line holds name, both scores, their sum (50 + 20 = 70, 20 + 35 = 55) and the vote.
        assertTrue(stampato.toString().contains("Rossi;Anna;50;20;70;7" + System.lineSeparator()
                + "Bianchi;Luca;20;35;55;6" + System.lineSeparator()), stampato.toString());
    }
}
