package unnamed;

import java.io.IOException;

public final class PeerInfo {

    public String label;
    public String id;
    private String keyText;
    private String altKeyText;
    public Image publicKey;
    public Image altPublicKey;

    public PeerInfo(String phone, String label, String key, String altKey) {
        this.id = phone;
        this.label = label;
        this.keyText = key;
        this.altKeyText = altKey;
        // A failed load is only logged, leaving publicKey null.
        try {
            this.publicKey = Image.load(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing alt key, or one equal to the main key, reuses the main image instead of
        // loading it a second time.
        if (altKeyText == null) {
            altPublicKey = publicKey;
        } else if (altKeyText.equals(keyText)) {
            altPublicKey = publicKey;
        } else {
            try {
                this.altPublicKey = Image.load(altKey);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
