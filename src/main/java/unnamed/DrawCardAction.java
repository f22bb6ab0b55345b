/*
 * Sends a draw-card request when the right soft key shows the draw label. The request is a type-5
 * packet with a zero short, sent after the screen UI resets.
 */
package unnamed;

import java.io.IOException;

final class DrawCardAction implements Action {
   private final PhomGameScreen state;

   DrawCardAction(PhomGameScreen state) {
      this.state = state;
   }

   public final void execute() {
      // The label check keeps the key from sending a draw request when it currently shows some
      // other command.
      if (this.state.rightKey.label.equals(Text.drawCardLabel())) {
         Packet p = new Packet((byte)5);

         try {
            p.output().writeShort(0);
         } catch (IOException e) {
            e.printStackTrace();
         }

         this.state.resetUi();
         ConnectionManager.getInstance().send(p);
      }

   }
}
