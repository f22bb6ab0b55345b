/*
 * An action whose only effect is to clear the current hall panel's loading flag.
 */
package unnamed;

final class DeclineRegisterSmsAction implements Action{
    
    DeclineRegisterSmsAction(HallScreen hallInstance) {
        super();
    }

    public final void execute() {
        HallScreen.currentPanel.loading = false;
    }

}
