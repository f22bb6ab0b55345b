package unnamed;

final class RegisterScreenExitAction implements Action {
   /**
    * The screen argument is ignored; nothing is stored.
    */
   RegisterScreenExitAction(RegisterScreen screen) {
   }

   public final void execute() {
      // Goes to the lobby through the shared hall instance.
      HallScreen.getInstance().onLoginSuccess();
   }
}
