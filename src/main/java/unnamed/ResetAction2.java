package unnamed;

final class ResetAction2 implements Action {
   /**
    * The screen argument is ignored; nothing is stored.
    */
   ResetAction2(RegisterScreen screen) {
   }

   public final void run() {
      // Goes to the lobby through the shared hall instance.
      HallScreen.getInstance().openLobby();
   }
}
