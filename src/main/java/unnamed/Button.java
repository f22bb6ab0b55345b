package unnamed;

/**
 * A soft-key or dialog button: the label drawn in the bottom bar and the action it runs.
 */
public final class Button {
    /**
     * Betting tables compare this label to decide which move the key stands for.
     */
    public String label;
    public Action action;

    public Button(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
