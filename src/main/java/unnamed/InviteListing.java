/*
 * A Listing with no extra fields whose messages start as an empty Vector.
 */
package unnamed;

import java.util.Vector;

public final class InviteListing extends Listing {

    public InviteListing() {
        messages = new Vector();
    }
}
