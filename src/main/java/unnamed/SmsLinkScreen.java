package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import main.GameCanvas;

public final class SmsLinkScreen extends ListPanel {

	public ListPanel parentScreen;
	private TextField phoneField = new TextField("", 160, 1);
	private String linkPrefix;
	private String linkSuffix;

	public SmsLinkScreen(String prefix, String suffix) {
		this.caption = "Gửi link tải game";
		this.linkPrefix = prefix;
		this.linkSuffix = suffix;
		this.optionsStartY += HallScreen.itemHeight + 10;
		String introText = "Nhập số điện thoại cần gửi";
		this.addItem(
				new TextLabel(introText, (GameCanvas.screenWidth - Fonts.defaultFont.getStringWidth(introText)) / 2, this.optionsStartY));
		this.optionsStartY += HallScreen.itemHeight + 10;
		this.phoneField.setBounds(2, this.optionsStartY, GameCanvas.screenWidth - 4, GameLayout.barHeight);
		this.addItem(this.phoneField);
		this.selectItem(this.phoneField);
		this.centerKey = new Button("Gửi", new SendLinkAction(this));
		this.rightKey = new Button("Đóng", new NoOpAction(this));
		this.leftKey = new Button("Đóng", new CloseSmsLinkAction(this));
	}

	protected final void sendLink() {
		try {
			String inputText = this.phoneField.getText().trim();
			// Text that is not a decimal integer in long range makes this throw, ending in the
			// outer catch with the invalid-number dialog.
			long phoneNumber = Long.parseLong(inputText);
			// Length is measured on the parsed value, so leading zeros are dropped: "0912345678"
			// becomes 912345678, nine digits, and passes.
			if (phoneNumber < 0L || ("" + phoneNumber).length() < 9 || ("" + phoneNumber).length() > 15) {
				this.showTimedDialog("Số điện thoại không hợp lệ");
				return;
			}

			if (inputText.equals("")) {
				this.showTimedDialog("Bạn chưa nhập số điện thoại");
				return;
			}

			String smsBody = this.linkPrefix + this.linkSuffix;
			Action onSuccess = new SendSuccessAction(this);
			Action onFailure = new SendFailureAction(this);
			MessageConnection connection = null;
			try {
				// The trimmed text, not the parsed number, is the destination, so leading zeros
				// are kept.
				connection = (MessageConnection) Connector.open("sms://" + inputText);
				TextMessage message = (TextMessage) connection.newMessage("text");
				message.setAddress("sms://" + inputText);
				message.setPayloadText(smsBody);
				connection.send(message);
				onSuccess.execute();
				// Cleared only after a send that did not throw, so a failed number stays for
				// correction.
				this.phoneField.setText("");
			} catch (Exception e) {
				onFailure.execute();
			} finally {
				// The connection is closed whether the send succeeded or not.
				try {
					if (connection != null) {
						connection.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			this.showTimedDialog("Số điện thoại không hợp lệ");
		}

	}
}
