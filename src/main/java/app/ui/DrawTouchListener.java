/*
 * Draws finger strokes onto a Canvas that backs an ImageView, adding a PathPaint record to the
 * strokes list on each move. The public fields path, paint, imageView, canvas and strokes must all
 * be set before the first touch event arrives.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import util.ListUtils;

public final class DrawTouchListener implements View.OnTouchListener {

    public Path path;
    public Paint paint;
    public ImageView imageView;
    public Canvas canvas;
    public ArrayList strokes;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        ArrayList pm = strokes;
        PathPaint pathPaint = new PathPaint();
        canvas.drawPath(path, paint);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event starts a new subpath at the touch point, so the new stroke is not
            // joined to the previous one.
            path.moveTo(event.getX(), event.getY());
            path.lineTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            path.lineTo(event.getX(), event.getY());
            pathPaint.path = path;
            pathPaint.paint = paint;
            // Each move adds one record, but every record refers to the same path and paint
            // objects, so the list grows by one per move event.
            pm.add(pathPaint);
        }
        if (pm.size() > 0) {
            // Because every record holds the shared path, this redraws the whole accumulated path
            // after the current point is added.
            canvas.drawPath(((PathPaint) ListUtils.getFromEnd(1, pm)).path,
                    ((PathPaint) ListUtils.getFromEnd(1, pm)).paint);
        }
        imageView.invalidate();
        // Returning true consumes the event, so the move events of the gesture keep arriving here.
        return true;
    }
}
