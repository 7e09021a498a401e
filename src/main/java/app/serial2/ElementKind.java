/*
 * Two element kind constants, distinct objects even though each is built with 12.
 */
package app.serial2;

public final class ElementKind extends ElementKindBase {
    public static final ElementKind BYTE_KIND = new ElementKind(12);
    public static final ElementKind SHORT_KIND = new ElementKind(12);

    public ElementKind(int i) {
        super(i);
    }
}
