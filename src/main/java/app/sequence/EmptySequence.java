/*
 * Sequence with no elements whose limit and take return the same shared instance, so chains built
 * on it stay empty.
 */
package app.sequence;

import iterators.EmptyIterator;

import java.util.Iterator;

public final class EmptySequence implements Sequence, LimitableSequence {
    /**
     * Shared instance returned by every method here that gives back a sequence.
     */
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public Sequence limit(int count) {
        return EMPTY;
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public Sequence take() {
        return EMPTY;
    }
}
