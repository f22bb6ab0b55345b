/*
 * Action that removes its message reader screen from the hall screen's panels, with no server
 * request and no popup close.
 */
package unnamed;

final class RemoveMessageReaderAction implements Action {

    RemoveMessageReaderAction(MessageReaderScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        HallScreen.getInstance().removePanel(this.owner);
    }

    private final MessageReaderScreen owner;
}
