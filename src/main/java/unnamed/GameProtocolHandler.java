/*
 * Each incoming game packet is dispatched by its command code, and the fields a command carries
 * are read from the packet's input in wire order before the matching screen method is called.
 * getInstance creates one instance lazily. The screen is static shared state, so every packet
 * before setHandler runs ends in an exception that the catch block swallows. Any exception from
 * reading or handling is dropped the same way, so a short or malformed packet is lost silently.
 */
package unnamed;

/**
 * Routes incoming game commands to a shared static HallScreen that is set through
 * setHandler.
 */
public final class GameProtocolHandler extends PacketHandler {

   private static GameProtocolHandler instance = null;
   private static HallScreen handler;

   public final void onConnectionLost() {
      handler.onDisconnect();
   }

   /**
    * Where several reads appear as arguments of one call, Java evaluates them left to right, so
    * the parameter order is also the order of the fields on the wire.
    */
   protected final void handle(Packet packet, int command) {
      try {
         switch(command) {
         // The four negative codes pass the whole packet on, and the screen parses its body
         // itself.
         case -109:
            handler.onGameMessage(packet);
            return;
         case -106:
            handler.onGameUpdate(packet);
            return;
         case -95:
            handler.onGameState(packet);
            return;
         case -94:
            handler.onGameData(packet);
            return;
         // 4, 6 and 7 answer the play, eat and lay-down moves: a leading -1 means the move was
         // refused.
         case 4:
            // The status byte is consumed either way. When it is not -1, two names and a card list
            // follow.
            if(packet.input().readByte() == -1) {
               handler.onPlayRejected();
               return;
            }

            handler.onTurnUpdate(packet.input().readUTF(), packet.input().readUTF(), readCards(packet));
            return;
         case 6:
            if(packet.input().readByte() == -1) {
               handler.onEatRejected();
               return;
            }

            String eater = packet.input().readUTF();
            String discarder = packet.input().readUTF();
            byte card = packet.input().readByte();
            // The single card byte is wrapped as a one-element array on both sides of the
            // exchange, then shown under the eater's name.
            handler.onCardsExchanged(eater, discarder, new int[]{card}, new int[]{card});
            handler.onShowCards(eater, card);
            return;
         case 7:
            // The byte is read and ignored, and the lay-down is reported as rejected in every
            // case.
            packet.input().readByte();
            handler.onLayDownRejected();
            return;
         case 26:
            handler.onStakeDone(packet.input().readUTF(), packet.input().readUTF(), packet.input().readInt());
            return;
         case 61:
            handler.onChipTransfer(packet.input().readUTF(), packet.input().readUTF(), packet.input().readInt());
            return;
         case 62:
            handler.onLateDeal(packet.input().readUTF(), readCards(packet));
            return;
         case 63:
            handler.onKeyUpdate(packet.input().readUTF(), packet.input().readUTF());
            return;
         case 64:
            String player = packet.input().readUTF();
            // A true flag marks the player busy, and false marks them idle.
            if(packet.input().readBoolean()) {
               handler.setPlayerBusy(player);
            } else {
               handler.setPlayerIdle(player);
            }
            return;
         case 65:
            handler.onTableRefresh(packet);
            return;
         case 5:
            byte event;
            // Any byte other than -1 goes on with the packet, so the screen reads the remaining
            // fields.
            if((event = packet.input().readByte()) == -1) {
               handler.onDrawRejected();
               return;
            }

            handler.onDraw(packet, event);
            return;
         case 48:
            handler.onFriendData(packet.input().readUTF(), packet);
            return;
         case 58:
            handler.onShowCards(packet.input().readUTF(), packet.input().readByte());
            return;
         case 59:
            // The fields are read into locals in wire order, three ints followed by a name, before
            // the call.
            int first = packet.input().readInt();
            int second = packet.input().readInt();
            int third = packet.input().readInt();
            String name = packet.input().readUTF();
            handler.onMeldShown(first, second, third, name, packet);
            return;
         case 60:
            // Execution falls through into default, which only returns.
            handler.onLayDown(packet.input().readInt(), packet.input().readUTF(), packet);
         default:
            return;
         }
      } catch (Exception e) {
         ;
      }
   }

   /**
    * Cards go as an int count and one signed byte per card.
    */
   private static int[] readCards(Packet packet) throws java.io.IOException {
      // For example, a count of 3 followed by the bytes -1, 5 and 12 gives {-1, 5, 12}. A negative
      // count throws NegativeArraySizeException, which the catch in handle swallows.
      int[] cards = new int[packet.input().readInt()];
      for(int i = 0; i < cards.length; ++i) {
         cards[i] = packet.input().readByte();
      }

      return cards;
   }

   /**
    * The first call creates the instance, and every later call returns that same object.
    */
   public static GameProtocolHandler getInstance() {
      if(instance == null) {
         instance = new GameProtocolHandler();
      }

      return instance;
   }

   /**
    * Replaces the screen that every later packet and connection-loss event is delivered to. If
    * this is null, handle drops every packet through its catch block.
    */
   public static void setHandler(HallScreen newHandler) {
      handler = newHandler;
   }
}
