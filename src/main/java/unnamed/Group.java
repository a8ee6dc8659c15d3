/*
 * Group record with ids, name and description, plus member and invite Vectors created empty;
 * toString returns the name.
 */
package unnamed;

import java.util.Vector;

public final class Group {

    public String groupId;
    public String ownerId;
    public String name;
    public String description;
    public Vector members;
    public Vector invites;

    public Group() {
        members = new Vector();
        invites = new Vector();
    }

    public final String toString() {
        return name;
    }
}
