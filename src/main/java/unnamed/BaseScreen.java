/*
 * Base form that sets a background image and turns off scrolling; a failed image load skips both.
 */
package unnamed;

import java.io.IOException;

public class BaseScreen extends Form {

    public BaseScreen() {
        try {
            Image bg = Image.load("/images/background.jpg");
            getStyle().setBgImage(bg);
            this.setScrollable(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
