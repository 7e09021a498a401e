/*
 * Read-only iterator that pulls each element from the source of a TransformingSequence and hands
 * back the result of that sequence's transformer.
 */
package app.sequence;

import java.util.Iterator;

import markers.MappedMarker;

public final class MappingIterator implements Iterator, MappedMarker {
    public final TransformingSequence sequence;

    public final Iterator iterator;

    public MappingIterator(TransformingSequence sequence) {
        this.sequence = sequence;
        // The source iterator is taken once here, so each MappingIterator walks its own pass over
        // the source.
        this.iterator = sequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // The transformer runs lazily, once per next call, and never on elements not reached.
        return this.sequence.transformer.invoke(this.iterator.next());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
