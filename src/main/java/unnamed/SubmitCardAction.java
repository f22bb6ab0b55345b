package unnamed;

import java.io.IOException;

/**
 * Sends the card top-up (108: UTF carrier, UTF card code, UTF serial) once a card code is typed;
 * the server's answer shows as a dialog.
 */
final class SubmitCardAction implements Action {

    private final CardTopUpScreen screen;

    SubmitCardAction(CardTopUpScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        // codeField sits under the card-code label, serialField under the serial label.
        String code = this.screen.codeField.getText().trim();
        // The code is trimmed, so one made only of spaces counts as empty and nothing is sent.
        if (code.equals("")) {
            this.screen.showTimedDialog("Bạn chưa nhập mã số thẻ");
            return;
        }

        Packet packet = new Packet((byte) 108);
        try {
            // Field order must match message 108: carrier, then code, then the trimmed serial,
            // which may be empty. A write failure is ignored and the packet is still sent.
            packet.getOutputStream().writeUTF(this.screen.carrierLabel.getText());
            packet.getOutputStream().writeUTF(code);
            packet.getOutputStream().writeUTF(this.screen.serialField.getText().trim());
        } catch (IOException e) {
        }

        this.screen.showLoading();
        ConnectionManager.getInstance().send(packet);
    }
}
