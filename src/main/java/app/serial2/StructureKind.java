/*
 * Four structure kind constants (class, object, polymorphic and sealed), each a separate instance
 * built with the same argument 12 through StructureKindBase.
 */
package app.serial2;

public final class StructureKind extends StructureKindBase {
    public static final StructureKind CLASS_KIND = new StructureKind(12);
    public static final StructureKind OBJECT_KIND = new StructureKind(12);
    public static final StructureKind POLYMORPHIC_KIND = new StructureKind(12);
    public static final StructureKind SEALED_KIND = new StructureKind(12);

    public StructureKind(int i) {
        super(i);
    }
}
