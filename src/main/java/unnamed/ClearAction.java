package unnamed;

/**
 * Clears queued panel messages and panels, reopens the lobby, then refreshes the active table if
 * there is one.
 */
final class ClearAction implements Action {

   private final HallScreen screen;


   ClearAction(HallScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      HallScreen.currentScreen.loading = false;
      ListPanel.messageQueue.removeAllElements();
      this.screen.clearPanels();
      this.screen.openLobby();
      if(HallScreen.activeTable != null) {
         HallScreen.activeTable.refreshTable();
      }

   }
}
