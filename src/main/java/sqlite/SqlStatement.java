/*
 * Binds parameters, steps through result rows and reads column values of one compiled statement;
 * close comes from AutoCloseable.
 */
package sqlite;

/**
 * A compiled SQL statement for evaluation.
 */
public interface SqlStatement extends AutoCloseable {

	void bindNull(int index);

	void bindLong(int index, long value);

	void bindText(int index, String value);

	void bindBlob(int index, byte[] value);

	boolean step();

	void reset();

	boolean hasRow();

	int getColumnCount();

	String getColumnName(int column);

	boolean isNull(int column);

	long getLong(int column);

	String getText(int column);

	byte[] getBlob(int column);
}
