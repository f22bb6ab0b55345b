package unnamed;

/**
 * OK of the table list's Menu popup: runs the highlighted entry.
 */
final class MenuOkAction implements Action {

   /**
    * The menu is not kept; OK acts on whichever panel is current.
    */
   MenuOkAction(RoomListMenuAction menu) {
   }

   public final void execute() {
      HallScreen.currentPanel.activateSelected();
   }
}
