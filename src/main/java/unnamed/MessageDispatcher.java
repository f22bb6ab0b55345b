/*
 * Dispatches each incoming packet by its type code to a HallScreen callback, sometimes first
 * reading a leading byte or short to choose between two callbacks. The receiver and the fallback
 * are static fields set through setGameHandler and setFallbackHandler; most cases dereference
 * gameHandler with no null check, so it must be set before the first packet or lost connection.
 * Each case reads its fields from packet.a() in wire order, so any read that is added or removed
 * shifts every field after it.
 */
package unnamed;

import java.io.IOException;

/**
 * Routes incoming packets to the hall screen by type code; any unlisted code goes to the
 * fallback handler, if one is set.
 */
public final class MessageDispatcher extends PacketHandler {
    /**
     * Created on the first getInstance call; the null check is not synchronized.
     */
    private static MessageDispatcher instance;
    /**
     * Receiver for nearly every listed type; being static, it is shared by every caller of the
     * dispatcher.
     */
    private static HallScreen gameHandler;
    /**
     * Gets packets whose type has no case; while null those packets are dropped without notice.
     */
    private static PacketHandler fallbackHandler;

    /**
     * Forwards a lost connection to the hall screen, so gameHandler must already be set.
     */
    public final void onConnectionLost() {
        gameHandler.onDisconnect();
    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    /**
     * An IOException from any read below is caught at the end, printed, and ends handling of that
     * packet.
     */
    protected final void handle(Packet packet, int type) {
        try {
            switch (type) {
                case -118:
                    gameHandler.onBlinds(packet);
                    return;
                case -111:
                    gameHandler.onTableNumber(packet);
                    return;
                case -103:
                    gameHandler.onLoginPrompt(packet);
                    return;
                case -101:
                    gameHandler.onHandResults(packet);
                    return;
                case -100:
                    gameHandler.onRoomPlayers(packet);
                    return;
                case -99:
                    gameHandler.onRewardList(packet);
                    return;
                case -97:
                    gameHandler.onQuit();
                    return;
                case -96:
                    gameHandler.onOwnerChanged(packet);
                    return;
                case -93:
                    gameHandler.onUpdateAvailable(packet);
                    return;
                case -88:
                    gameHandler.onWinners(packet);
                    return;
                case -87:
                    gameHandler.onResultConfirmed(packet);
                    return;
                case -85:
                    gameHandler.onAsset(packet);
                    return;
                case -70:
                    gameHandler.onCardRequests(packet);
                    return;
                case -67:
                    gameHandler.onTransactionCancelled(packet);
                    return;
                case -66:
                    gameHandler.onPendingTransactions(packet);
                    return;
                // A leading byte of 1 means connection data follows for onGameServerConnected; any
                // other byte is followed by a string for onBestResult.
                case 0:
                    byte mode;
                    if ((mode = packet.a().readByte()) == 1) {
                        gameHandler.onGameServerConnected(packet);
                    } else {
                        gameHandler.onBestResult(packet.a().readUTF());
                    }
                    return;
                case 1:
                    gameHandler.joinTable();
                    return;
                // A short of -1 marks failure with a message string; any other value is handed to
                // onTableList with the packet, which still holds the remaining fields.
                case 2:
                    short code;
                    if ((code = packet.a().readShort()) == -1) {
                        gameHandler.onJoinFailed(packet.a().readUTF());
                    } else {
                        gameHandler.onTableList(code, packet);
                    }
                    return;
                // Byte 1 passes the rest of the packet to onJoinTable; any other byte is followed
                // by a reason string.
                case 3:
                    if ((mode = packet.a().readByte()) == 1) {
                        gameHandler.onJoinTable(packet);
                    } else {
                        gameHandler.onConnectFailed(packet.a().readUTF());
                    }
                    return;
                case 8:
                    gameHandler.onQuickJoin(packet);
                    return;
                case 12:
                    gameHandler.onPlayerInfo(packet);
                    return;
                // Byte 0 carries a string for onHostStart, 2 goes to onBetRound, and every other
                // value is treated as a deal.
                case 15:
                    if ((mode = packet.a().readByte()) == 0) {
                        String text = packet.a().readUTF();
                        gameHandler.onHostStart(text);
                    } else if (mode == 2) {
                        gameHandler.onBetRound(packet);
                    } else {
                        gameHandler.onDeal(packet);
                    }
                    return;
                // The leading short is read and discarded so the two strings after it are the ones
                // passed on.
                case 16: {
                    HallScreen screen = gameHandler;
                    packet.a().readShort();
                    screen.onPlayerLeft(packet.a().readUTF(), packet.a().readUTF());
                    return;
                }
                // Java evaluates arguments left to right, so the reads happen in wire order:
                // short, string, byte, int, byte, int, string; the first byte and int become
                // decimal strings, so byte 3 is passed as "3".
                case 19:
                    gameHandler.onPlayerJoined(packet.a().readShort(), packet.a().readUTF(), new StringBuffer().append(packet.a().readByte()).append("").toString(), new StringBuffer().append(packet.a().readInt()).append("").toString(), packet.a().readByte(), packet.a().readInt(), packet.a().readUTF());
                    return;
                case 20:
                    gameHandler.onJoinFailed(packet.a().readUTF());
                    return;
                case 22:
                    gameHandler.onNewMessage(packet);
                    return;
                case 24:
                    gameHandler.onChat(packet.a().readUTF(), packet.a().readUTF(), packet.a().readBoolean());
                    return;
                case 25:
                    gameHandler.onPlayerSkip(packet);
                    return;
                case 27:
                    gameHandler.onVersionInfo(packet.a().readUTF(), packet.a().readUTF(), packet.a().readUTF());
                    return;
                case 32:
                    gameHandler.onPlayerCards(packet);
                    return;
                case 33:
                    gameHandler.onCommunityCards(packet);
                    return;
                case 34:
                    // Byte 0 is a plain entry notice with one name; any other value carries invite
                    // data: a name, a byte, two shorts and then ints.
                    if ((mode = packet.a().readByte()) == 0) {
                        gameHandler.onPlayerEntered(packet.a().readUTF());
                    } else {
                        HallScreen screen = gameHandler;
                        String name = packet.a().readUTF();
                        byte level = packet.a().readByte();
                        short x = packet.a().readShort();
                        short y = packet.a().readShort();
                        int roomId = packet.a().readInt();
                        // The int after the room id is skipped; the last two ints are passed to
                        // onInvite.
                        packet.a().readInt();
                        screen.onInvite(name, level, x, y, roomId, packet.a().readInt(), packet.a().readInt());
                    }
                    return;
                case 35:
                    // The leading int is discarded; only the name reaches onPlayerDeclined.
                    packet.a().readInt();
                    gameHandler.onPlayerDeclined(packet.a().readUTF());
                    return;
                // Types 36 and 46 have their own empty cases, so they are consumed here and never
                // reach the fallback handler.
                case 36:
                    return;
                case 38:
                    // Byte 0 carries a text result; any other value passes the rest of the packet
                    // to onRegisterSms.
                    if ((mode = packet.a().readByte()) == 0) {
                        gameHandler.onRegisterResult(packet.a().readUTF());
                    } else {
                        gameHandler.onRegisterSms(packet);
                    }
                    return;
                case 44:
                    gameHandler.onTableListUpdate(packet.a().readShort(), packet);
                    return;
                case 45:
                    // Goes to the static HallScreen.currentPanel instead of gameHandler, so it
                    // needs that panel to be set.
                    HallScreen.currentPanel.showTimedDialog(packet.a().readUTF());
                    return;
                case 46:
                    return;
                case 51:
                    gameHandler.onInbox(packet);
                    return;
                case 52:
                    gameHandler.onSendResult(packet);
                    return;
                case 53:
                    gameHandler.onMessageDeleted(packet);
                    return;
                case 54:
                    gameHandler.onMessageRead(packet);
                    return;
                case 55:
                    gameHandler.onMessageNotice(packet);
                    return;
                case 57:
                    gameHandler.onGameType(packet);
                    return;
                case 67:
                    gameHandler.onTableError(packet.a().readUTF());
                    return;
                case 68:
                    gameHandler.onFlag(packet.a().readByte());
                    return;
                case 69:
                    gameHandler.onCoinUpdate(packet);
                    return;
                case 70:
                    gameHandler.onPlayerState(packet);
                    return;
                case 71:
                    gameHandler.onChangeRoom();
                    return;
                case 101:
                    gameHandler.onGameResult(packet.a().readUTF());
                    return;
                case 105:
                    gameHandler.onSecondRound(packet.a().readInt());
                    return;
                case 107:
                    gameHandler.onRechargeOptions(packet);
                    return;
                case 109: {
                    HallScreen screen = gameHandler;
                    // The leading string is read and thrown away; only the int after it reaches
                    // onMoneyUpdate.
                    packet.a().readUTF();
                    screen.onMoneyUpdate(packet.a().readInt());
                    return;
                }
                case 110:
                    gameHandler.onForgotPassword(packet);
                    return;
                case 111:
                    gameHandler.onRecoverPasswordSms(packet);
                    return;
                case 114:
                    gameHandler.onLiengBet(packet);
                    return;
                default:
                    // The fallback receives the packet through process with none of its fields
                    // read here.
                    if (fallbackHandler != null) {
                        fallbackHandler.process(packet);
                    }
                    return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before any packet or connection loss is handled; a later call redirects all
     * following packets.
     */
    public static void setGameHandler(HallScreen handler) {
        gameHandler = handler;
    }

    /**
     * Replaces the fallback; passing null makes unlisted types be dropped.
     */
    public static void setFallbackHandler(PacketHandler handler) {
        fallbackHandler = null;
        fallbackHandler = handler;
    }
}
