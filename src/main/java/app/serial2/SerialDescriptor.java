/*
 * Read-only contract giving a type-level name, kind, flags and annotations, per-element lookups by
 * int position, and getElementIndex, which maps a name back to a position.
 */
package app.serial2;

import androidx.work.a0_2;

import java.util.List;

public interface SerialDescriptor {
    a0_2 getKind();

    SerialDescriptor getElementDescriptor(int i);

    String getSerialName();

    boolean isNullable();

    boolean isElementOptional(int i);

    int getElementsCount();

    String getElementName(int i);

    int getElementIndex(String str);

    List getAnnotations();

    List getElementAnnotations(int i);

    boolean isInline();
}
