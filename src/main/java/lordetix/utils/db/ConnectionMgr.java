/*
 * Gives the whole program one shared H2 JDBC connection. getIstance lazily creates the single
 * manager, which loads the driver, and getConnection opens the connection on first use and returns
 * that same connection afterwards. closeConnection commits and closes it, then clears the field so
 * a later getConnection reopens it. The driver, URL parts and credentials are constants inherited
 * from IConnectionMgt.
 */
package lordetix.utils.db;

import lordetix.eccezioni.utils.db.ConnectionException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionMgr implements IConnectionMgt {

    /**
     * volatile lets double-checked locking in getIstance publish a fully built instance to other
     * threads.
     */
    private static volatile IConnectionMgt singleton = null;
    private Connection fissa = null;
    private static String connectionString;
    static {
        // With a / separator this gives
        // jdbc:h2:file:./lib/database/prove;IFEXISTS=TRUE;AUTO_SERVER=TRUE, a path relative to the
        // working directory. IFEXISTS makes opening fail instead of creating an empty database,
        // and AUTO_SERVER lets other processes open the same file.
        connectionString = PRE_CONN_STRING + "." + DB_FOLDER + File.separator + DB_NAME + IF_EXISTS_SERVER_MODE_ENCRYPTON;
    }

    // costruttore privato: carica il driver H2
    private ConnectionMgr() throws ClassNotFoundException {
        // Loading the class registers the H2 driver with DriverManager, so a missing driver
        // surfaces as ClassNotFoundException from getIstance.
        Class.forName(DRIVER);
    }

    public static IConnectionMgt getIstance() throws ClassNotFoundException { // multi thread safe
        if (singleton == null) {
            synchronized (ConnectionMgr.class) {
                if (singleton == null) {
                    singleton = new ConnectionMgr();
                }
            }
        }
        return singleton;
    }

    @Override
    public Connection getConnection() throws ConnectionException {
        if (singleton != null) {
            synchronized (ConnectionMgr.class) {
                if (singleton != null && ((ConnectionMgr) singleton).fissa == null) {
                    try {
                        // Runs only while no connection is open. If opening fails, fissa stays
                        // null and the next call tries again.
                        fissa = DriverManager.getConnection(connectionString, USER, PASSWORD);
                        fissa.setAutoCommit(true);
                        fissa.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                        System.out.println("Connessione DB aperta");
                    } catch (SQLException e) {
                        System.out.println("Impossibile connettersi a " + connectionString);
                        throw new ConnectionException("Leggere il file ReadMe.doc nella cartela doc e seguirlo alla lettera.");
                    }
                }
            }
        }
        return fissa;
    }

    @Override
    public void rollBack(Connection conn) {

        try {
            // A failure is only logged, never rethrown, so callers cannot tell whether the
            // rollback happened.
            conn.rollback();
        } catch (SQLException ex) {
            Logger.getLogger(ConnectionMgr.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @Override
    public void resetConnection() throws ClassNotFoundException {

    }

    @Override
    public void closeConnection() throws ClassNotFoundException {
        if (singleton != null) {
            synchronized (ConnectionMgr.class) {
                if (singleton != null && ((ConnectionMgr) singleton).fissa != null) {
                    try {
                        // If commit or close throws, the error is only logged and fissa keeps the
                        // old connection. On success it is cleared so getConnection opens a fresh
                        // one.
                        fissa.commit();
                        fissa.close();
                        fissa = null;

                    } catch (SQLException ex) {
                        Logger.getLogger(ConnectionMgr.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    System.out.println("Connessione DB chiusa");
                }
            }
        }
    }

}
