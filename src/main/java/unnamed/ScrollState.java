package unnamed;

/**
 * A panel's input state holder; it carries no data.
 */
public final class ScrollState {
}
