package lordetix.utils.db;

import lordetix.eccezioni.utils.db.ConnectionException;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public interface IConnectionMgt {

    public static final String DRIVER = "org.h2.Driver";
    public static final String PRE_CONN_STRING = "jdbc:h2:file:";
    public static final String DB_NAME = "prove";
    /**
     * Starts with a separator, so a base such as "." or user.dir has to be put in front.
     */
    public static final String DB_FOLDER = File.separator + "lib" + File.separator + "database";
    public static final String USER = "LORDETIX_leopardo";
    public static final String PASSWORD = "DB_PASSWORD_PLACEHOLDER";
    /**
     * IFEXISTS=TRUE makes H2 refuse to create a missing database, so opening fails instead of
     * making a new empty one; AUTO_SERVER=TRUE lets several processes open the same file.
     */
    public static final String IF_EXISTS_SERVER_MODE_ENCRYPTON = ";IFEXISTS=TRUE;AUTO_SERVER=TRUE";

    /**
     * Read once, when the interface is initialised; later changes to user.dir are not seen.
     */
    public static final String LINUX_DB_FOLDER = System.getProperty("user.dir") + DB_FOLDER;

    /**
     *
     * @return la connessione aperta
     * @throws ConnectionException se non è possibile connettersi al database
     */
    public Connection getConnection() throws ConnectionException;

    /**
     *
     * @param conn connessione su cui annullare la transazione
     */
    public void rollBack(Connection conn) ;

    public void resetConnection() throws ClassNotFoundException;

    public void closeConnection() throws ClassNotFoundException;

    /**
     * Closes each statement that is not null, and with it its result set; a failure is only
     * logged. The connection stays open, since every caller shares it.
     *
     * @param statements statements to close
     */
    public default void closeStatements(Statement... statements) {
        for (Statement statement : statements) {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException ex) {
                    Logger.getLogger(IConnectionMgt.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
}
