/*
 * Immutable record of one free case cell, with all fields set once by the constructor.
 */
package app.ui;

/**
 * A cell of the cases tab's case grid (FreeCaseGridAdapter): a free case by name, picture and index.
 */
public final class CaseEntry {
    public final String name;
    public final int imageId;
    public final int index;

    public CaseEntry(String name, int imageId, int index) {
        this.name = name;
        this.imageId = imageId;
        this.index = index;
    }
}
