/*
 * Action whose execute does nothing; the screen passed in is not kept.
 */
package unnamed;

final class ChangePasswordNoOpAction implements Action {

    ChangePasswordNoOpAction(ChangePasswordScreen screen) {
    }

    public final void execute() {
    }
}
