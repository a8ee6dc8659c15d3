package unnamed;

/**
 * The header of the two group screens: the tabs "New Group" (event 16) and "My Groups" (event 15).
 * The current tab is a label; the other one is a button that opens its screen.
 */
public final class GroupsMenuForm extends Panel implements Actionable
{
    private static final String[] TABS = {"New Group", "My Groups"};
    private static final int[] CODES = {16, 15};
    private ActionButton otherTab;
    private int other;

    private GroupsMenuForm(int current)
    {
        setLayout(new BoxLayout(1));
        other = 1 - current;
        otherTab = new ActionButton(TABS[other]);
        otherTab.enqueueAction(this);
        if (current == 0)
        {
            add(ComponentFactory.createLabel(TABS[current]));
            add(otherTab);
        }
        else
        {
            add(otherTab);
            add(ComponentFactory.createLabel(TABS[current]));
        }
    }

    /**
     * @param current index of the current tab: 0 New Group, 1 My Groups
     */
    public static GroupsMenuForm create(int current)
    {
        return new GroupsMenuForm(current);
    }

    public final void commandAction(ActionHandler evt)
    {
        if (evt.getSource() == otherTab)
            AppController.getInstance().dispatchEvent(new ComponentFactory(CODES[other]));
    }
}
