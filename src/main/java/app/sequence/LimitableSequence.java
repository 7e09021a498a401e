/*
 * Sequence that can be narrowed with limit and take.
 */
package app.sequence;

public interface LimitableSequence extends Sequence {
    Sequence limit(int count);

    Sequence take();
}
