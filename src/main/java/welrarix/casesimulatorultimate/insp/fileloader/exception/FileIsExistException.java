/*
 * Another message-only IOException; its constructor just forwards the text.
 */
package welrarix.casesimulatorultimate.insp.fileloader.exception;

import java.io.IOException;

public class FileIsExistException extends IOException {

    public FileIsExistException(String s) {
        super(s);
    }
}
