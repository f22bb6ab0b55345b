package unnamed;

/**
 * What a soft key, a popup option or a dialog button does when it is chosen.
 */
public interface Action {
    /**
     * Any state a move needs is captured when the action is built.
     */
    void execute();
}
