package unnamed;

import java.io.IOException;

/**
 * Routes incoming packets to the game controller by type code; any unlisted code goes to the
 * fallback handler, if one is set.
 */
public final class MessageDispatcher extends PacketHandler {
    private static MessageDispatcher instance;
    private static HallScreen gameHandler;
    private static PacketHandler fallbackHandler;

    /**
     * Every connection loss is reported through the game handler, so setGameHandler must be called
     * before packets arrive.
     */
    public final void update() {
        gameHandler.showConnectionLost();
    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * Each case must read exactly the fields the server sends, in order; a wrong read shifts every
     * later field in that packet.
     */
    protected final void handle(Packet packet, int type) {
        try {
            switch (type) {
                case -118:
                    gameHandler.readGameInfoPanel(packet);
                    return;
                case -111:
                    gameHandler.readBoardId(packet);
                    return;
                case -103:
                    gameHandler.readLoginNotice(packet);
                    return;
                case -101:
                    gameHandler.readCardInfo(packet);
                    return;
                case -100:
                    gameHandler.readRoomPlayerJoin(packet);
                    return;
                case -99:
                    gameHandler.readExchangeList(packet);
                    return;
                case -97:
                    gameHandler.refreshTable();
                    return;
                case -96:
                    gameHandler.readSeatInfo(packet);
                    return;
                case -93:
                    gameHandler.readUpdatePrompt(packet);
                    return;
                case -88:
                    gameHandler.readRoomMove(packet);
                    return;
                case -87:
                    gameHandler.readRoomPass(packet);
                    return;
                case -85:
                    gameHandler.readRoomDraw(packet);
                    return;
                case -70:
                    gameHandler.readTransactionList(packet);
                    return;
                case -67:
                    gameHandler.readTransferCancel(packet);
                    return;
                case -66:
                    gameHandler.readPendingTransfers(packet);
                    return;
                // Mode 1 carries room info; any other mode carries a notice text.
                case 0:
                    byte mode;
                    if ((mode = packet.getInputStream().readByte()) == 1) {
                        gameHandler.readRoomInfo(packet);
                    } else {
                        gameHandler.onServerNotice(packet.getInputStream().readUTF());
                    }
                    return;
                case 1:
                    gameHandler.sendJoinRoom();
                    return;
                case 2:
                    short code;
                    // A code of -1 marks an error text instead of a player list.
                    if ((code = packet.getInputStream().readShort()) == -1) {
                        gameHandler.showWarning(packet.getInputStream().readUTF());
                    } else {
                        gameHandler.readPlayers(code, packet);
                    }
                    return;
                case 3:
                    if ((mode = packet.getInputStream().readByte()) == 1) {
                        gameHandler.readTableState(packet);
                    } else {
                        gameHandler.showInfo(packet.getInputStream().readUTF());
                    }
                    return;
                case 8:
                    gameHandler.readRoomStart(packet);
                    return;
                case 12:
                    gameHandler.readUserProfile(packet);
                    return;
                // Mode 0 is a start text, mode 2 a deck update, and any other mode a deal.
                case 15:
                    if ((mode = packet.getInputStream().readByte()) == 0) {
                        String text = packet.getInputStream().readUTF();
                        gameHandler.showGameStarted(text);
                    } else if (mode == 2) {
                        gameHandler.readDeckUpdate(packet);
                    } else {
                        gameHandler.readDealCards(packet);
                    }
                    return;
                case 16: {
                    HallScreen screen = gameHandler;
                    // The leading short is read only to skip it.
                    packet.getInputStream().readShort();
                    screen.onPlayerChanged(packet.getInputStream().readUTF(), packet.getInputStream().readUTF());
                    return;
                }
                case 19:
                    // Arguments are evaluated left to right, which matches the wire order; the
                    // byte and the first int are turned into strings.
                    gameHandler.addPlayer(packet.getInputStream().readShort(), packet.getInputStream().readUTF(), new StringBuffer().append(packet.getInputStream().readByte()).append("").toString(), new StringBuffer().append(packet.getInputStream().readInt()).append("").toString(), packet.getInputStream().readByte(), packet.getInputStream().readInt(), packet.getInputStream().readUTF());
                    return;
                case 20:
                    gameHandler.showWarning(packet.getInputStream().readUTF());
                    return;
                case 22:
                    gameHandler.readPlayerMessage(packet);
                    return;
                case 24:
                    gameHandler.onPlayerSeatChange(packet.getInputStream().readUTF(), packet.getInputStream().readUTF(), packet.getInputStream().readBoolean());
                    return;
                case 25:
                    gameHandler.readTurnInfo(packet);
                    return;
                case 27:
                    gameHandler.storeLoginInfo(packet.getInputStream().readUTF(), packet.getInputStream().readUTF(), packet.getInputStream().readUTF());
                    return;
                case 32:
                    gameHandler.readCardList(packet);
                    return;
                case 33:
                    gameHandler.readTableCards(packet);
                    return;
                case 34:
                    if ((mode = packet.getInputStream().readByte()) == 0) {
                        gameHandler.showPlayerJoined(packet.getInputStream().readUTF());
                    } else {
                        HallScreen screen = gameHandler;
                        String name = packet.getInputStream().readUTF();
                        byte level = packet.getInputStream().readByte();
                        short x = packet.getInputStream().readShort();
                        short y = packet.getInputStream().readShort();
                        int roomId = packet.getInputStream().readInt();
                        // The int after the room id is skipped; the last two ints are passed to
                        // inviteToGame.
                        packet.getInputStream().readInt();
                        screen.inviteToGame(name, level, x, y, roomId, packet.getInputStream().readInt(), packet.getInputStream().readInt());
                    }
                    return;
                case 35:
                    packet.getInputStream().readInt();
                    gameHandler.showPlayerRefused(packet.getInputStream().readUTF());
                    // Types 36 and 46 are accepted and ignored, so they never reach the fallback
                    // handler.
                    return;
                case 36:
                    return;
                case 38:
                    if ((mode = packet.getInputStream().readByte()) == 0) {
                        gameHandler.clearChatAndShow(packet.getInputStream().readUTF());
                    } else {
                        gameHandler.readRegisterPrompt(packet);
                    }
                    return;
                case 44:
                    gameHandler.readTableBoard(packet.getInputStream().readShort(), packet);
                    return;
                case 45:
                    // Goes straight to the hall screen rather than through the game handler.
                    HallScreen.currentPanel.showTimedDialog(packet.getInputStream().readUTF());
                    return;
                case 46:
                    return;
                case 51:
                    gameHandler.readMessageList(packet);
                    return;
                case 52:
                    gameHandler.readMessageNotice(packet);
                    return;
                case 53:
                    gameHandler.readDeleteMessage(packet);
                    return;
                case 54:
                    gameHandler.readNewMessage(packet);
                    return;
                case 55:
                    gameHandler.readUnreadCount(packet);
                    return;
                case 57:
                    gameHandler.readGameSelection(packet);
                    return;
                case 67:
                    gameHandler.sendChat(packet.getInputStream().readUTF());
                    return;
                case 68:
                    gameHandler.setTableLevel(packet.getInputStream().readByte());
                    return;
                case 69:
                    gameHandler.readScoreUpdates(packet);
                    return;
                case 70:
                    gameHandler.readPlayerState(packet);
                    return;
                case 71:
                    gameHandler.startTable();
                    return;
                case 101:
                    gameHandler.showText(packet.getInputStream().readUTF());
                    return;
                case 105:
                    gameHandler.setTableSeat(packet.getInputStream().readInt());
                    return;
                case 107:
                    gameHandler.readTopUpOptions(packet);
                    return;
                case 109: {
                    HallScreen screen = gameHandler;
                    packet.getInputStream().readUTF();
                    screen.onBalanceChanged(packet.getInputStream().readInt());
                    return;
                }
                case 110:
                    gameHandler.readSessionInfo(packet);
                    return;
                case 111:
                    gameHandler.readRecoverPrompt(packet);
                    return;
                case 114:
                    gameHandler.readBoardList(packet);
                    return;
                default:
                    if (fallbackHandler != null) {
                        fallbackHandler.process(packet);
                    }
                    return;
            }
        } catch (IOException e) {
            IOException e1 = e;
            e.printStackTrace();
        }
    }

    public static void setGameHandler(HallScreen handler) {
        gameHandler = handler;
    }

    public static void setFallbackHandler(PacketHandler handler) {
        fallbackHandler = null;
        fallbackHandler = handler;
    }
}
