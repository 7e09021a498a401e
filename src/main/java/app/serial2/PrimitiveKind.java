/*
 * Nine value kind constants, from boolean to unit. Each is its own object even though every one is
 * built with 12, so the constructor argument alone does not tell them apart.
 */
package app.serial2;

public final class PrimitiveKind extends ValueKindBase {
    public static final PrimitiveKind BOOLEAN_KIND = new PrimitiveKind(12);
    public static final PrimitiveKind CHAR_KIND = new PrimitiveKind(12);
    public static final PrimitiveKind DOUBLE_KIND = new PrimitiveKind(12);
    public static final PrimitiveKind FLOAT_KIND = new PrimitiveKind(12);
    public static final PrimitiveKind INT_KIND = new PrimitiveKind(12);
    public static final PrimitiveKind LONG_KIND = new PrimitiveKind(12);
    public static final PrimitiveKind NULL_KIND = new PrimitiveKind(12);
    public static final PrimitiveKind STRING_KIND = new PrimitiveKind(12);
    public static final PrimitiveKind UNIT_KIND = new PrimitiveKind(12);

    public PrimitiveKind(int i) {
        super(i);
    }
}
