/*
 * Makes the top-up screen's parentScreen the hall's current panel again and unlocks the hall menu
 * by clearing menuLocked.
 */
package unnamed;

final class CancelCardTopUpAction implements Action
{
    private final CardTopUpScreen owner;

    CancelCardTopUpAction(CardTopUpScreen owner)
    {
        this.owner = owner;
    }

    public final void execute()
    {
        HallScreen.currentPanel = this.owner.parentScreen;
        HallScreen.menuLocked = false;
    }
}
