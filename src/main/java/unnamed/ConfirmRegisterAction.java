package unnamed;

/**
 * Runs once the registration SMS is sent and shows a confirmation dialog whose Ok button keeps a link
 * back here.
 */
final class ConfirmRegisterAction implements Action {

  private final SendRegisterSmsAction owner;

  ConfirmRegisterAction(SendRegisterSmsAction screen) {
    this.owner = screen;
  }

  public final void execute() {
    HallScreen.currentPanel.showDialog("H\u1ec7 th\u1ed1ng s\u1ebd g\u1eedi tin nh\u1eafn x\u00e1c nh\u1eadn khi \u0111\u00e3 d\u0103ng k\u00fd th\u00e0nh c\u00f4ng v\u00e0o \u0111i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n, ch\u00fac b\u1ea1n ch\u01a1i game vui v\u1ebb, xin ch\u00e2n th\u00e0nh c\u1ea3m \u01a1n.", null, null, new Button("Ok", new RegisterOkAction(this)));
  }

  /**
   * Static accessor so the Ok action can reach the registration screen through this action.
   */
  static SendRegisterSmsAction getOwner(ConfirmRegisterAction action) {
    return action.owner;
  }
}
