/*
 * Wraps a source sequence; take returns this wrapper itself, and iteration goes through
 * LimitedSequenceIterator.
 */
package app.sequence;

import java.util.Iterator;

public final class LimitedSequence implements Sequence, LimitableSequence {
    public final Sequence source;

    public LimitedSequence(Sequence source) {
        this.source = source;
    }

    // Only the first 50 elements of the source are visible.
    @Override
    public Sequence limit(int count) {
        // A count of 50 or more yields EMPTY; a smaller count, say 10, builds a SubSequence over
        // the same source with 10 and 50 as its bounds.
        if (count >= 50) {
            return EmptySequence.EMPTY;
        }
        return new SubSequence(this.source, count, 50);
    }

    @Override
    public Iterator iterator() {
        return new LimitedSequenceIterator(this);
    }

    @Override
    public Sequence take() {
        return this;
    }
}
