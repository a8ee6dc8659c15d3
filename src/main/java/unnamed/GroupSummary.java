/*
 * Light group record for list rows: id, name, description and a member count.
 */
package unnamed;

public final class GroupSummary {

    public String groupId;
    public String name;
    public String description;
    public int memberCount;
}
