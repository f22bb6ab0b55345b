package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {

   private String address;
   private String content;
   private Action callback;


   public SmsSender(String content, String address, Action callback) {
      this.content = content;
      this.address = address;
      this.callback = callback;
   }

   public final void run() {
      String url = "sms://" + this.address;
      MessageConnection connection = null;

      try {
         connection = (MessageConnection)Connector.open(url);
         TextMessage message;
         (message = (TextMessage)connection.newMessage("text")).setAddress(url);
         message.setPayloadText(this.content);
         connection.send(message);
         if(this.callback != null) {
            this.callback.execute();
         }
      } catch (Throwable e) {
         e.printStackTrace();
         HallScreen.currentPanel.showTimedDialog("Tin nhắn gửi không thành công. Vui lòng kiểm tra lại tài khoản.");
         // The finally block still runs after this return and closes the connection.
         return;
      } finally {
         try {
            if(connection != null) {
               connection.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

   }
}
