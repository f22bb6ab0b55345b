/*
 * Action whose execute calls sendLink on the SmsLinkScreen given to its constructor.
 */
package unnamed;

final class SendLinkAction implements Action {

    private final SmsLinkScreen owner;

    SendLinkAction(SmsLinkScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.sendLink();
    }
}
