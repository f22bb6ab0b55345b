/*
 * Removes the table's text field, drops the reference to it and resets selectedIndex to -1.
 */
package unnamed;

/** Closes the table's text box. */
final class DismissCommand implements Action {
    private final GameTable table;

    DismissCommand(GameTable table) {
        this.table = table;
    }

    public final void execute() {
        this.table.removeItem(this.table.inputField);
        this.table.inputField = null;
        this.table.selectedIndex = -1;
    }
}
