/*
 * Checks AlunniMgr against the database that TestDb rebuilds before every test, reading results
 * back through SQL with TestDb.righe. A few tests also build a second H2 database under ./remoto
 * and point the lordetix.remote.url property at it, so pupils missing locally are fetched from
 * there. The property is cleared after every test, so the other tests see only the local data.
 */
package lordetix.business.alunni;

import lordetix.TestDb;
import lordetix.beans.alunni.Alunno;
import lordetix.beans.alunni.AlunnoEsaminato;
import lordetix.beans.alunni.AlunnoValutato;
import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.StoricoClasse;
import lordetix.business.alunni.impl.AlunniMgr;
import lordetix.dao.remote.alunni.AlunnoRemoteDao;
import lordetix.utils.db.IConnectionMgt;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class AlunniMgrTest {

    private static final String REMOTO = "jdbc:h2:file:./remoto/alunni";

    private IAlunniMgt alunniMgr;

    @BeforeEach
    void creaDatabase() throws Exception {
        TestDb.crea();
        alunniMgr = AlunniMgr.getIstance();
    }

    @AfterEach
    void togliRemoto() {
        // AlunnoRemoteDao reads the property on every connection request, so a value left over
        // would carry into the next test.
        System.clearProperty(AlunnoRemoteDao.REMOTE_URL_PROPERTY);
    }

    @Test
    void getAlunniByClasseReadsTheLocalPupils() throws Exception {
        // The Classe arguments are id, codice, anno di corso and livello, in the order
        // PlessoLocalDao fills them; class 2 is at livello 5.
        List<Alunno> alunni = alunniMgr.getAlunniByClasse(new Classe(2, "20304050", 5, 5));
        assertEquals(2, alunni.size());
        assertEquals("2000000001", alunni.get(0).getSidi());
        assertEquals("Frequentante", alunni.get(0).getStato());
        assertEquals("7", alunni.get(0).getVotoScrittoItaliano());
        assertEquals("7. Non disponibile", alunni.get(0).getGenitori().get(0).getLivelloIstruzione());
    }

    @Test
    void getAlunniByClasseFallsBackOnTheRemoteDatabaseAndSavesItsPupils() throws Exception {
        // The remote database gets the same prove.sql schema, then the stub pupils.
        TestDb.crea(REMOTO, TestDb.BASEDIR + "/stubs/alunni_remoti.sql");
        try (Connection conn = DriverManager.getConnection(REMOTO, IConnectionMgt.USER, IConnectionMgt.PASSWORD)) {
            // the second pupil has no parents, the first one has
            conn.createStatement().execute("update CONTESTO set GENITORE_1=null, GENITORE_2=null where ALUNNO=2");
        }
        // IFEXISTS=TRUE stops H2 from creating an empty database at that path, so the URL reaches
        // only the file built above.
        System.setProperty(AlunnoRemoteDao.REMOTE_URL_PROPERTY, REMOTO + ";IFEXISTS=TRUE");
        // Class 3 has no local pupils, as the empty-list test shows, so this call has to go to the
        // remote database.
        List<Alunno> alunni = alunniMgr.getAlunniByClasse(new Classe(3, "30405060", 5, 5));
        assertEquals(2, alunni.size());
        Alunno alunno = alunni.get(1);
        assertEquals("3000000002", alunno.getSidi());
        assertEquals("Da 6 a 8 anni", alunno.getArrivoItalia());
        assertEquals("DSA", alunno.getDisabilita());
        assertEquals("30", alunno.getOreLezione());
        // The pupil whose parents were set to null still gets a first genitore, with its fields
        // null.
        assertNull(alunno.getGenitori().get(0).getSesso());
        assertEquals("4. Diploma di maturita", alunni.get(0).getGenitori().get(0).getLivelloIstruzione());
        // The remote pupils are now saved locally, numbered from 1, and the class's N_ALUNNI
        // follows the count.
        assertEquals(List.of("1;3000000001", "2;3000000002"),
                TestDb.righe("select SEQUENZIALE, SIDI from ALUNNO where CLASSE=3 order by SEQUENZIALE"));
        assertEquals(List.of("2"), TestDb.righe("select N_ALUNNI from CLASSE where ID=3"));
    }

    @Test
    void getAlunniByClasseWithNoPupilsAnywhereGivesAnEmptyList() throws Exception {
        assertTrue(alunniMgr.getAlunniByClasse(new Classe(3, "30405060", 5, 5)).isEmpty());
        // A URL whose database is missing makes the remote connection fail, and the manager still
        // answers with an empty list rather than an exception.
        System.setProperty(AlunnoRemoteDao.REMOTE_URL_PROPERTY, "jdbc:h2:file:./remoto/assente;IFEXISTS=TRUE");
        assertTrue(alunniMgr.getAlunniByClasse(new Classe(3, "30405060", 5, 5)).isEmpty());
    }

    @Test
    void getContestoFieldValues() throws Exception {
        Map<String, Map<Integer, String>> valori = alunniMgr.getContestoFieldValues();
        // The map holds 24 value tables keyed by name, each mapping an integer id to its text.
        assertEquals(24, valori.size());
        assertEquals("Frequentante", valori.get("STATI_ALUNNO").get(1));
        assertEquals(5, valori.get("ARRIVO_ITALIA_5").size());
        // Key -1 is left out of these two tables.
        assertFalse(valori.get("VOTI_AMMISSIONE").containsKey(-1));
        assertFalse(valori.get("AMMESSO").containsKey(-1));
    }

    @Test
    void updateContestoAlunno() throws Exception {
        Alunno alunno = alunniMgr.getAlunniByClasse(new Classe(2, "20304050", 5, 5)).get(0);
        alunno.setSidi("2999999999");
        alunno.setVotoScrittoItaliano("9");
        alunno.setStato("Non frequentante");
        alunniMgr.updateContestoAlunno(alunno);
        // Pupil 3 is the first pupil of class 2; STATO is stored as the id 2 of "Non
        // frequentante", not as the text.
        assertEquals(List.of("2999999999;9;2"), TestDb.righe(
                "select SIDI, SCRITTO_ITA, STATO from ALUNNO join CONTESTO on ALUNNO.ID=CONTESTO.ALUNNO where ID=3"));
    }

    @Test
    void getAlunniValutatiByClasseGivesExaminedPupilsAtLivello8() throws Exception {
        // Class 1 at livello 8 yields AlunnoEsaminato objects, while class 2 at livello 5 yields
        // plain AlunnoValutato.
        List<AlunnoValutato> esaminati = alunniMgr.getAlunniValutatiByClasse(new Classe(1, "10203040", 3, 8));
        AlunnoEsaminato esaminato = (AlunnoEsaminato) esaminati.get(0);
        assertEquals("Rossi", esaminato.getCognome());
        assertEquals("Si", esaminato.getAmmesso());
        assertEquals("8", esaminato.getVotoAmmissione());
        List<AlunnoValutato> valutati = alunniMgr.getAlunniValutatiByClasse(new Classe(2, "20304050", 5, 5));
        assertEquals(2, valutati.size());
        assertFalse(valutati.get(0) instanceof AlunnoEsaminato);
    }

    @Test
    void getSvolgeProvaReadsTestsAndQuestionnaires() throws Exception {
        AlunnoValutato alunno = new AlunnoValutato(3, 1, null);
        // Tests are looked up by tipo and materia name. The QST_ALU questionnaire is filed under
        // materia "Non Applicabile", and a missing record gives null.
        assertEquals("standard", alunniMgr.getSvolgeProva(alunno, "NORMALE", "Matematica"));
        assertEquals("standard", alunniMgr.getSvolgeProva(alunno, "QST_ALU", "Non Applicabile"));
        assertNull(alunniMgr.getSvolgeProva(new AlunnoValutato(4, 2, null), "NORMALE", "Matematica"));
    }

    @Test
    void aggiungiAlunnoAllaClasseTakesTheNextSequenziale() throws Exception {
        StoricoClasse classe = new StoricoClasse(1, "10203040", 3, 8, new LinkedList<Alunno>(), "2016");
        // The new pupil takes sequenziale 3 after the class's two existing pupils and is appended
        // to the StoricoClasse's list. N_ALUNNI rises to 3, and the pupil gets two ESITO_PROVA
        // rows, matching the two livello-8 strumenti 1 and 2.
        Alunno alunno = alunniMgr.aggiungiAlunnoAllaClasse(classe);
        assertTrue(alunno instanceof AlunnoEsaminato);
        assertEquals(3, alunno.getSequenziale());
        assertSame(alunno, classe.getAlunni().get(0));
        assertEquals(List.of("3"), TestDb.righe("select N_ALUNNI from CLASSE where ID=1"));
        assertEquals(List.of("2"), TestDb.righe("select count(*) from ESITO_PROVA where ALUNNO=" + alunno.getId()));
    }

    @Test
    void getInfoOnProveAndQuestionari() throws Exception {
        // Keys join materia and tipo, and values join the stored value and the fascicolo codice; a
        // test or questionnaire with no record reads "Mancante".
        Map<String, String> info = alunniMgr.getInfoOnProveAndQuestionari(new Alunno(4, 2, null), 5);
        assertEquals(Map.of("Italiano - NORMALE", "standard - ITA5-01", "Matematica - NORMALE", "Mancante",
                "Non Applicabile - QST_ALU", "Mancante"), info);
        assertEquals("standard - QST5-01", alunniMgr.getInfoOnProveAndQuestionari(new Alunno(3, 2, null), 5)
                .get("Non Applicabile - QST_ALU"));
    }

    @Test
    void updateContestoEsameAlunnoStoresAMissingVotoAsAssente() throws Exception {
        AlunnoEsaminato esaminato = alunniMgr.getAlunnoEsaminato(1);
        esaminato.setCognome("Verdi");
        esaminato.setVotoAmmissione("Non disponibile");
        // Each of the three texts for a missing voto is stored as ASSENTE, and the voto di
        // ammissione "Non disponibile" is stored as the empty VALORE. The voto string goes into
        // the failure message.
        for (String voto : new String[] {"", "Non applicabile", "Non disponibile"}) {
            esaminato.setVotoLordetix(voto);
            alunniMgr.updateContestoEsameAlunno(esaminato);
            assertEquals(List.of("Verdi;;ASSENTE"), TestDb.righe("select COGNOME, VOTO_AMMISSIONE.VALORE, VOTO_ESAME.VALORE "
                    + "from CONTESTO_ESAME join VOTO_AMMISSIONE on VOTO_AMMISSIONE.ID=CONTESTO_ESAME.VOTO_AMMISSIONE "
                    + "join ESAME_ALUNNO on ESAME_ALUNNO.ALUNNO=CONTESTO_ESAME.ALUNNO "
                    + "join VOTO_ESAME on VOTO_ESAME.ID=ESAME_ALUNNO.VOTO_LORDETIX where CONTESTO_ESAME.ALUNNO=1"), voto);
        }
    }

    @Test
    void getAlunnoEsaminato() throws Exception {
        AlunnoEsaminato esaminato = alunniMgr.getAlunnoEsaminato(2);
        assertEquals("Bianchi", esaminato.getCognome());
        assertEquals("Interno", esaminato.getTipoCandidato());
        assertEquals("7", esaminato.getVotoAmmissione());
        assertEquals("Frequentante", esaminato.getStato());
    }

    @Test
    void cleanAlunniDelleClasseRemovesThePupilsWithTheirRows() throws Exception {
        alunniMgr.cleanAlunniDelleClasse(new StoricoClasse(1, "10203040", 3, 8));
        // Pupils 1 and 2 of class 1 are gone with their rows in all four tables, while the three
        // CONTESTO rows of pupils 3 to 5 stay.
        assertEquals(List.of("3", "4", "5"), TestDb.righe("select ID from ALUNNO order by ID"));
        for (String tabella : new String[] {"CONTESTO", "CONTESTO_ESAME", "ESAME_ALUNNO", "ESITO_PROVA"}) {
            assertEquals(List.of("0"), TestDb.righe("select count(*) from " + tabella + " where ALUNNO in (1, 2)"), tabella);
        }
        assertEquals(List.of("3"), TestDb.righe("select count(*) from CONTESTO"));
    }

    @Test
    void ciSonoRisposteDellAlunno() throws Exception {
        // Pupil 1 has stored answers, pupil 5 none.
        assertTrue(alunniMgr.ciSonoRisposteDellAlunno(new Alunno(1, 1, null)));
        assertFalse(alunniMgr.ciSonoRisposteDellAlunno(new Alunno(5, 1, null)));
    }
}
