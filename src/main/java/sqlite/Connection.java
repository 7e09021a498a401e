package sqlite;

/**
 * A connection to a database.
 */
public interface Connection {

	/**
	 * Return an SQL statement.
	 *
	 * @param sql					The SQL
	 * @return						An SQL statement
	 */
	Statement prepare(String sql);
}
