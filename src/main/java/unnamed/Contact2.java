/*
 * Contact entry with name and number, starting neither online nor registered.
 */
package unnamed;

public final class Contact2 {

    public String name;
    public String number;
    public boolean online;
    public boolean registered;

    public Contact2() {
        online = false;
        registered = false;
    }
}
