package unnamed;

import java.util.Vector;

public final class StringUtil {

    /**
     * Splits text at every separator: split("a:b", ":") gives {"a", "b"} and split("a:", ":")
     * gives {"a", ""}.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, index));
            start = index + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
