package unnamed;

/**
 * A class representing a form for listing, updating and deleting groups
 * @see AppController
 */
public final class GroupListForm extends BaseScreen
        implements Actionable
{
    private MenuItem chatCommand, updateCommand, deleteCommand, backCommand;
    private ItemList groupList;

    private GroupListForm()
    {
        setLayout(new BorderLayout());

        //commands
        chatCommand = new MenuItem("Chat");
        updateCommand = new MenuItem("Update");
        deleteCommand = new MenuItem("Delete");
        backCommand = new MenuItem("Back");

        //group list
        groupList = new ItemList(new ItemListModel(AppState.groups));
        groupList.setCellRenderer(new GroupDetailCell());

        add("North", GroupsMenuForm.create(1));
        add("Center", groupList);

        addCommand(chatCommand);
        addCommand(updateCommand);
        addCommand(deleteCommand);
        addCommand(backCommand);

        setCommandListener(this);

        AppLog.log("Chat groups form shown");
    }

    /**
     * Gets an instance of GroupListForm for use
     * @return a group list form instance
     */
    public static GroupListForm create()
    {
        return new GroupListForm();
    }

    public final void commandAction(ActionHandler evt)
    {
        Object src;

        if ((src = evt.getSource()) == backCommand) //go back
        {
            AppController.getInstance().dispatchEvent(new ComponentFactory(10));
        }
        else if (src == deleteCommand)  //delete group
        {
            AppLog.log("Delete group clicked");

            // Delete and update fetch the item for the selected index directly and treat a null
            // item as no selection, while chat checks the index first.
            Group g = (Group) groupList.getModel().getItem(groupList.getSelectedIndex());
            if (g != null)
            {
                boolean b = AppController.getInstance().confirm("Delete",
                        "Do you really want to delete " + g.name + " ?");
                if (b)
                {
                    // The panel opens before the worker thread starts, so the deletion runs off
                    // the UI thread.
                    AppController.getInstance().openPanel("Deleting group...");
                    //new thread for deleting the group
                    Thread t = new Thread(new GroupDeleteTask(this, g));
                    t.start();
                }
            }
            else
            {
                AppController.getInstance().showAlert("Notice", "Please you need to select a group first.");
            }
        }
        else if (src == updateCommand)  //update group
        {
            AppLog.log("Update group clicked");

            Group g = (Group) groupList.getModel().getItem(groupList.getSelectedIndex());

            if (g == null)
            {
                AppController.getInstance().showAlert("Notice", "Please you need to select a group first.");
                return;
            }

            // Only the owner gets the update form. This is an exact string match of ownerId
            // against AppState.phoneNumber, so ownerId must be non-null and both must use the same
            // number format.
            if (g.ownerId.equals(AppState.phoneNumber)) //only owner can update
            {
                AppController.getInstance().showGroupUpdate(g);
            }
            else    //warn if not owner
            {
                AppController.getInstance().showAlert("Notice", "You can't update "
                        + g.name + " because you are not the creator");
            }
        }
        else if (src == chatCommand)    //chat group
        {
            AppLog.log("Started a group chat");

            // A negative index means nothing is selected, and the item is then never fetched.
            int i = groupList.getSelectedIndex();

            if (i >= 0)
            {
                Group g = (Group) groupList.getModel().getItem(i);
                // currentGroup is set before the list page is shown, so it is in place for whatever
                // that page reads.
                AppState.currentGroup = g;
                AppController.getInstance().showGroupChat(g);
            }
            else
            {
                AppController.getInstance().showAlert("Notice", "Please select a group to chat with.");
            }
        }
    }

}
