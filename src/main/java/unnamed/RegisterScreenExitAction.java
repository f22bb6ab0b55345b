package unnamed;

final class RegisterScreenExitAction implements Action {
   /**
    * The screen argument is ignored; nothing is stored.
    */
   RegisterScreenExitAction(RegisterScreen screen) {
   }

   public final void execute() {
      // Goes back to the login screen through the shared hall instance.
      HallScreen.getInstance().onLoginSuccess();
   }
}
