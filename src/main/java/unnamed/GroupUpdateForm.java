package unnamed;

/**
 * A class representing the form for updating group metadata
 * @see GroupListForm
 * @see AppController
 */
public final class GroupUpdateForm extends BaseScreen implements Actionable
{
    private TextInput nameField, descriptionField;
    private MenuItem updateCommand, backCommand;
    private Group group;    // the group to be updated
    private Panel form;

    /**
     * Both fields start with the group's current name and description, so an unchanged field is
     * sent back as it was.
     */
    private GroupUpdateForm(Group group)
    {
        this.group = group;

        setLayout(new BorderLayout());

        form = new Panel(new GridLayout(2));

        nameField = ComponentFactory.createTextArea(group.name);
        nameField.setText(group.name);
        descriptionField = ComponentFactory.createTextArea(group.description);
        descriptionField.setText(group.description);

        updateCommand = new MenuItem("Update");
        backCommand = new MenuItem("Back");

        add("North", ComponentFactory.createToolbar("Saya", "Update"));

        form.add(ComponentFactory.createPlainLabel("Group Name"));
        form.add(nameField);

        form.add(ComponentFactory.createPlainLabel("Description"));
        form.add(descriptionField);

        add("Center", form);

        addCommand(updateCommand);
        addCommand(backCommand);

        setCommandListener(this);

        AppLog.log("Group update form shown");
    }

    /**
     * Gets an instance of GroupUpdateForm
     * @param group is the group whose metadata will be updated
     * @return an instance of GroupUpdateForm
     */
    public static GroupUpdateForm create(Group group)
    {
        return new GroupUpdateForm(group);
    }

    public final void commandAction(ActionHandler evt)
    {
        Object src;

        // Sources are compared by identity with the two Command objects made in the constructor;
        // any other source does nothing.
        if ((src = evt.getSource()) == backCommand) //go back
        {
            AppController.getInstance().dispatchEvent(new ComponentFactory(15));
        }
        else if (src == updateCommand)  //update group
        {
            boolean b = AppController.getInstance().confirm("Update",
                    "Do you really want to update " + this.group.name + " ?");
            if (b)
            {
                String nm = nameField.getText(),
                desc = descriptionField.getText(),
                gid = group.groupId;
                // Only empty text is rejected; a field holding just spaces passes this check.
                if (nm.length() > 0 && desc.length() > 0)
                {
                    // The panel opens first, then GroupUpdateTask runs on its own thread, so the
                    // update does not block the UI thread.
                    AppController.getInstance().openPanel("Updating group...");

                    //update group
                    Thread t = new Thread(new GroupUpdateTask(this, gid, nm, desc));
                    t.start();
                }
                else //warn for empty fields
                {
                    AppController.getInstance().showAlert("Notice", "Please group name or description can not be empty");
                    return;
                }
            }
            else //return to the group list if cancelled
            {
                // Declining the confirmation dispatches the same event as Back.
                AppController.getInstance().dispatchEvent(new ComponentFactory(15));
            }
        }
    }
}
