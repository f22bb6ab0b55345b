/*
 * Loads the game's shared images into static fields when constructed, so every field stays null
 * until one instance has been built. Most entries come straight from ImageLoader by numeric index.
 * Two bars are generated from arrays filled with a single constant pixel value, and the background
 * and dialog frame are resized with the nearest-neighbour scaleImage. Some steps read images
 * loaded by earlier steps, so the order of the constructor's statements matters.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import main.GameCanvas;

public final class GameImages {

    public static GameImages instance;

    public static Image scaledBackground;
    public static Image panelBorder;
    public static Image buttonImage;
    public static Image dialogFrame;
    public static Image titleBar;
    public static Image cardImage;
    public static Image transparentBar;

    public static Image slotImage;
    public static Image slotHighlight;
    public static Image overlayImage;

    public static Image seatIcon;
    public static Image statusImage;
    public static Image rankImage;
    public static Image seatBar;
    public static Image iconT;
    public static Image winnerIcon;

    public static Image iconO;
    public static Image iconN;
    public static Image mailIcon;

    public static Image blankIcon;

    public static Image[] tabIcons;

    public static Image nameBadge;
    public static Image sideBadge;

    public GameImages() {
        int[] pixels;
        int i;

        titleBar = ImageLoader.load(21);
        cardImage = ImageLoader.load(18);
        panelBorder = ImageLoader.load(24);
        iconT = ImageLoader.load(10);
        winnerIcon = ImageLoader.load(11);

        // Thanh mờ trong suốt có kích thước chiều rộng màn hình x 22
        pixels = new int[GameCanvas.screenWidth * 22];
        // Every pixel gets the same constant value, and passing true to createRGBImage makes it
        // read each value's alpha channel as well as its colour.
        for (i = 0; i < pixels.length; i++) {
            pixels[i] = -1945214836;
        }
        transparentBar = Image.createRGBImage(pixels, GameCanvas.screenWidth, 22, true);

        buttonImage = ImageLoader.load(16);
        dialogFrame = ImageLoader.load(22);

        slotImage = ImageLoader.load(14);
        slotHighlight = ImageLoader.load(15);

        // Lớp phủ mặc định
        pixels = new int[GameCanvas.screenWidth * 22];
        for (i = 0; i < pixels.length; i++) {
            pixels[i] = 2087085670;
        }
        // This must come after slotImage is loaded above, because the overlay takes its width and
        // height from slotImage.
        overlayImage = Image.createRGBImage(pixels, slotImage.getWidth(), slotImage.getHeight(), true);

        // Ảnh nền scale đúng bằng kích thước màn, có alpha = true ở hàm createRGBImage
        scaledBackground = scaleImage(ImageLoader.load(0), GameCanvas.screenWidth, GameCanvas.screenHeight, 0);

        // Screens up to 170 pixels wide get a fixed 105x63 frame. Wider screens keep the frame's
        // height and add 8 pixels of width, so a 120x60 frame becomes 128x60.
        if (GameCanvas.screenWidth <= 170) {
            dialogFrame = scaleImage(dialogFrame, 105, 63, 0);
        } else {
            dialogFrame = scaleImage(dialogFrame, dialogFrame.getWidth() + 8, dialogFrame.getHeight(), 0);
        }

        seatBar = ImageLoader.load(34);
        seatIcon = ImageLoader.load(23);
        statusImage = ImageLoader.load(32);
        rankImage = ImageLoader.load(33);
        iconO = ImageLoader.load(2);
        iconN = ImageLoader.load(1);

        // The four tab icons come from consecutive loader indices 4 through 7.
        tabIcons = new Image[4];
        tabIcons[0] = ImageLoader.load(4);
        tabIcons[1] = ImageLoader.load(5);
        tabIcons[2] = ImageLoader.load(6);
        tabIcons[3] = ImageLoader.load(7);

        blankIcon = Image.createImage(32, 32);   // ảnh 32x32 có thể vẽ lên
        mailIcon = ImageLoader.load(3);
        nameBadge = ImageLoader.load(36);
        sideBadge = ImageLoader.load(37);
    }

    /**
     * Nearest-neighbour resize with no smoothing. Each target pixel copies the source pixel at the
     * proportionally mapped position, rounded down by integer division. Rows and columns repeat
     * when enlarging and are skipped when shrinking.
     */
    private Image scaleImage(Image srcImage, int targetWidth, int targetHeight, int param) {
        int srcWidth = srcImage.getWidth();
        int srcHeight = srcImage.getHeight();

        int[] newPixels = new int[targetWidth * targetHeight];
        Image sourceCopy = srcImage;
        int sw = sourceCopy.getWidth();
        int sh = sourceCopy.getHeight();
        int[] srcPixels = new int[sw * sh];
        sourceCopy.getRGB(srcPixels, 0, sw, 0, 0, sw, sh);

        for (int y = 0; y < targetHeight; y++) {
            for (int x = 0; x < targetWidth; x++) {
                // With a source width of 100 and a target width of 50, x = 3 maps to srcX = 3 *
                // 100 / 50 = 6. Because x is always below targetWidth, srcX stays below srcWidth,
                // and srcY likewise stays below srcHeight.
                int srcX = x * srcWidth / targetWidth;
                int srcY = y * srcHeight / targetHeight;
                newPixels[x + y * targetWidth] = srcPixels[srcX + srcY * srcWidth];
            }
        }

        // The result is a new image with alpha processing on, and the source image is left
        // unchanged.
        return Image.createRGBImage(newPixels, targetWidth, targetHeight, true);
    }
}
