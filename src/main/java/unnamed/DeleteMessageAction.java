/*
 * Action that deletes its message on the server by the reader's message id, then removes the
 * reader screen from the hall and closes its popup, in that order.
 */
package unnamed;

final class DeleteMessageAction implements Action {

    DeleteMessageAction(MessageReaderScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        ServerRequest.sendDeleteMessage(this.owner.messageId);
        HallScreen.getInstance().removePanel(this.owner);
        this.owner.closePopup();
    }

    private final MessageReaderScreen owner;
}
