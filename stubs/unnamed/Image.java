package unnamed;

import java.io.IOException;

/**
 * Stand-in for the UI toolkit's image (also a button's icon): an lcdui image.
 */
public final class Image {

    private final javax.microedition.lcdui.Image image;
    private final String name;

    private Image(javax.microedition.lcdui.Image image, String name) {
        this.image = image;
        this.name = name;
    }

    public static Image load(String path) throws IOException {
        return new Image(javax.microedition.lcdui.Image.createImage(path), path);
    }

    public static Image loadResource(String path) throws IOException {
        return load(path);
    }

    public static Image createImage(String path) throws IOException {
        return load(path);
    }

    /**
     * Undecodable bytes throw IllegalArgumentException.
     */
    public static Image fromBytes(byte[] data, int offset, int length) {
        return new Image(javax.microedition.lcdui.Image.createImage(data, offset, length), "photo");
    }

    /**
     * A copy of the given size, nearest pixel.
     */
    public Image scale(int width, int height) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] source = new int[w * h];
        image.getRGB(source, 0, w, 0, 0, w, h);
        int[] target = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                target[y * width + x] = source[(y * h / height) * w + x * w / width];
            }
        }
        return new Image(javax.microedition.lcdui.Image.createRGBImage(target, width, height, true), name);
    }

    public javax.microedition.lcdui.Image getImage() {
        return image;
    }

    /**
     * The resource path it was loaded from; "photo" for one made from bytes.
     */
    public String getName() {
        return name;
    }

    public boolean isReady() {
        return true;
    }

    public boolean isActive() {
        return false;
    }
}
