package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Stand-in for the UI toolkit's theme bundle: a text resource listing one theme name a line.
 */
public final class ThemeBundle {

    private final Vector names = new Vector();

    public static ThemeBundle load(String path) throws IOException {
        InputStream in = ThemeBundle.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("No theme bundle " + path);
        }
        ThemeBundle bundle = new ThemeBundle();
        StringBuffer line = new StringBuffer();
        for (int c = in.read(); ; c = in.read()) {
            if (c == '\n' || c == -1) {
                if (line.toString().trim().length() > 0) {
                    bundle.names.addElement(line.toString().trim());
                }
                line.setLength(0);
                if (c == -1) {
                    break;
                }
            } else {
                line.append((char) c);
            }
        }
        in.close();
        return bundle;
    }

    public String[] getNames() {
        String[] out = new String[names.size()];
        names.copyInto(out);
        return out;
    }

    /**
     * The theme of that name, or null when the bundle has none.
     */
    public String getTheme(String name) {
        return names.contains(name) ? name : null;
    }
}
