/*
 * Shared layout sizes plus two helpers: truncateText fits a string to a pixel width with the
 * default font, and slotZone maps a bottom-bar point to a soft-key slot.
 */
package unnamed;

import main.GameCanvas;

public final class GameLayout {
   public static int barHeight;
   public static int itemHeight;

   static {
      int[] colors = new int[]{13959124, 11730610, 52224};
      int[][] palette = new int[][]{{10542066, 5618661, 3057109}, {10857471, 6055423, 3555561}, {15183348, 13855977, 12073939}, {16769186, 16765835, 16762482}, {10547916, 5629347, 2603638}};
      String[] colorNames = new String[]{"Xanh", "Xanh ngọc", "Tím", "Cam", "Xanh chuối"};
      itemHeight = 18;
   }

   /**
    * Grows a prefix one character at a time; once its width reaches maxWidth, the last two
    * characters built are dropped and ".." is added; text that fits, including empty text, comes
    * back unchanged.
    */
   public static String truncateText(String text, int maxWidth) {
      String prefix = "";
      for (int index = 0; index < text.length(); ++index) {
         prefix = prefix + text.charAt(index);
         if (Fonts.defaultFont.getStringWidth(prefix) < maxWidth) {
            continue;
         }
         return prefix.substring(0, index - 1) + "..";
      }
      return text;
   }

   /**
    * Left third of the bottom bar gives 1, middle 0, right third 2; points above the bar or at
    * negative x give -1.
    */
   public static int slotZone(int x, int y) {
      if (y >= GameCanvas.screenHeight - barHeight && y <= GameCanvas.screenHeight) {
         if (x >= 0 && x < GameCanvas.oneThirdWidth) {
            return 1;
         }
         if (x >= GameCanvas.oneThirdWidth && x < GameCanvas.twoThirdsWidth) {
            return 0;
         }
         if (x >= GameCanvas.twoThirdsWidth) {
            return 2;
         }
      }
      return -1;
   }
}
