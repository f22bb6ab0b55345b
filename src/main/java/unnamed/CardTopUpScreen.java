/*
 * Builds a top-up form as one shared screen: a carrier name, a card-code field and a serial field
 * stacked downward, with submit and cancel buttons bound to this screen. selectCarrier changes the
 * carrier text and decides whether drawItems paints the serial label and field, and update
 * recomputes the scroll limit and returns to the top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class CardTopUpScreen extends ListPanel {
    TextField codeField;
    TextField serialField;
    String[] carrierNames;
    TextLabel carrierLabel;
    Packet carrierSelector;
    private int selectedCarrier;
    private TextLabel cardLabel;
    private TextLabel serialLabel;
    private boolean serialHidden;
    private static CardTopUpScreen instance;
    public ListPanel parentScreen;

    /**
     * Creates the shared screen on the first call and returns that same object afterwards.
     */
    public static CardTopUpScreen getInstance() {
        if (instance == null) {
            instance = new CardTopUpScreen();
        }

        return instance;
    }

    public CardTopUpScreen() {
        this.codeField = new TextField("", 17, 1);
        this.serialField = new TextField("", 20, 0);
        this.carrierNames = new String[] { "MobiPhone", "VinaPhone", "Viettel", "VTC", "FPT", "MegaCard", "OnGame" };
        this.selectedCarrier = 0;
        this.carrierLabel = new TextLabel(this.carrierNames[2], 5, 36);
        this.addItem(carrierLabel);
        // Each row starts below the previous one: with a label height of 15, the card label sits
        // at y 57, its field at 75, and the serial label follows the field's height plus 9.
        int y = 30 + (carrierLabel.getHeight() + 12);
        this.cardLabel = new TextLabel("Nhập mã số thẻ", 2, y);
        this.addItem(this.cardLabel);
        y += this.cardLabel.getHeight();
        this.codeField.setBounds(2, y += 3, GameCanvas.screenWidth - (2 << 1), GameLayout.barHeight);
        this.addItem(this.codeField);
        y += this.codeField.getHeight() + 9;
        this.serialLabel = new TextLabel("Serial Number", 2, y);
        this.addItem(this.serialLabel);
        y += cardLabel.getHeight() + 3;
        this.serialField.setBounds(2, y, GameCanvas.screenWidth - (2 << 1), GameLayout.barHeight);
        this.addItem(this.serialField);
        this.caption = "Nạp thẻ cào";
        this.selectItem(this.codeField);
        // HallScreen.menuLocked is set both before and after building the buttons.
        HallScreen.menuLocked = true;
        this.leftKey = new Button(Text.select(), new SubmitCardAction(this));
        this.centerKey = new Button(Text.cancelLabel(), new CancelCardTopUpAction(this));
        HallScreen.menuLocked = true;
        this.update();
    }

    public final void update() {
        // The limit is the last item's top minus the screen height plus two item heights and 5,
        // clamped to 0 so short forms never scroll; the items list must be non-empty here.
        this.maxY = ((ListItem)this.items.elementAt(this.items.size() - 1)).y - GameCanvas.screenHeight + (GameLayout.itemHeight << 1) + 5;
        if (this.maxY < 0) {
            this.maxY = 0;
        }

        this.targetY = this.posY = 0;
    }

    public final void selectCarrier(int carrierIndex) {
        this.carrierLabel.setText(this.carrierNames[carrierIndex]);
        // Index 5 hides the serial label and field; any other index shows them again.
        if (carrierIndex != 5) {
            this.serialHidden = false;
        } else {
            this.serialHidden = true;
        }

    }

    public final void drawItems(Graphics g) {
        // The carrier text is drawn directly at the label's fixed position rather than through
        // carrierLabel.paint.
        Fonts.drawString(g, this.carrierLabel.getText(), 5, 36, 16722460, 0);
        this.cardLabel.paint(g);
        this.codeField.paint(g);
        if (!this.serialHidden) {
            this.serialLabel.paint(g);
            this.serialField.paint(g);
        }
    }
}
