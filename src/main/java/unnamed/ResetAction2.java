package unnamed;

final class ResetAction2 implements Action {
   /**
    * The screen argument is ignored; nothing is stored.
    */
   ResetAction2(RegisterScreen screen) {
   }

   public final void execute() {
      // Goes to the lobby through the shared hall instance.
      HallScreen.getInstance().onLoginSuccess();
   }
}
