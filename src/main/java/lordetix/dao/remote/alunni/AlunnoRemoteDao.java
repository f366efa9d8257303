package lordetix.dao.remote.alunni;

import lordetix.dao.interfaces.alunni.IAlunnoDao;
import lordetix.dao.local.alunni.AlunnoLocalDao;
import lordetix.eccezioni.dao.alunni.AlunnoDaoException;
import lordetix.eccezioni.utils.db.ConnectionException;
import lordetix.utils.db.IConnectionMgt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Dao degli alunni sulla Base Dati remota. The remote database has the same tables as the local
 * one, so the statements of AlunnoLocalDao serve it, through a connection to the JDBC URL given
 * by the system property lordetix.remote.url. With no such setting, or no database there, every
 * call fails with AlunnoDaoException.
 */
public class AlunnoRemoteDao extends AlunnoLocalDao implements IAlunnoDao {

	public static final String REMOTE_URL_PROPERTY = "lordetix.remote.url";

	public AlunnoRemoteDao() throws AlunnoDaoException {
		super();
		this.connMgr = new RemoteConnectionMgr();
	}

	/**
	 * Opens the remote connection on first use, and again when the setting points elsewhere.
	 */
	private static class RemoteConnectionMgr implements IConnectionMgt {

		private Connection connection = null;
		private String url = null;

		@Override
		public synchronized Connection getConnection() throws ConnectionException {
			String remoteUrl = System.getProperty(REMOTE_URL_PROPERTY);
			if (remoteUrl == null) {
				throw new ConnectionException("Base Dati remota non configurata (" + REMOTE_URL_PROPERTY + ")");
			}
			try {
				if (connection == null || connection.isClosed() || !remoteUrl.equals(url)) {
					closeConnection();
					connection = DriverManager.getConnection(remoteUrl, USER, PASSWORD);
					url = remoteUrl;
				}
				return connection;
			} catch (SQLException e) {
				Logger.getLogger(AlunnoRemoteDao.class.getName()).log(Level.SEVERE, null, e);
				throw new ConnectionException("Impossibile connettersi alla Base Dati remota " + remoteUrl);
			}
		}

		@Override
		public void rollBack(Connection conn) {
			try {
				conn.rollback();
			} catch (SQLException ex) {
				Logger.getLogger(AlunnoRemoteDao.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		@Override
		public void resetConnection() {
		}

		@Override
		public synchronized void closeConnection() {
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException ex) {
					Logger.getLogger(AlunnoRemoteDao.class.getName()).log(Level.SEVERE, null, ex);
				}
				connection = null;
			}
		}
	}
}
