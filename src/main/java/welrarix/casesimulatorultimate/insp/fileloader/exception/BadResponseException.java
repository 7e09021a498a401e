/*
 * An IOException carrying only a message, passed straight to the superclass.
 */
package welrarix.casesimulatorultimate.insp.fileloader.exception;

import java.io.IOException;

public class BadResponseException extends IOException {
    public BadResponseException(String expected) {
        super(expected);
    }
}
