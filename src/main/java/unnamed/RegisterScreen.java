/*
 * Builds a registration form of three labelled text fields stacked down the panel: username,
 * password and confirmation. validateInput checks the entries. The command-38 packet built here
 * carries them. validateInput returns "username password" joined by a space when every check
 * passes; otherwise it returns null after showing a timed dialog. Items are offset one screen
 * width to the right. Resizing recomputes their x, width and scroll limit. Key and drag handlers
 * set targetY so the selected field scrolls toward mid-screen.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;

public final class RegisterScreen extends ListPanel {

   public TextField usernameField;
   public TextField passwordField;
   private TextField confirmField;
   /**
    * validateInput fills these on every call, even when validation then fails.
    */
   public static String lastUsername = "";
   public static String lastPassword = "";


   public RegisterScreen() {
      this.caption = "Trang đăng ký";
      this.title = this.caption;
      // Fields start two bars down. For a width of 240, x = 40 + 240 = 280 and the field width is
      // 160. Below 176 pixels the margin shrinks to 5 and the width to the screen width minus 10.
      int y = GameLayout.barHeight << 1;
      int x = GameCanvas.screenWidth / 6 + GameCanvas.screenWidth;
      int width = (GameCanvas.screenWidth << 1) / 3;
      if(GameCanvas.screenWidth < 176) {
         x = 5 + GameCanvas.screenWidth;
         width = GameCanvas.screenWidth - 10;
      }

      TextLabel label = new TextLabel("Tên đăng nhập:", x, y);
      this.addItem(label);
      y += label.getHeight() + 2;
      this.usernameField = new TextField("", 25, 0);
      this.usernameField.setBounds(x, y, width, GameLayout.barHeight);
      this.addItem(this.usernameField);
      y += this.usernameField.getHeight() + 2;
      label = new TextLabel("Mật khẩu:", x, y);
      this.addItem(label);
      y += label.getHeight() + 2;
      this.passwordField = new TextField("", 25, 2);
      this.passwordField.setBounds(x, y, width, GameLayout.barHeight);
      this.addItem(this.passwordField);
      y += this.usernameField.getHeight() + 2;
      label = new TextLabel("Nhập lại mật khẩu:", x, y);
      this.addItem(label);
      y += label.getHeight() + 2;
      this.confirmField = new TextField("", 25, 2);
      this.confirmField.setBounds(x, y, width, GameLayout.barHeight);
      this.addItem(this.confirmField);
      this.selectItem(this.usernameField);
      this.leftKey = new Button(Text.registerLabel(), new RegisterSubmitAction(this));
      this.centerKey = new Button(Text.exitLabel(), new RegisterScreenExitAction(this));
      this.update();
      this.setBounds(0, GameCanvas.screenWidth, GameCanvas.screenWidth << 1);
   }

   public final void update() {
      // The scroll limit is the last item's y, minus the screen height, plus two item heights and
      // 5, floored at 0. For example, last y 200, screen 320 and item height 30 give 200 - 320 +
      // 65 = -55, so the limit is 0 and there is no scrolling.
      this.maxY = ((ListItem)this.items.elementAt(this.items.size() - 1)).y - GameCanvas.screenHeight + (GameLayout.itemHeight << 1) + 5;
      if(this.maxY < 0) {
         this.maxY = 0;
      }

      this.posY = this.targetY = 0;
   }

   public final void handleInput(boolean[] keyPressed, boolean[] keyHeld, int[] pointerState) {
      // targetY is computed from the current selection before super.handleInput processes the same
      // input. Key 13 puts the selected item's bottom 10 pixels past mid-screen, and key 12 puts
      // its top 10 pixels above it.
      if(keyPressed[13]) {
         ListItem item = (ListItem)this.items.elementAt(this.selectedIndex);
         this.targetY = item.y + item.getHeight() - GameCanvas.halfHeight + 10;
      } else if(keyPressed[12]) {
         this.targetY = ((ListItem)this.items.elementAt(this.selectedIndex)).y - GameCanvas.halfHeight - 10;
      }

      super.handleInput(keyPressed, keyHeld, pointerState);
   }

   private static Packet buildRegisterPacket(String username, String password) {
      // The body is the delay byte, the username, the password, an empty string and a fixed
      // string. An IOException is only printed, and the packet is returned anyway.
      Packet packet = new Packet((byte)38);

      try {
         packet.output().writeByte(GameConstants.delay);
         packet.output().writeUTF(username);
         packet.output().writeUTF(password);
         packet.output().writeUTF("");
         packet.output().writeUTF("S500IME");
      } catch (IOException e) {
         e.printStackTrace();
      }

      return packet;
   }

   /**
    * Applies the constructor's x and width rules to every item, leaving y unchanged. The scroll
    * limit is then recomputed with a margin of 10 instead of 5.
    */
   public final void onSizeChanged(int width, int height) {
      super.onSizeChanged(width, height);
      int x = GameCanvas.screenWidth / 6 + GameCanvas.screenWidth;
      int itemWidth = (GameCanvas.screenWidth << 1) / 3;
      if(GameCanvas.screenWidth < 176) {
         x = 5 + GameCanvas.screenWidth;
         itemWidth = GameCanvas.screenWidth - 10;
      }

      int count = this.items.size();

      for(int i = 0; i < count; ++i) {
         ListItem item = (ListItem)this.items.elementAt(i);
         item.x = x;
         item.width = itemWidth;
      }

      this.maxY = ((ListItem)this.items.elementAt(this.items.size() - 1)).y - GameCanvas.screenHeight + (GameLayout.itemHeight << 1) + 10;
      if(this.maxY < 0) {
         this.maxY = 0;
      }

   }

   protected final void onLayout() {}

   public final String validateInput() {
      String username = this.usernameField.getText();
      String password = this.passwordField.getText();
      String confirm = this.confirmField.getText();
      // These are stored before any check, so they keep the last attempt even when it is rejected.
      lastPassword = password;
      lastUsername = username;
      // Checks stop at the first failure in this order: empty name; name under 4; a name character
      // outside digits, letters and underscore; name over 10; empty password; mismatched
      // confirmation; password under 4; password equal to name; a non-alphanumeric password
      // character; then too simple.
      if(username.equals("")) {
         this.showTimedDialog("Vui lòng nhập \'Tên đăng ký\' ");
         return null;
      } else if(username.length() < 4) {
         this.showTimedDialog("Tên đăng ký phải có ít nhất 4 ký tự");
         return null;
      } else {
         int i = 0;

         char c;
         while(true) {
            if(i < username.length()) {
               // The accepted ASCII ranges are '0'-'9', 'a'-'z', 'A'-'Z' and '_' (95).
               if((c = username.charAt(i)) >= 48 && c <= 57 || c >= 97 && c <= 122 || c >= 65 && c <= 90 || c == 95) {
                  ++i;
                  continue;
               }

               this.showTimedDialog("Tên đăng ký không được có ký tự đặc biệt");
               return null;
            }

            // Only the upper bound can fail here, because lengths under 4 were rejected earlier.
            // An 11-character name therefore reaches the range message.
            if(username.length() <= 10 && username.length() >= 4) {
               if(password.equals("")) {
                  this.showTimedDialog("Vui lòng nhập Mật khẩu ");
                  return null;
               }

               if(!password.equals(confirm)) {
                  this.showTimedDialog("Mật khẩu không trùng nhau!");
                  return null;
               }

               if(password.length() < 4) {
                  this.showTimedDialog("Mật khẩu phải có ít nhất 4 ký tự");
                  return null;
               }

               boolean hasDigit = false;
               boolean hasLetter = false;
               if(password.equals(username)) {
                  this.showTimedDialog("Mật khẩu và tên đăng nhập không được trùng nhau");
                  return null;
               }

               // Records whether the password has a digit and a letter. Any other character fails
               // immediately.
               for(int j = 0; j < password.length(); ++j) {
                  if((c = password.charAt(j)) < 48 || c > 57) {
                     if(c < 97 || c > 122) {
                        if(c < 65 || c > 90) {
                           this.showTimedDialog("Mật khẩu không được có ký tự đặc biệt");
                           return null;
                        }

                        hasLetter = true;
                        continue;
                     }

                     hasLetter = true;
                     continue;
                  }

                  hasDigit = true;
               }

               // reject passwords made of one repeated character or of ascending digits
               if(hasLetter && hasDigit || !isAllSameChar(password) && (hasLetter || !isAscendingDigits(password))) {
                  return username + " " + password;
               }

               this.showTimedDialog("Mật khẩu quá đơn giản");
               return null;
            }

            this.showTimedDialog("Tên đăng ký phải từ 4 đến 10 ký tự");
            return null;
         }
      }
   }

   /**
    * Compares each character with the next one. Strings of length 0 or 1 count as all the same.
    */
   private static boolean isAllSameChar(String value) {
      try {
         int last = value.length() - 1;
         for(int i = 0; i < last; ++i) {
            if(value.charAt(i) != value.charAt(i + 1)) {
               return false;
            }
         }

         return true;
      } catch (Exception e) {
         return false;
      }
   }

   // true when the value starts with '1' or '2' and each digit is one more than the previous
   private static boolean isAscendingDigits(String value) {
      // charAt(0) needs a non-empty value; validateInput only passes passwords of at least 4
      // characters. A non-digit makes parseInt throw and the result false. "2345" gives true and
      // "3456" gives false.
      if(value.charAt(0) != 49 && value.charAt(0) != 50) {
         return false;
      }

      try {
         int last = value.length() - 1;
         for(int i = 0; i < last; ++i) {
            if(Integer.parseInt(String.valueOf(value.charAt(i))) + 1 != Integer.parseInt(String.valueOf(value.charAt(i + 1)))) {
               return false;
            }
         }

         return true;
      } catch (Exception e) {
         return false;
      }
   }

   public final void onPointerDragged(int x, int y) {
      // The selection is remembered before super handles the drag. If it moved in either
      // direction, targetY scrolls the new item's top to mid-screen.
      int previousIndex = this.selectedIndex;
      super.onPointerDragged(x, y);
      if(previousIndex > this.selectedIndex) {
         this.targetY = ((ListItem)this.items.elementAt(this.selectedIndex)).y - GameCanvas.halfHeight;
      } else if(previousIndex < this.selectedIndex) {
         this.targetY = ((ListItem)this.items.elementAt(this.selectedIndex)).y - GameCanvas.halfHeight;
      }

   }

   /**
    * Gives static access to buildRegisterPacket. The screen argument is not used.
    */
   static Packet buildRegisterPacketFor(RegisterScreen screen, String username, String password) {
      return buildRegisterPacket(username, password);
   }
}
