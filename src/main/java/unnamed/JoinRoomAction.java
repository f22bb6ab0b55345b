/*
 * Asks to join a room by sending command 35 with the type, room id and role, showing the loading
 * indicator and captioning the table list with the room number.
 */
package unnamed;

import java.io.IOException;

final class JoinRoomAction implements Action {

    private final byte type;
    private final short roomId;
    private final short role;

    JoinRoomAction(HallScreen hallScreen, byte type, short roomId, short role) {
      this.type = type;
      this.roomId = roomId;
      this.role = role;
   }

   public final void execute() {
      Packet packet = new Packet((byte)35);

      try {
         packet.output().writeByte(this.type);
         packet.output().writeShort(this.roomId);
         packet.output().writeShort(this.role);
         // A fixed -1 int is always written after the role.
         packet.output().writeInt(-1);
      } catch (IOException e) {
         e.printStackTrace();
      }

      HallScreen.currentPanel.showLoading();
      ConnectionManager.getInstance().send(packet);
      if(HallScreen.tableList != null) {
         // For room 12 the caption becomes "Phòng 12". It is set only when a table list exists.
         HallScreen.tableList.caption = "Phòng " + this.roomId;
      }
   }
}
