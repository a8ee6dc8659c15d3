/*
 * A Listing with an extra subtitle, starting with an empty messages Vector.
 */
package unnamed;

import java.util.Vector;

public final class ChatListing extends Listing {

    public String subtitle;

    public ChatListing() {
        messages = new Vector();
    }
}
