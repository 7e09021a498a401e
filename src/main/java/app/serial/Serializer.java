/*
 * Contract that writes values to a Writer and reads them back from a Reader, described by a
 * SerialDescriptor.
 */
package app.serial;

import codec.Reader;
import codec.Writer;

import app.serial2.SerialDescriptor;

public interface Serializer {
	SerialDescriptor getDescriptor();
	
	void serialize(Writer writer, Object value);
	
	Object deserialize(Reader reader);
}
