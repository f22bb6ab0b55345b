/*
 * Toggles the table popup when the left key reads "Menu", showing four entries paired with actions
 * built around this instance; otherwise the key pauses the table screen.
 */
package unnamed;

final class MenuAction implements Action {
   private final GameTable screen;

   MenuAction(GameTable p) {
      this.screen = p;
   }

   public final void execute() {
      if (this.screen.leftKey.label.equals("Menu")) {
         this.screen.popupOpen = !this.screen.popupOpen;
         // Labels are matched to actions by index, so reordering one array requires reordering the
         // other.
         String[] ss = new String[]{"Thống kê", "Hòm thư", new StringBuffer().append("Nạp").append(Text.currency).toString(), "Rời bàn"};
         Action[] actions = new Action[5];
         actions[0] = new ShowResultsAction(this);
         actions[1] = new OpenInboxAction(this);
         actions[2] = new TableTopUpAction(this);
         actions[3] = new LeaveTablePromptAction(this);
         this.screen.showPopup(ss, actions, this.screen.createBackKey(Text.getBackLabel()), this.screen.createOkKey(Text.okLabel()), 0);
      } else {
         this.screen.onPause();
      }

   }

   // Accessor for the owning screen.
   static GameTable getScreen(MenuAction tableMenu) {
      // Lets code holding a MenuAction reach the table it was created for.
      return tableMenu.screen;
   }
}
