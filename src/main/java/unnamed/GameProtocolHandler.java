package unnamed;

/**
 * Routes incoming game commands to a shared static HallScreen that is set through
 * setHandler.
 */
public final class GameProtocolHandler extends PacketHandler {

   private static GameProtocolHandler instance = null;
   private static HallScreen handler;

   public final void update() {
      handler.update();
   }

   /**
    * Any exception, including a null handler or a short read, is swallowed, so the packet is
    * dropped without any sign.
    */
   protected final void handle(Packet packet, int command) {
      try {
         switch(command) {
         case -109:
            handler.readBoardPosition(packet);
            return;
         case -106:
            handler.readCardPositions(packet);
            return;
         case -95:
            handler.readTableAction(packet);
            return;
         case -94:
            handler.readTableResult(packet);
            return;
         case 5:
            byte event;
            // Event byte -1 means a draw is not possible, and every other value is passed on with
            // the packet.
            if((event = packet.getInputStream().readByte()) == -1) {
               handler.onCannotDraw();
               return;
            }

            handler.onTableEvent(packet, event);
            return;
         case 48:
            handler.onPlayerDataMessage(packet.getInputStream().readUTF(), packet);
            return;
         case 58:
            // The name is read before the score byte because Java evaluates arguments from left to
            // right.
            handler.onPlayerScore(packet.getInputStream().readUTF(), packet.getInputStream().readByte());
            return;
         case 59:
            // The three ints and the name must be read in this exact order before the packet is
            // passed on.
            int first = packet.getInputStream().readInt();
            int second = packet.getInputStream().readInt();
            int third = packet.getInputStream().readInt();
            String name = packet.getInputStream().readUTF();
            handler.onPlayerAction(first, second, third, name, packet);
            return;
         case 60:
            // This case falls through to default, which only returns.
            handler.onPlayerEvent(packet.getInputStream().readInt(), packet.getInputStream().readUTF(), packet);
         default:
            return;
         }
      } catch (Exception e) {
         ;
      }
   }

   /**
    * The singleton is created lazily without synchronization.
    */
   public static GameProtocolHandler getInstance() {
      if(instance == null) {
         instance = new GameProtocolHandler();
      }

      return instance;
   }

   public static void setHandler(HallScreen newHandler) {
      handler = newHandler;
   }
}
