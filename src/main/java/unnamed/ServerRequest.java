/*
 * Holds one result entry of name, status, type and data, and offers static senders for client
 * requests. Each sender builds a Packet with a command byte, writes its payload through the
 * packet's output stream and hands it to the ConnectionManager singleton. Most senders log a write
 * failure and still send; sendLayDown, sendRaise, sendRaiseAmount, sendRewardExchange and
 * sendSamAnnounce send inside the try, so a failed write sends nothing.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;

public class ServerRequest {
    public String name;
    public byte status;
    public byte[] data;
    public byte type;

    public ServerRequest() {
    }

    public ServerRequest(String name, byte status, byte type, byte[] data, int extra) {
        this.name = name;
        this.status = status;
        this.type = type;
        this.data = data;
    }

    public static void sendTopUpRequest() {
        // Command 107 carries no payload.
        Packet p = new Packet((byte)107);
        ConnectionManager.getInstance().send(p);
    }

    public static void sendCancel() {
        Packet p = new Packet((byte)114);

        try {
            // A lone short 0 is the whole payload.
            p.getOutput().writeShort(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(p);
    }

    public static void sendReady() {
        Packet p = new Packet((byte)48);

        try {
            p.getOutput().writeShort(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(p);
    }

    public static void sendJoinRoom(int type, String code) {
        Packet p = new Packet((byte)3);

        try {
            // The cast keeps only the low 16 bits of type; the code follows as a UTF string, then
            // a fixed int -1.
            p.getOutput().writeShort((short) type);
            p.getOutput().writeUTF(code);
            p.getOutput().writeInt(-1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(p);
    }

    public static void sendLeave() {
        Packet p = new Packet((byte)16);

        try {
            p.getOutput().writeShort(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(p);
    }

    public static void sendStart() {
        Packet p = new Packet((byte)15);

        try {
            p.getOutput().writeShort(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(p);
    }

    public static void sendCards(int[] cards) {
        Packet p = new Packet((byte)4);

        try {
            // Payload: short 0, an int card count, then one byte per card; each card id keeps only
            // its low 8 bits, so 200 becomes -56.
            p.getOutput().writeShort(0);
            byte[] data = new byte[cards.length];

            for (int n = 0; n < data.length; ++n) {
                data[n] = (byte) cards[n];
            }

            p.getOutput().writeInt(data.length);
            p.getOutput().write(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(p);
       
    }

    public static void sendBet(int amount) {
        Packet pack = new Packet((byte)25);

        try {
            pack.getOutput().writeShort(0);
            // The amount goes out as one byte, so it must fit -128 to 127; 300 would arrive as 44.
            pack.getOutput().writeByte((byte) amount);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(pack);
    }

    public static void sendLayDown(int[][] cards) {
        try {
            Packet pack = new Packet((byte) 7);
            // null sends only a short 0; otherwise short 1, a byte group count, and per group an
            // int length followed by its bytes, so {{1,2},{3}} writes 1, 2, then 2,1,2 and 1,3.
            if (cards == null) {
                pack.getOutput().writeShort(0);
            } else {
                pack.getOutput().writeShort(1);
                pack.getOutput().writeByte((byte) cards.length);

                for (int n = 0; n < cards.length; ++n) {
                    byte[] entries = new byte[cards[n].length];
                    pack.getOutput().writeInt(cards[n].length);
                    for (int k = 0; k < entries.length; ++k) {
                        entries[k] = (byte) cards[n][k];
                    }
                    pack.getOutput().write(entries, 0, entries.length);
                }
            }

            ConnectionManager.getInstance().send(pack);
        } catch (Exception e) {
            return;
        }
    }

    public static void sendInvite(String text) {
        Packet pack = new Packet((byte)34);

        try {
            // writeUTF rejects text whose encoded form exceeds 65535 bytes; that error is only
            // logged before sending.
            pack.getOutput().writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(pack);
    }

    public static void sendInboxRequest() {
        Packet pack = new Packet((byte)51);
        ConnectionManager.getInstance().send(pack);
    }

    public static void sendDeleteMessage(int value) {
        Packet pack = new Packet((byte)53);

        try {
            // The message id follows command 53 as a 4-byte int.
            pack.getOutput().writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(pack);
    }

    public static void sendGameChoice(byte actionType) {
        // Only the single choice byte follows the command.
        Packet pack = new Packet((byte)8);

        try {
            pack.getOutput().writeByte(actionType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(pack);
    }

    /**
     * The same request as sendRaiseAmount: command 59 with the amount.
     */
    public static void sendRaise(int amount) {
        Packet pack = new Packet((byte)59);

        try {
            pack.getOutput().writeInt(amount);
            ConnectionManager.getInstance().send(pack);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void sendRaiseAmount(int amount) {
        Packet pack = new Packet((byte)59);

        try {
            pack.getOutput().writeInt(amount);
            ConnectionManager.getInstance().send(pack);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void sendCheckOrCall() {
        Packet pack = new Packet((byte)60);

        try {
            pack.getOutput().writeShort(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ConnectionManager.getInstance().send(pack);
    }

    public static void sendPasswordChangeSms(String text, String id) {
        // The message joins the gateway's pending text, the local player's name, text and id with
        // single spaces, and is sent to the pending phone with a confirmation action attached.
        String combinedText = GatewayClient.pendingText + " " + GameCanvas.localPlayer.name + " " + text + " " + id;
        GatewayClient.sendTo(combinedText, new PasswordRequestSentAction(), GatewayClient.pendingPhone);
    }

    public static void sendRewardExchange(int rewardId) {
        // Any exception is swallowed and nothing is sent; the reward id follows as an int.
        Packet pack = new Packet((byte) -98);

        try {
            pack.getOutput().writeInt(rewardId);
            ConnectionManager.getInstance().send(pack);
        } catch (Exception e) {
            return;
        }
    }

    public static void sendSamAnnounce(int announce) {
        try {
            // 172 does not fit a signed byte, so the command byte is -84; writeByte sends only the
            // low 8 bits of announce.
            Packet pack = new Packet((byte)(172));
            pack.getOutput().writeByte(announce);
            ConnectionManager.getInstance().send(pack);
        } catch (Exception e) {
            return;
        }
    }
}
