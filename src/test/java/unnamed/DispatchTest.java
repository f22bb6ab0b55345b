/*
 * Feeds every server code that MessageDispatcher and GameProtocolHandler list straight into the
 * client's packet handler, with no socket, and checks that each body is read exactly to its end.
 * Each SESSION row is turned into bytes by a small token scheme, four spare bytes are added after
 * the body, and the row's Packet goes to process() while System.err is captured. A row counts as
 * faulty if the spare bytes are not left unread or if anything is printed to stderr. Rows run in
 * order and share the program's state, so the packets of a game come after the join that opens its
 * table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DispatchTest {
    /** The rest of a join (3 byte 1, byte game ...): table 1, owner "me", players "me" and "an". */
    private static final String T = " s1 i100 b0 ume b2 i1000 z0 i0 i0 ume b1 i20000 b-1 z0 i0 uTập_sự uan b1 i20000 b-1 z1 i0 uTập_sự";

    /**
     * A session of server packets, one a row: the code, then the body (b byte, s short, i int,
     * z boolean, u UTF with '_' for a space), per NAMES.md and the stand-in server. Codes whose rest
     * is read by the table come after the join (57, 3) of a game that sends them.
     */
    private static final String[] SESSION = {
        "38 b0 uĐã_đăng_ký", "38 b1 u8077 uDK u1000", "12 ume i20000 ume b1 i20000 i0 i1 i2 u01/01 u0900 i0",
        "0 b1 uChào u8077 uDMK", "0 b0 uSai_mật_khẩu", "55 i2", "55 i-1 uCó_quà",
        "51 b2 i1 uHệ_thống u01/01 uChào b0 i2 uHệ_thống u01/01 uHướng_dẫn b1", "54 i1 uHệ_thống u01/01 uNội_dung",
        "53 b1 i1", "53 b0 uKhông_thấy", "52 b0 uLỗi", "52 b1 uan", "107 b1 uTin_nhắn uNAP s8577",
        "-99 i1 i1 i1 uThẻ i0 u i10000 u u i20000", "-66 i1 uGD1 uThẻ i1 u01/01", "-67 b99 i10000",
        "-70 b1 uGD1 ume uThẻ i10000 uGD1", "-100 s1 uan i20000 b0 uTập_sự", "-103 b1 uan u123", "-111 s3",
        "-93 uhttp://x", "111 u8077 uMK", "110 u8077 uMK", "45 uThông_báo", "20 uKhông_vào_được",
        "22 b1 uTin_mới uhttp://x", "22 b0", "27 uan u123 uThông_tin", "34 b0 uan", "34 b1 uan b1 s3 s0 i100 i0 i-1 i2",
        "35 i0 uan", "36", "46", "101 uKết_quả", "109 ume i15000",
        "8 b1", "2 s1 s1 b1 b0 b0 i100 i1 i1000 b1", "44 s1 s1 b1 b0 b1 i100 i2 i1000 b2", "2 s-1 uChưa_chọn_game", "1",
        "3 b0 uBàn_đã_đủ_người", "57 b1", "3 b1 b1" + T, "-111 s1", "19 s2 ubinh b1 i20000 b-1 i0 uTập_sự", "24 uan uchào z0",
        "-88 s0 b3 ume z1 uan z1 ubinh z0", "-88 s-1", "15 b0 uMời_bắt_đầu", "15 b2 b2 ume uan",
        "15 b1 i13 b0 b1 b2 b3 b4 b5 b6 b7 b8 b9 b10 b11 b12 b3 ume uan ubinh", "25 ume", "4 b0 ume uan i1 b0", "4 b-1",
        "48 uan ubinh z0", "69 b3 ume i19900 i-100 uan i20100 i100 ubinh i20000 i0", "70 uan b5", "67 uan", "68 b1",
        "-87 b10", "-96 uan i20 b2 ume uan", "64 uan z1", "64 uan z0", "63 uan ubinh", "62 uan i2 b20 b21",
        "61 uan ubinh i100", "26 ume uan i100", "65", "-109", "-94", "-95", "-101 b1 uan i10 b-1 b0 b4 b0 b0 b1 b2",
        "114 b3 ume b1 i200 uan b2 i-100 ubinh b3 i-100", "32 uan i2 b1 b2", "16 s2 ume ubinh",
        "57 b0", "3 b1 b0" + T, "15 b1 i9 b0 b1 b2 b3 b4 b5 b6 b7 b8 b2 ume uan", "25 ume", "5 b9 ume", "5 b99 uan",
        "5 b-1", "6 b0 ume uan b13", "6 b-1", "7 b-1", "60 i1 ume i3 b0 b1 b2 uan",
        "57 b6", "3 b1 b6" + T, "-106 b0 b10", "-106 b1 uan",
        "57 b8", "3 b1 b8" + T, "15 b1 i2 b1 b2 b2 ume uan", "-118 ume uan i300", "25 ume i100", "60 i0 ume uan i0",
        "59 i400 i100 i0 uan ume i100", "48 ume uan i0", "33 i3 b5 b6 b7",
        "-101 b2 ume i10 b3 b1 b7 b0 b0 b1 b2 b5 b6 b7 uan i5 b0 b0 b4 b0 b0 b9 b10",
        "57 b2", "3 b1 b2" + T, "15 b1 i2 b1 b2 b2 ume uan", "58 uan b5", "-85 b2 ume b8 uan b9",
        "57 b5", "3 b1 b5" + T, "15 b1 i3 b1 b2 b3 b2 ume uan", "105 i200", "25 ume i100",
        "57 b4", "3 b1 b4" + T, "26 ume uan i100", "61 uan ume i100",
        "71", "-97", "16 s0 uan ume",
    };

    /** Every code MessageDispatcher and GameProtocolHandler list is read to its end, no further, with no exception. */
    @Test
    public void everyListedCodeIsReadWhole() throws Exception {
        Emu.startProgram();
        Emu.connect();
        PrintStream err = System.err;
        StringBuffer faults = new StringBuffer();
        for (int r = 0; r < SESSION.length; r++) {
            // Tokens are split on single spaces, so spaces inside a string are written as '_'; a
            // bare "u" gives substring "" and writes an empty UTF string (its two length bytes
            // only).
            String[] t = SESSION[r].split(" ");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int k = 1; k < t.length; k++) {
                String v = t[k].substring(1);
                // Any token letter other than b, s, i or z falls through to a UTF string.
                switch (t[k].charAt(0)) {
                    // writeByte keeps only the low 8 bits, so "b-1" writes 0xFF and "b99" writes
                    // 99.
                    case 'b': out.writeByte(Integer.parseInt(v)); break;
                    case 's': out.writeShort(Integer.parseInt(v)); break;
                    case 'i': out.writeInt(Integer.parseInt(v)); break;
                    // Only "z1" is true; "z0" or any other value writes false.
                    case 'z': out.writeBoolean(v.equals("1")); break;
                    default: out.writeUTF(v.replace('_', ' '));
                }
            }
            out.writeInt(0x7F7F7F7F); // 4 bytes past the body: a handler that reads too far eats into them
            // The code is parsed as an int and cast, so "-99" becomes byte -99 and "107" fits as
            // is.
            Packet packet = new Packet((byte) Integer.parseInt(t[0]), bytes.toByteArray());
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            // A fresh autoflushing UTF-8 stream per row catches anything the handler prints, such
            // as a caught exception's trace, and finally restores stderr even when process throws,
            // which then fails the test.
            System.setErr(new PrintStream(log, true, "UTF-8"));
            try {
                ConnectionManager.getPacketHandler(ConnectionManager.getInstance()).process(packet);
            } finally {
                System.setErr(err);
            }
            // The spare int is 4 bytes, so 0 means the body was read whole, a positive count means
            // the handler stopped short, and a negative one means it read into the spare bytes.
            int left = packet.getInputStream().available() - 4;
            if (left != 0 || log.size() > 0) {
                // Only the first stderr line is kept, so each fault takes one line of the report.
                faults.append(r).append(" ").append(SESSION[r]).append(": ").append(left).append(" bytes left ").append(log.toString("UTF-8").split("\n")[0]).append('\n');
            }
        }
        // Comparing to "" lists every faulty row in one failure message rather than stopping at
        // the first.
        assertEquals("", faults.toString());
    }
}
