/*
 * A single cell holding a position, a drawable, a weight, connection and red-mark flags, and a
 * rotation flag string that rotate shifts.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public final class PipeField {
    public boolean connected;
    public boolean markRed;
    public int x;
    public int y;
    public Drawable drawable;
    public String rotation;
    public int weight;

    /** Moves the flag at index 3 to the front of the rotation string, once per step. */
    public void rotate(int steps){
        for(int i = 0; i < steps; i++) {
            // For example, "1000" read at index 3 gives '0', the last character is dropped leaving
            // "100", and prepending gives "0100"; two steps give "0010".
            boolean bit = rotation.charAt(3) == '1';
            this.rotation = rotation.substring(0, rotation.length() - 1);
            this.rotation = (bit ? "1" : "0") + rotation;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "PipeField{" +
                "weight=0" +
                ", connected=" + connected +
                ", markRed=" + markRed +
                ", x=" + x +
                ", y=" + y +
                ", drawable=" + drawable +
                ", rotation='" + rotation + '\'' +
                '}';
    }
}
