/*
 * Resets the H2 file database the tests run on and gives them plain SQL access to it. Each call
 * opens and closes its own connection with the IConnectionMgt credentials. AUTO_SERVER=TRUE lets
 * other connections open the same file at the same time.
 */
package lordetix;

import lordetix.utils.db.IConnectionMgt;
import org.h2.tools.RunScript;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Makes the test database ./lib/database/prove, in the tests' own working directory, the way the
 * README does: RunScript on lib/database/prove.sql, then the example and the test data.
 */
public final class TestDb {

    /**
     * Script paths are resolved from BASEDIR, which defaults to two levels above the working
     * directory and can be moved with the lordetix.basedir system property.
     */
    public static final String BASEDIR = System.getProperty("lordetix.basedir", "../..");

    private TestDb() {
    }

    public static void crea() throws Exception {
        crea("jdbc:h2:file:./lib/database/prove;AUTO_SERVER=TRUE", BASEDIR + "/lib/database/esempio.sql");
        // dati.sql is read from the test classpath and runs last, on top of prove.sql and
        // esempio.sql.
        try (Connection conn = connetti("jdbc:h2:file:./lib/database/prove;AUTO_SERVER=TRUE");
                Reader dati = new InputStreamReader(TestDb.class.getResourceAsStream("/dati.sql"), StandardCharsets.UTF_8)) {
            RunScript.execute(conn, dati);
        }
    }

    /** Empties the database at url, then runs prove.sql and the given scripts on it. */
    public static void crea(String url, String... scripts) throws Exception {
        try (Connection conn = connetti(url)) {
            // Dropping everything first makes each call start from the same data, whatever earlier
            // tests wrote.
            conn.createStatement().execute("DROP ALL OBJECTS");
            RunScript.execute(conn, new FileReader(BASEDIR + "/lib/database/prove.sql", StandardCharsets.UTF_8));
            for (String script : scripts) {
                RunScript.execute(conn, new FileReader(script, StandardCharsets.UTF_8));
            }
        }
    }

    public static void esegui(String sql) throws SQLException {
        try (Connection conn = connetti("jdbc:h2:file:./lib/database/prove;AUTO_SERVER=TRUE")) {
            // sql may hold several ';'-separated statements, as the tests pass them in one string.
            conn.createStatement().execute(sql);
        }
    }

    /** The rows of a query, each row's columns joined by ';'. */
    public static List<String> righe(String sql) throws SQLException {
        List<String> righe = new LinkedList<String>();
        try (Connection conn = connetti("jdbc:h2:file:./lib/database/prove;AUTO_SERVER=TRUE");
                ResultSet result = conn.createStatement().executeQuery(sql)) {
            while (result.next()) {
                // The leading "" turns SQL NULL into the text null, so a row (NULL, 'standard')
                // becomes "null;standard".
                String riga = "" + result.getString(1);
                for (int i = 2; i <= result.getMetaData().getColumnCount(); i++) {
                    riga += ";" + result.getString(i);
                }
                righe.add(riga);
            }
        }
        return righe;
    }

    private static Connection connetti(String url) throws SQLException {
        return DriverManager.getConnection(url, IConnectionMgt.USER, IConnectionMgt.PASSWORD);
    }
}
