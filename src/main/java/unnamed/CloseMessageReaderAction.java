package unnamed;

final class CloseMessageReaderAction implements Action {

    CloseMessageReaderAction(MessageReaderScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        // Sends the selected entry to the server before the reader is removed and closed.
        ServerRequest.sendDeleteMessage(this.owner.selectedIndex6);
        HallScreen.getInstance().removePanel(this.owner);
        this.owner.closePopup();
    }

    private final MessageReaderScreen owner;
}
