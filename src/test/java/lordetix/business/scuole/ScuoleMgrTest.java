/*
 * Tests the school queries of ScuoleMgr against the data that TestDb.crea sets up before every
 * test. The tests cover listing institutes, plessi, corsi and classi, and building plesso, corso
 * and classe trees whose back-references must point at the very same objects. They also check
 * writing a class's pupil count and finding classes with missing records. The helper codici
 * reduces class lists to their codes, so expected results can be written as List.of literals.
 */
package lordetix.business.scuole;

import lordetix.TestDb;
import lordetix.beans.scuole.Classe;
import lordetix.beans.scuole.CorsoDiStudio;
import lordetix.beans.scuole.Plesso;
import lordetix.business.scuole.impl.ScuoleMgr;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ScuoleMgrTest {

    /**
     * Held through the IScuoleMgt interface, so only its methods are exercised.
     */
    private IScuoleMgt scuoleMgr;

    @BeforeEach
    void creaDatabase() throws Exception {
        // Runs before the instance is fetched, so every test reads the fixture data, including the
        // N_ALUNNI value that setNumeroAlunniDellaClasse overwrites.
        TestDb.crea();
        scuoleMgr = ScuoleMgr.getIstance();
    }

    @Test
    void getAllIstitutiListsEachInstituteOnce() throws Exception {
        // The list is compared whole, so order matters and a duplicated institute would fail the
        // test: exactly three codes, in ascending order.
        assertEquals(List.of("RMIC000000", "RMIC111111", "RMIC999999"), scuoleMgr.getAllIstituti());
    }

    @Test
    void getPlessiByIstituto() throws Exception {
        List<Plesso> plessi = scuoleMgr.getPlessiByIstituto("RMIC111111");
        assertEquals(1, plessi.size());
        assertEquals("RMEE111111", plessi.get(0).getMeccanografico());
        assertEquals("RMIC111111", plessi.get(0).getIstituto());
        assertEquals(1, plessi.get(0).getFormazione());
    }

    @Test
    void getCorsiByPlessoKeepsACorsoWithNoIndirizzo() throws Exception {
        List<CorsoDiStudio> corsi = scuoleMgr.getCorsiByPlesso("RMEE111111");
        assertEquals(2, corsi.size());
        assertEquals("C", corsi.get(0).getSezione());
        // A corso with no indirizzo comes back with both indirizzo and settore null rather than
        // being dropped, and it sorts first.
        assertNull(corsi.get(0).getIndirizzo());
        assertNull(corsi.get(0).getSettore());
        assertEquals("Tempo pieno", corsi.get(1).getIndirizzo());
        assertEquals("Primaria", corsi.get(1).getSettore());
        assertEquals("Primaria", corsi.get(1).getPercorso());
    }

    @Test
    void getClassiByCorsoOrderedByAnno() throws Exception {
        List<Classe> classi = scuoleMgr.getClassiByCorso(2);
        // 40506070 precedes 20304050, so the order is not by code; index 1 is the livello 5 class
        // that later tests reuse.
        assertEquals(List.of("40506070", "20304050"), codici(classi));
        assertEquals(5, classi.get(1).getLivello());
    }

    @Test
    void getOreDiLezioneOptions() throws Exception {
        // Index 5 is the sixth option in the list.
        assertEquals("40 ore o piu", scuoleMgr.getOreDiLezioneOptions().get(5));
    }

    @Test
    void getPlessiWithCorsiAndClassiBySvolgituraProveBuildsTheTree() throws Exception {
        List<Plesso> plessi = scuoleMgr.getPlessiWithCorsiAndClassiBySvolgituraProve("RMIC111111");
        assertEquals(1, plessi.size());
        Plesso plesso = plessi.get(0);
        assertEquals(1, plesso.getCorsi().size());
        CorsoDiStudio corso = plesso.getCorsi().get(0);
        assertEquals(2, corso.getId());
        // assertSame, not assertEquals: the corso must point back to this plesso instance.
        assertSame(plesso, corso.getPlesso());
        // class 40506070 has a pupil, who sat nothing
        assertEquals(List.of("20304050"), codici(corso.getCassi()));
        assertSame(corso, corso.getCassi().get(0).getCorsoDiStudio());
        // An institute whose classes sat nothing yields an empty list, not null.
        assertTrue(scuoleMgr.getPlessiWithCorsiAndClassiBySvolgituraProve("RMIC999999").isEmpty());
    }

    @Test
    void getClassiBySvolgituraProveAndIstitutoKeepsClassesWithTestsOrQuestionnaires() throws Exception {
        List<Classe> classi = scuoleMgr.getClassiBySvolgituraProveAndIstituto("RMIC111111");
        assertEquals(List.of("20304050"), codici(classi));
        CorsoDiStudio corso = classi.get(0).getCorsoDiStudio();
        assertEquals("Primaria", corso.getPercorso());
        assertEquals("RMEE111111", corso.getPlesso().getMeccanografico());
        assertTrue(scuoleMgr.getClassiBySvolgituraProveAndIstituto("RMIC999999").isEmpty());
    }

    @Test
    void getCorsiPopolatiConClassiByClassiGivesEachCorsoItsOwnClasses() throws Exception {
        // Classes of corso 2 come first and corso 1's follow, so grouping must split one mixed
        // list by corso.
        List<Classe> classi = new ArrayList<Classe>(scuoleMgr.getClassiByCorso(2));
        classi.addAll(scuoleMgr.getClassiByCorso(1));
        Collection<CorsoDiStudio> corsi = scuoleMgr.getCorsiPopolatiConClassiByClassi(classi);
        assertEquals(2, corsi.size());
        for (CorsoDiStudio corso : corsi) {
            // Within a corso the classes keep their input order.
            assertEquals(corso.getId() == 2 ? List.of("40506070", "20304050") : List.of("10203040"), codici(corso.getCassi()));
            assertSame(corso, corso.getCassi().get(0).getCorsoDiStudio());
        }
    }

    @Test
    void getPlessiPopolatiConCorsiByIstitutoAndCorsi() throws Exception {
        List<CorsoDiStudio> corsi = scuoleMgr.getCorsiByPlesso("RMEE111111");
        Collection<Plesso> plessi = scuoleMgr.getPlessiPopolatiConCorsiByIstitutoAndCorsi("RMIC111111", corsi);
        assertEquals(1, plessi.size());
        Plesso plesso = plessi.iterator().next();
        assertEquals(corsi, plesso.getCorsi());
        assertSame(plesso, corsi.get(1).getPlesso());
        // RMIC000000 owns no plesso of these corsi, so nothing is returned.
        assertTrue(scuoleMgr.getPlessiPopolatiConCorsiByIstitutoAndCorsi("RMIC000000", corsi).isEmpty());
    }

    @Test
    void setNumeroAlunniDellaClasse() throws Exception {
        scuoleMgr.setNumeroAlunniDellaClasse(scuoleMgr.getClassiByCorso(2).get(1), 25);
        // TestDb.righe turns each row into one string, so a single column gives just "25".
        assertEquals(List.of("25"), TestDb.righe("select N_ALUNNI from CLASSE where ID=2"));
    }

    @Test
    void getPrimaClasseConProveMancantiCountsThreeRecordsAPupil() throws Exception {
        // class 2 has four records (two tests and a questionnaire of pupil 3, a test of pupil 4)
        Classe classe = scuoleMgr.getClassiByCorso(2).get(1);
        // With the fixture pupil count, four records fall short of three per pupil, so the class
        // is returned. With 1 pupil only 3 are needed and 4 exist, so the result is null.
        assertSame(classe, scuoleMgr.getPrimaClasseConProveMancanti(List.of(classe)));
        scuoleMgr.setNumeroAlunniDellaClasse(classe, 1);
        assertNull(scuoleMgr.getPrimaClasseConProveMancanti(List.of(classe)));
    }

    @Test
    void getUnaClasseByIstituto() throws Exception {
        assertEquals("10203040", scuoleMgr.getUnaClasseByIstituto("RMIC000000").getCodice());
        // null, not an exception, for an institute with no class.
        assertNull(scuoleMgr.getUnaClasseByIstituto("RMIC999999"));
    }

    /**
     * Keeps the input order, so comparisons with codici also check ordering.
     */
    private static List<String> codici(List<Classe> classi) {
        List<String> codici = new ArrayList<String>();
        for (Classe classe : classi) {
            codici.add(classe.getCodice());
        }
        return codici;
    }
}
