/*
 * An Action whose execute does nothing; its constructor ignores the item.
 */
package unnamed;

final class EmptyAction implements Action {

  EmptyAction(MenuToggleItem item) {
  }

  public final void execute() {
  }
}
