/*
 * After a 100 ms pause, a run blocks on one receive from the given message connection. It stores
 * the sender address in a static field shared by all instances and the payload in text. A text
 * message keeps its payload text. Any other message is cast to a binary message and decoded with
 * the platform default charset. Only one message is read per run, and an IOException ends the run
 * quietly.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsReceiver implements Runnable {

   private MessageConnection connection;
   private static String senderAddress;
   private SmsListener listener;
   private Message message;
   private String text = "";

   public SmsReceiver(SmsListener listener, MessageConnection connection) {
      this.connection = connection;
      this.listener = listener;
   }

   public final void run() {
      try {
         // A failed sleep is ignored, and receiving goes ahead.
         Thread.sleep(100L);
      } catch (Exception e) {
         ;
      }

      try {
         // receive blocks this thread until a message arrives on the connection.
         this.message = this.connection.receive();
         if(this.message == null) {
            return;
         }

         Date date = this.message.getTimestamp();
         date.getTime();
         String address = this.message.getAddress();
         senderAddress = address;
         if(!(this.message instanceof TextMessage)) {
            byte[] data = ((BinaryMessage)this.message).getPayloadData();
            this.text = new String(data);
            return;
         }

         this.text = ((TextMessage)this.message).getPayloadText();
         if(this.listener == null) {
            return;
         }
      } catch (IOException e) {
         ;
      }

   }
}
