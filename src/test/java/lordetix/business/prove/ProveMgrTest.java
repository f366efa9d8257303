/*
 * Checks ProveMgr on the database that TestDb rebuilds before every test: saving answers, absences
 * and questionnaires, scoring exam tests into punteggi and a voto, rolling back a failed save, and
 * reading strumenti, fascicoli and items. The helpers at the end read strumenti and fascicoli
 * through the manager itself and build answer lists from a fascicolo's items. Pupils 3 and 4
 * belong to class 2 at livello 5, whose strumenti are 3, 4 and 5; pupils 1 and 2 are examined
 * pupils of class 1, whose strumenti are 1 and 2.
 */
package lordetix.business.prove;

import lordetix.TestDb;
import lordetix.beans.alunni.Alunno;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.prove.Fascicolo;
import lordetix.beans.prove.FascicoloCompilato;
import lordetix.beans.prove.Item;
import lordetix.beans.prove.ItemRisposto;
import lordetix.beans.prove.Strumento;
import lordetix.beans.prove.correzione.BloccoDiCorrezione;
import lordetix.beans.scuole.Classe;
import lordetix.business.alunni.IAlunniMgt;
import lordetix.business.alunni.impl.AlunniMgr;
import lordetix.business.prove.impl.ProveMgr;
import lordetix.eccezioni.business.prove.ProveMgtException;
import lordetix.utils.db.ConnectionMgr;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ProveMgrTest {

    /**
     * The value written to SVOLGE_PROVA for a test the pupil does not sit.
     */
    private static final String NON_SVOLGE = "NON svolge la prova standard o ASSENTE";

    private IProveMgt proveMgr;
    private IAlunniMgt alunniMgr;

    @BeforeEach
    void creaDatabase() throws Exception {
        TestDb.crea();
        proveMgr = ProveMgr.getIstance();
        alunniMgr = AlunniMgr.getIstance();
    }

    @Test
    void salvaProvaAlunnoSavesTheAnswers() throws Exception {
        Alunno alunno = alunnoDellaClasse5(1);
        Fascicolo fascicolo = fascicolo(4);
        // The save returns true on success; pupil 4 gets the first fascicolo of strumento 4,
        // sequenziale 1.
        assertTrue(proveMgr.salvaProvaAlunno(alunno, fascicolo, "standard", risposte(fascicolo, "A"), "No"));
        assertEquals(List.of("1;standard"), TestDb.righe("select FASCICOLO, VALORE from SVOLGE_PROVA where ALUNNO=4 and STRUMENTO=4"));
        // The stored RISPOSTA for item 9 is not the "A" passed in, so answers are not always kept
        // as given.
        assertEquals(List.of("9;b", "10;A"), TestDb.righe("select ITEM, RISPOSTA from RISPOSTA_ITEM where ALUNNO=4 order by ITEM"));
    }

    @Test
    void salvaProvaAlunnoRecordsAQuestionnaireAndItsAbsence() throws Exception {
        Fascicolo questionario = fascicolo(5);
        proveMgr.salvaProvaAlunno(alunnoDellaClasse5(1), questionario, "standard", risposte(questionario, "No"), "No");
        // A questionnaire goes to COMPILA_QUESTIONARIO rather than SVOLGE_PROVA.
        assertEquals(List.of("1;standard"), TestDb.righe("select FASCICOLO, VALORE from COMPILA_QUESTIONARIO where ALUNNO=4"));
        proveMgr.salvaProvaAlunno(alunnoDellaClasse5(0), questionario, "NON compila il questionario o ASSENTE",
                new ArrayList<ItemRisposto>(), "No");
        assertEquals(List.of("null;NON compila il questionario o ASSENTE"),
                TestDb.righe("select FASCICOLO, VALORE from COMPILA_QUESTIONARIO where ALUNNO=3"));
        // Items 9 and 10 belong to strumento 4, so pupil 3's answers to that test survive the
        // questionnaire absence.
        assertEquals(List.of("9", "10"), TestDb.righe("select ITEM from RISPOSTA_ITEM where ALUNNO=3 order by ITEM"));
    }

    @Test
    void salvaProvaAlunnoRecordsAnAbsenceFromTheExamTest() throws Exception {
        AlunnoEsaminato esaminato = alunniMgr.getAlunnoEsaminato(1);
        proveMgr.salvaProvaAlunno(esaminato, fascicolo(1), NON_SVOLGE, new ArrayList<ItemRisposto>(), "No");
        // An absence stores a null FASCICOLO. The answers to items 1 to 4 of strumento 1 are
        // deleted while those to the other test stay, the esito is null, and the voto esame is the
        // empty value.
        assertEquals(List.of("null;" + NON_SVOLGE), TestDb.righe("select FASCICOLO, VALORE from SVOLGE_PROVA where ALUNNO=1 and STRUMENTO=1"));
        assertEquals(List.of("5", "6", "7", "8"), TestDb.righe("select ITEM from RISPOSTA_ITEM where ALUNNO=1 order by ITEM"));
        assertEquals(List.of("null"), TestDb.righe("select VALORE from ESITO_PROVA where ALUNNO=1 and STRUMENTO=1"));
        assertEquals(List.of(""), TestDb.righe("select VALORE from ESAME_ALUNNO join VOTO_ESAME on VOTO_ESAME.ID=VOTO_LORDETIX where ALUNNO=1"));
    }

    @Test
    void salvaProvaAlunnoMarksEveryStrumentoOfThePupilNotFrequentanteOrNotAdmitted() throws Exception {
        Alunno alunno = alunnoDellaClasse5(0);
        alunno.setStato("Non frequentante");
        // The "standard" passed in is overridden: a pupil not frequentante gets every livello-5
        // strumento marked as not sat, the questionnaire included, and loses all answers.
        proveMgr.salvaProvaAlunno(alunno, fascicolo(3), "standard", risposte(fascicolo(3), "A"), "No");
        assertEquals(List.of("3;" + NON_SVOLGE, "4;" + NON_SVOLGE), TestDb.righe("select STRUMENTO, VALORE from SVOLGE_PROVA where ALUNNO=3 order by STRUMENTO"));
        assertEquals(List.of("5;NON compila il questionario o ASSENTE"),
                TestDb.righe("select STRUMENTO, VALORE from COMPILA_QUESTIONARIO where ALUNNO=3"));
        assertEquals(List.of("0"), TestDb.righe("select count(*) from RISPOSTA_ITEM where ALUNNO=3"));

        AlunnoEsaminato esaminato = alunniMgr.getAlunnoEsaminato(2);
        esaminato.setAmmesso("No");
        // An examined pupil not admitted gets both livello-8 strumenti marked the same way, and
        // the "No" of ammesso is saved with them.
        proveMgr.salvaProvaAlunno(esaminato, fascicolo(1), "standard", risposte(fascicolo(1), "A"), "No");
        assertEquals(List.of("1;" + NON_SVOLGE, "2;" + NON_SVOLGE), TestDb.righe("select STRUMENTO, VALORE from SVOLGE_PROVA where ALUNNO=2 order by STRUMENTO"));
        assertEquals(List.of("No"), TestDb.righe("select VALORE from CONTESTO_ESAME join AMMESSO on AMMESSO.ID=CONTESTO_ESAME.AMMESSO where ALUNNO=2"));
    }

    @Test
    void salvaProvaAlunnoScoresTheExamTestByItsBlocks() throws Exception {
        AlunnoEsaminato esaminato = alunniMgr.getAlunnoEsaminato(1);
        FascicoloCompilato italiano = proveMgr.getFascicoliByAlunnoValutato(esaminato).get(0);
        // Only the first item's answer changes; the rest keep what getFascicoliByAlunnoValutato
        // read from the database.
        italiano.getItemsConRisposte().get(0).setRispostaScelta("B");
        assertTrue(proveMgr.salvaProvaAlunno(esaminato, italiano, "standard", italiano.getItemsConRisposte(), "Si"));
        // group 1 (factor 0): item 2 right, 1 point; group 2 (factor 0.5): one of two right, 1 point;
        // raw 2 falls in the first range whose max holds it, which gives 35
        assertEquals(35, esaminato.getPunteggioItaliano());
        // The last argument of the save is the tempo aggiuntivo, stored through its
        // TEMPO_AGGIUNTIVO id next to the score.
        assertEquals(List.of("35;Si"), TestDb.righe("select VALORE, (select VALORE from TEMPO_AGGIUNTIVO where ID=TEMPO_AGGIUNTIVO) "
                + "from ESITO_PROVA where ALUNNO=1 and STRUMENTO=1"));
        assertEquals(List.of("B"), TestDb.righe("select RISPOSTA from RISPOSTA_ITEM where ALUNNO=1 and ITEM=1"));
        // with the maths score of 20, the sum 55 gives 6
        assertEquals("6", esaminato.getVotoLordetix());
        assertEquals(List.of("6"), TestDb.righe("select VALORE from ESAME_ALUNNO join VOTO_ESAME on VOTO_ESAME.ID=VOTO_LORDETIX where ALUNNO=1"));
    }

    @Test
    void salvaProvaAlunnoGivesTheVotoOfTheSumsBand() throws Exception {
        AlunnoEsaminato esaminato = alunniMgr.getAlunnoEsaminato(1);
        FascicoloCompilato italiano = proveMgr.getFascicoliByAlunnoValutato(esaminato).get(0);
        // Italian scores 50 with its stored answers, as the failure message assumes. The sums
        // trace as 40 to 4, 41 to 5, 64 to 6, 65 to 7, 74 to 8, 83 to 9 and 92 to 10.
        int[][] matematicaEVoto = {{-10, 4}, {-9, 5}, {14, 6}, {15, 7}, {24, 8}, {33, 9}, {42, 10}};
        for (int[] caso : matematicaEVoto) {
            esaminato.setPunteggioMatematica(caso[0]);
            // The maths score is taken from the bean, so setting it is enough; each save rescores
            // Italian and recomputes the voto.
            proveMgr.salvaProvaAlunno(esaminato, italiano, "standard", italiano.getItemsConRisposte(), "No");
            assertEquals("" + caso[1], esaminato.getVotoLordetix(), "somma " + (50 + caso[0]));
        }
    }

    @Test
    void aFailedSaveLeavesNothingWritten() throws Exception {
        Alunno alunno = alunnoDellaClasse5(0);
        // Every change here, the voto scritto, the new tipo and the doubled first answer, has to
        // vanish together.
        alunno.setVotoScrittoItaliano("10");
        Fascicolo fascicolo = fascicolo(3);
        List<ItemRisposto> risposte = risposte(fascicolo, "B");
        // Adding the first answer a second time is what makes the save fail.
        risposte.add(risposte.get(0));
        assertThrows(ProveMgtException.class,
                () -> proveMgr.salvaProvaAlunno(alunno, fascicolo, "standard - valutazione PEI", risposte, "No"));
        // After the failure the manager's connection is back in auto-commit mode.
        assertTrue(ConnectionMgr.getIstance().getConnection().getAutoCommit());
        // The earlier values standard, 'a' and 7 still stand, so the whole save was rolled back.
        assertEquals(List.of("standard"), TestDb.righe("select VALORE from SVOLGE_PROVA where ALUNNO=3 and STRUMENTO=3"));
        assertEquals(List.of("9;a"), TestDb.righe("select ITEM, RISPOSTA from RISPOSTA_ITEM where ALUNNO=3 and ITEM=9"));
        assertEquals(List.of("7"), TestDb.righe("select SCRITTO_ITA from CONTESTO where ALUNNO=3"));
    }

    @Test
    void getFascicoloByCodice() throws Exception {
        Fascicolo fascicolo = proveMgr.getFascicoloByCodice("MAT8-01");
        assertEquals(1, fascicolo.getSequenziale());
        assertEquals(2, fascicolo.getStrumento().getId());
        // An unknown codice gives null, not an exception.
        assertNull(proveMgr.getFascicoloByCodice("NESSUNO"));
    }

    @Test
    void getFascicoliByStrumento() throws Exception {
        List<Fascicolo> fascicoli = proveMgr.getFascicoliByStrumento(5);
        assertEquals(1, fascicoli.size());
        assertEquals("QST5-01", fascicoli.get(0).getCodice());
    }

    @Test
    void getItemsByFascicolo() throws Exception {
        // The arguments are the strumento id and the fascicolo sequenziale, as the risposte helper
        // passes them; item 4 lies in group 2.
        List<Item> items = proveMgr.getItemsByFascicolo(1, 1);
        assertEquals(4, items.size());
        assertEquals("A1", items.get(0).getEtichetta());
        assertEquals(List.of("A", "B", "C", "D"), items.get(0).getRisposte());
        assertEquals("Scelta multipla", items.get(0).getTipoDomanda());
        assertEquals(2, items.get(3).getGruppo());
    }

    @Test
    void getAllStrumnetiWithFascicoli() throws Exception {
        List<Strumento> strumenti = proveMgr.getAllStrumnetiWithFascicoli();
        assertEquals(5, strumenti.size());
        for (Strumento strumento : strumenti) {
            assertEquals(1, strumento.getFascicoli().size());
            // Each fascicolo points back to the very Strumento object that lists it.
            assertSame(strumento, strumento.getFascicoli().get(0).getStrumento());
        }
    }

    @Test
    void getAllStrumenti() throws Exception {
        List<Integer> ids = new ArrayList<Integer>();
        for (Strumento strumento : proveMgr.getAllStrumenti()) {
            ids.add(strumento.getId());
        }
        // The expected order puts the livello-5 strumenti 3, 4 and 5 before the livello-8 ones, 1
        // and 2.
        assertEquals(List.of(3, 4, 5, 1, 2), ids);
    }

    @Test
    void getStrumentoWithFascicoli() throws Exception {
        // Strumento 6 matches strumento 2 on progetto, livello and tipo and has a fascicolo of its
        // own; the lookup still returns strumento 2 with only MAT8-01.
        TestDb.esegui("INSERT INTO STRUMENTO VALUES (6, 'LORDETIX', 'MAT', '2015', 8, 'NORMALE');"
                + "INSERT INTO FASCICOLO VALUES (6, 1, 'MAT8-15', 'Fascicolo 1')");
        Strumento strumento = proveMgr.getStrumentoWithFascicoli("LORDETIX", "Matematica", 8, "NORMALE");
        assertEquals(2, strumento.getId());
        assertEquals(1, strumento.getFascicoli().size());
        assertEquals("MAT8-01", strumento.getFascicoli().get(0).getCodice());
    }

    @Test
    void getFascicoloByStrumentoAndAlunnoOfATestAndOfAQuestionnaire() throws Exception {
        Strumento italiano = strumento(1);
        Fascicolo fascicolo = proveMgr.getFascicoloByStrumentoAndAlunno(italiano, new Alunno(1, 1, null));
        assertEquals("ITA8-01", fascicolo.getCodice());
        // The fascicolo is linked to the Strumento instance passed in, not to a new copy.
        assertSame(italiano, fascicolo.getStrumento());
        assertEquals("QST5-01", proveMgr.getFascicoloByStrumentoAndAlunno(strumento(5), new Alunno(3, 1, null)).getCodice());
    }

    @Test
    void getRisposteByFascicoloAndAlunno() throws Exception {
        Alunno alunno = new Alunno(1, 1, null);
        Fascicolo fascicolo = proveMgr.getFascicoloByStrumentoAndAlunno(strumento(1), alunno);
        // Pupil 1's answers to ITA8-01, one entry per item.
        assertEquals(Map.of(1, "A", 2, "B", 3, "C", 4, "A"), proveMgr.getRisposteByFascicoloAndAlunno(fascicolo, alunno));
    }

    @Test
    void getStrumentiByLivello() throws Exception {
        List<Strumento> strumenti = proveMgr.getStrumentiByLivello(5);
        assertEquals(3, strumenti.size());
        for (Strumento strumento : strumenti) {
            assertEquals(5, strumento.getLivello());
        }
    }

    @Test
    void getItemsWithRisposteByStrumentoAndAlunno() throws Exception {
        List<String> scelte = new ArrayList<String>();
        // Strumento 2's items in order, each with pupil 1's choice.
        for (ItemRisposto item : proveMgr.getItemsWithRisposteByStrumentoAndAlunno(2, new Alunno(1, 1, null))) {
            scelte.add(item.getRispostaScelta());
        }
        assertEquals(List.of("A", "C", "A", "A"), scelte);
    }

    @Test
    void getItemsByLivelloMateriaTipoAndSequenzialeFascicolo() throws Exception {
        List<Item> items = proveMgr.getItemsByLivelloMateriaTipoAndSequenzialeFascicolo(8, "Matematica", "NORMALE", 1);
        assertEquals(4, items.size());
        // Livello 8, Matematica, NORMALE and sequenziale 1 select the items of MAT8-01, labelled
        // from B1.
        assertEquals("B1", items.get(0).getEtichetta());
        assertEquals("D", items.get(3).getRispostaCorretta());
    }

    @Test
    void getFascicoliByAlunnoValutatoGivesOneFascicoloAStrumento() throws Exception {
        AlunnoValutato alunno = new AlunnoValutato(3, 1, null);
        List<FascicoloCompilato> fascicoli = proveMgr.getFascicoliByAlunnoValutato(alunno);
        // The list is stored on the pupil as well as returned.
        assertSame(fascicoli, alunno.getFascicoliCompilati());
        assertEquals(3, fascicoli.size());
        assertEquals("Italiano", fascicoli.get(0).getStrumento().getMateria());
        // One fascicolo per livello-5 strumento, with Italian first and the QST_ALU questionnaire
        // last.
        assertEquals("QST_ALU", fascicoli.get(2).getStrumento().getTipo());
        assertEquals("Si", fascicoli.get(2).getItemsConRisposte().get(0).getRispostaScelta());
    }

    @Test
    void getFascicoliByAlunnoValutatoKeepsTwoStrumentiOfOneMateriaApart() throws Exception {
        // Adds a second Italian strumento 6 at livello 5 with an item 12 that pupil 3 answers,
        // plus an answered item 13 in strumento 3. The result keeps 3 and 6 as separate fascicoli,
        // in the order 3, 6, 4, 5.
        TestDb.esegui("INSERT INTO STRUMENTO VALUES (6, 'LORDETIX', 'ITA', '2015', 5, 'NORMALE');"
                + "INSERT INTO FASCICOLO VALUES (6, 1, 'ITA5-15', 'Fascicolo 1');"
                + "INSERT INTO ITEM VALUES (12, 6, 1, 2, 'C2', 'ITA52', 'A;B', 'A', 0, 'CL'), (13, 3, 1, 3, 'C3', 'ITA53', 'A;B', 'A', 0, 'CL');"
                + "INSERT INTO RISPOSTA_ITEM VALUES (3, 12, 'A'), (3, 13, 'B')");
        List<Integer> strumenti = new ArrayList<Integer>();
        for (FascicoloCompilato fascicolo : proveMgr.getFascicoliByAlunnoValutato(new AlunnoValutato(3, 1, null))) {
            strumenti.add(fascicolo.getStrumento().getId());
        }
        assertEquals(List.of(3, 6, 4, 5), strumenti);
    }

    @Test
    void getBlocchiDiItemConRisposte() throws Exception {
        AlunnoEsaminato esaminato = alunniMgr.getAlunnoEsaminato(1);
        FascicoloCompilato italiano = proveMgr.getFascicoliByAlunnoValutato(esaminato).get(0);
        List<BloccoDiCorrezione> blocchi = proveMgr.getBlocchiDiItemConRisposte(esaminato, italiano);
        // Italian at livello 8 has one blocco of two groups, the second with factor 0.5, and four
        // ranges to normalize its raw score.
        assertEquals(1, blocchi.size());
        assertEquals(2, blocchi.get(0).getGruppi().size());
        assertEquals(0.5f, blocchi.get(0).getGruppi().get(1).getFattoreDiCorrezione());
        assertEquals("A", blocchi.get(0).getGruppi().get(1).getItems().get(1).getRispostaScelta());
        assertEquals(4, blocchi.get(0).getRanges().size());
    }

    /** A pupil of class 2 (livello 5): 0 is pupil 3, 1 is pupil 4. */
    private Alunno alunnoDellaClasse5(int indice) throws Exception {
        // Reads the class again on each call, so every call gives a new object with the stored
        // values.
        return alunniMgr.getAlunniByClasse(new Classe(2, "20304050", 5, 5)).get(indice);
    }

    /**
     * Scans all strumenti; an unknown id gives null, which fascicolo below would then dereference.
     */
    private Strumento strumento(int id) throws Exception {
        for (Strumento strumento : proveMgr.getAllStrumnetiWithFascicoli()) {
            if (strumento.getId() == id) {
                return strumento;
            }
        }
        return null;
    }

    private Fascicolo fascicolo(int idStrumento) throws Exception {
        // Takes the first fascicolo, which is the only one each strumento has in this data.
        return strumento(idStrumento).getFascicoli().get(0);
    }

    /** The fascicolo's items, each answered with scelta. */
    private List<ItemRisposto> risposte(Fascicolo fascicolo, String scelta) throws Exception {
        List<ItemRisposto> risposte = new ArrayList<ItemRisposto>();
        for (Item item : proveMgr.getItemsByFascicolo(fascicolo.getStrumento().getId(), fascicolo.getSequenziale())) {
            // Copies every field of the item and sets scelta as the chosen answer, whatever the
            // item's tipo di domanda.
            risposte.add(new ItemRisposto(item.getId(), item.getPosiszione(), item.getEtichetta(), item.getCodiceForte(),
                    item.getRisposte(), item.getRispostaCorretta(), scelta, item.getGruppo(), item.getTipoDomanda()));
        }
        return risposte;
    }
}
