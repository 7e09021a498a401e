/*
 * Holds a graphics Path and a Paint in two public mutable fields.
 */
package app.ui;

import android.graphics.Paint;
import android.graphics.Path;

public final class PathPaint {
   public Path path;
   public Paint paint;
}
