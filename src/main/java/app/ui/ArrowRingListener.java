package app.ui;

/**
 * Listener an ArrowRing accepts through setOnEventListener; the ring reports nothing to it.
 */
public interface ArrowRingListener {
}
