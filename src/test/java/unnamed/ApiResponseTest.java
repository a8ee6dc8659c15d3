/*
 * JUnit checks of ApiResponse: reading a nested server reply, writing a message and reading it
 * back, and the inputs that must end in ChatException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ApiResponseTest {

    @Test
    public void readsWhatTheServerSends() throws Exception {
        // Covers spaces between tokens, escaped quotes, an object inside an array, an empty array
        // and a null.
        ApiResponse groups = new ApiResponse("{ \"success\": 1, \"groups\": [ {\"info\": {\"name\": \"Tea \\\"club\\\"\","
                + " \"roomid\": \"g1\"}, \"members\": [\"233201234567\"], \"invited\": [] } ], \"none\": null }");
        assertEquals(1, groups.getInt("success"));
        ResponseArray list = groups.getArray("groups");
        assertEquals(1, list.size());
        assertEquals("Tea \"club\"", list.getObject(0).getObject("info").getString("name"));
        assertEquals("233201234567", list.getObject(0).getArray("members").get(0));
        assertEquals(0, list.getObject(0).getArray("invited").size());
        assertEquals("null", groups.getString("none"));
        // Numbers read as text, and numeric text as numbers.
        assertEquals("1", groups.getString("success"));
        assertEquals(0, new ApiResponse("{\"accept\":\"0\"}").getInt("accept"));
    }

    @Test
    public void writesWhatChatManagerLooksFor() throws Exception {
        ApiResponse auth = new ApiResponse();
        auth.put("type", "auth");
        auth.put("phone", "2332\"01");
        auth.put("history", Integer.valueOf(5));
        String text = auth.toString();
        // Keys come out in the order they were put, and the Integer is written without quotes.
        assertEquals("{\"type\":\"auth\",\"phone\":\"2332\\\"01\",\"history\":5}", text);
        assertTrue(text.indexOf("\"type\":\"auth\"") != -1);
        assertEquals("2332\"01", new ApiResponse(text).getString("phone"));
    }

    @Test
    public void malformedOrMissingGivesChatException() {
        // Each fails at a different step: empty text ends early, not json is read as a number and
        // fails, a missing brace ends early, a missing colon, an array instead of an object, an
        // unclosed string, and text after the object.
        String[] bad = {"", "not json", "{\"a\":1", "{\"a\" 1}", "[1,2]", "{\"a\":\"x}", "{\"a\":1} extra"};
        for (String body : bad) {
            try {
                new ApiResponse(body);
                fail("parsed " + body);
            } catch (ChatException expected) {
            }
        }
        try {
            new ApiResponse("{\"success\":1}").getString("roster");
            fail("missing key");
        } catch (ChatException expected) {
        }
        try {
            new ApiResponse("{\"success\":\"yes\"}").getInt("success");
            fail("not a number");
        } catch (ChatException expected) {
        }
    }
}
