/*
 * Clears the loading flag on the hall's current panel; the receiver passed to the constructor is
 * not kept.
 */
package unnamed;

final class DeclineUpdateAction implements Action
{
    DeclineUpdateAction(HallScreen receiver)
    {
    }

    public final void execute()
    {
        HallScreen.currentPanel.loading = false;
    }
}
