package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A JSON object as the server sends and receives it. Keys keep the order they were put in, and
 * toString writes them with no spaces, e.g. {"type":"auth","phone":"233201234567"}.
 */
public final class ApiResponse {

    private final Vector keys = new Vector();
    private final Hashtable values = new Hashtable();

    public ApiResponse() {
    }

    /**
     * Parses a JSON object; malformed text throws ChatException.
     */
    public ApiResponse(String json) throws ChatException {
        JsonReader reader = new JsonReader(json);
        Object value = reader.readValue();
        reader.expectEnd();
        if (!(value instanceof ApiResponse)) {
            throw new ChatException("Not a JSON object: " + json);
        }
        ApiResponse parsed = (ApiResponse) value;
        for (int i = 0; i < parsed.keys.size(); i++) {
            Object key = parsed.keys.elementAt(i);
            put((String) key, parsed.values.get(key));
        }
    }

    /**
     * Stores a String, Integer, Boolean, ApiResponse, ResponseArray or NullValue; null is stored
     * as NullValue.
     */
    public final void put(String key, Object value) {
        if (!values.containsKey(key)) {
            keys.addElement(key);
        }
        values.put(key, value == null ? new NullValue() : value);
    }

    public final boolean has(String key) {
        return values.containsKey(key);
    }

    private Object value(String key) throws ChatException {
        Object value = values.get(key);
        if (value == null) {
            throw new ChatException("No value for " + key);
        }
        return value;
    }

    /**
     * Any value as text: "abc" gives abc, 1 gives 1, an object gives its JSON.
     */
    public final String getString(String key) throws ChatException {
        return value(key).toString();
    }

    /**
     * A number, or text holding a number: 1 and "1" both give 1.
     */
    public final int getInt(String key) throws ChatException {
        Object value = value(key);
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new ChatException("Not a number for " + key + ": " + value);
        }
    }

    public final ApiResponse getObject(String key) throws ChatException {
        Object value = value(key);
        if (!(value instanceof ApiResponse)) {
            throw new ChatException("Not an object for " + key);
        }
        return (ApiResponse) value;
    }

    public final ResponseArray getArray(String key) throws ChatException {
        Object value = value(key);
        if (!(value instanceof ResponseArray)) {
            throw new ChatException("Not an array for " + key);
        }
        return (ResponseArray) value;
    }

    public final String toString() {
        StringBuffer out = new StringBuffer("{");
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                out.append(',');
            }
            String key = (String) keys.elementAt(i);
            quote(out, key);
            out.append(':');
            write(out, values.get(key));
        }
        return out.append('}').toString();
    }

    static void write(StringBuffer out, Object value) {
        if (value instanceof String) {
            quote(out, (String) value);
        } else {
            out.append(value);
        }
    }

    private static void quote(StringBuffer out, String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '"':
                out.append("\\\"");
                break;
            case '\\':
                out.append("\\\\");
                break;
            case '\n':
                out.append("\\n");
                break;
            case '\r':
                out.append("\\r");
                break;
            case '\t':
                out.append("\\t");
                break;
            default:
                if (c < 0x20) {
                    String hex = Integer.toHexString(c);
                    out.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
                } else {
                    out.append(c);
                }
            }
        }
        out.append('"');
    }

    /**
     * Reads JSON text into ApiResponse, ResponseArray, String, Integer, Long, Double, Boolean and
     * NullValue.
     */
    private static final class JsonReader {
        private final String text;
        private int pos;

        JsonReader(String text) throws ChatException {
            if (text == null) {
                throw new ChatException("No JSON text");
            }
            this.text = text;
        }

        private ChatException error(String what) {
            return new ChatException(what + " at " + pos + " in: " + text);
        }

        private char next() throws ChatException {
            skipSpace();
            if (pos >= text.length()) {
                throw error("Unexpected end");
            }
            return text.charAt(pos);
        }

        private void skipSpace() {
            while (pos < text.length() && text.charAt(pos) <= ' ') {
                pos++;
            }
        }

        void expectEnd() throws ChatException {
            skipSpace();
            if (pos != text.length()) {
                throw error("Extra text");
            }
        }

        Object readValue() throws ChatException {
            char c = next();
            if (c == '{') {
                pos++;
                ApiResponse object = new ApiResponse();
                if (next() == '}') {
                    pos++;
                    return object;
                }
                while (true) {
                    if (next() != '"') {
                        throw error("Expected a key");
                    }
                    String key = readString();
                    if (next() != ':') {
                        throw error("Expected ':'");
                    }
                    pos++;
                    object.put(key, readValue());
                    c = next();
                    pos++;
                    if (c == '}') {
                        return object;
                    }
                    if (c != ',') {
                        throw error("Expected ',' or '}'");
                    }
                }
            }
            if (c == '[') {
                pos++;
                ResponseArray array = new ResponseArray();
                if (next() == ']') {
                    pos++;
                    return array;
                }
                while (true) {
                    array.add(readValue());
                    c = next();
                    pos++;
                    if (c == ']') {
                        return array;
                    }
                    if (c != ',') {
                        throw error("Expected ',' or ']'");
                    }
                }
            }
            if (c == '"') {
                return readString();
            }
            if (text.startsWith("true", pos)) {
                pos += 4;
                return Boolean.TRUE;
            }
            if (text.startsWith("false", pos)) {
                pos += 5;
                return Boolean.FALSE;
            }
            if (text.startsWith("null", pos)) {
                pos += 4;
                return new NullValue();
            }
            return readNumber();
        }

        private String readString() throws ChatException {
            pos++;
            StringBuffer out = new StringBuffer();
            while (pos < text.length()) {
                char c = text.charAt(pos++);
                if (c == '"') {
                    return out.toString();
                }
                if (c == '\\') {
                    if (pos >= text.length()) {
                        break;
                    }
                    c = text.charAt(pos++);
                    switch (c) {
                    case 'n':
                        out.append('\n');
                        break;
                    case 'r':
                        out.append('\r');
                        break;
                    case 't':
                        out.append('\t');
                        break;
                    case 'b':
                        out.append('\b');
                        break;
                    case 'f':
                        out.append('\f');
                        break;
                    case 'u':
                        if (pos + 4 > text.length()) {
                            throw error("Bad escape");
                        }
                        try {
                            out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        } catch (NumberFormatException e) {
                            throw error("Bad escape");
                        }
                        pos += 4;
                        break;
                    default:
                        out.append(c);
                    }
                } else {
                    out.append(c);
                }
            }
            throw error("Unterminated string");
        }

        private Object readNumber() throws ChatException {
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            try {
                if (number.indexOf('.') >= 0 || number.indexOf('e') >= 0 || number.indexOf('E') >= 0) {
                    return Double.valueOf(number);
                }
                long value = Long.parseLong(number);
                if (value == (int) value) {
                    return Integer.valueOf((int) value);
                }
                return Long.valueOf(value);
            } catch (NumberFormatException e) {
                throw error("Unexpected value");
            }
        }
    }
}
