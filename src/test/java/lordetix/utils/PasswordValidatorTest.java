/*
 * Tests the password check methods of PasswordValidator_2014 and PasswordValidator_2016. It also
 * runs the 2014, 2015 and 2016 mains, each in a child JVM through esegui, then reads the institute
 * and password lines each writes. Expected lines are matched by pattern, since only their format
 * and the institute codes are fixed.
 */
package lordetix.utils;

import lordetix.TestDb;
import lordetix.utils.db.ConnectionMgr;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class PasswordValidatorTest {

    @BeforeEach
    void creaDatabase() throws Exception {
        TestDb.crea();
    }

    @Test
    void validaRefusesAWrongPasswordAndAnInstituteWithNoClass() throws Exception {
        assertFalse(PasswordValidator_2014.valida("RMIC000000", "sbagliata"));
        // valida returns a Boolean: false for a wrong password, null for an institute with no
        // class.
        assertNull(PasswordValidator_2014.valida("RMIC999999", "sbagliata"));
    }

    @Test
    void veridicaPasswordRefusesAWrongPasswordAndAnInstituteWithNoClass() throws Exception {
        assertFalse(PasswordValidator_2016.veridicaPassword("RMIC000000", "sbagliata"));
        // veridicaPassword gives false in both cases, with no null.
        assertFalse(PasswordValidator_2016.veridicaPassword("RMIC999999", "sbagliata"));
    }

    @Test
    void main2014WritesALineAnInstituteWithAClass() throws Exception {
        List<String> righe = esegui("PasswordValidator_2014", "istituti_2014.txt");
        // Only the two institutes with a class get a line; RMIC999999 is absent.
        assertEquals(2, righe.size());
        assertTrue(righe.get(0).matches("RMIC000000;\\S{8,}"), righe.get(0));
        assertTrue(righe.get(1).matches("RMIC111111;\\S{8,}"), righe.get(1));
    }

    @Test
    void main2015WritesALineAnInstitute() throws Exception {
        List<String> righe = esegui("PasswordValidator_2015", "utils/istituti_2015.csv");
        assertEquals("ISTITUTO;PASSWORD", righe.get(0));
        assertTrue(righe.get(1).matches("RMIC000000;\\S{8,}"), righe.get(1));
        // Index 3 holds RMIC999999 with the literal value "skipme" instead of a generated
        // password.
        assertEquals("RMIC999999;skipme", righe.get(3));
    }

    @Test
    void main2016WritesALineAnInstitute() throws Exception {
        List<String> righe = esegui("PasswordValidator_2016", "utils/istituti_2016.csv");
        assertEquals("ISTITUTO;PASSWORD", righe.get(0));
        // The 2016 password is exactly 10 non-blank characters; the 2014 and 2015 ones are at
        // least 8.
        assertTrue(righe.get(2).matches("RMIC111111;\\S{10}"), righe.get(2));
        assertEquals("RMIC999999;skipme", righe.get(3));
    }

    /** Runs the program in a process of its own, as its main ends the JVM, and reads what it wrote. */
    private static List<String> esegui(String programma, String file) throws Exception {
        // The 2015 and 2016 programs write under utils, so the folder must exist.
        new File("utils").mkdirs();
        // Deleting old output makes sure the lines read back were written by this run.
        new File(file).delete();
        // Closes this JVM's database connection before the child process opens the database.
        ConnectionMgr.getIstance().closeConnection();
        // Reuses this JVM's java binary and class path; inheritIO shows the child's output in the
        // test log.
        Process processo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "lordetix.utils." + programma).inheritIO().start();
        // waitFor returns false on timeout, so a hung program fails the test instead of blocking
        // it.
        assertTrue(processo.waitFor(60, TimeUnit.SECONDS));
        // Files.readAllLines(Path) decodes as UTF-8.
        return Files.readAllLines(new File(file).toPath());
    }
}
