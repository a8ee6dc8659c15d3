/*
 * Base room record. messages is left null here, and each Listing subclass creates it empty.
 */
package unnamed;

import java.util.Vector;

public class Listing {

    public String roomId;
    public String displayName;
    public Vector messages;
}
