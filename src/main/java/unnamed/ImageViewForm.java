package unnamed;

/**
 * This class represents the form for viewing an image
 */
public final class ImageViewForm extends BaseScreen implements Actionable
{
    private BaseScreen returnForm;  //this is the form to return to when back is clicked
    private MenuItem backCommand;

    private ImageViewForm(Image image, BaseScreen returnForm)
    {
        this.returnForm = returnForm;
        backCommand = new MenuItem("Back");
        // The image is drawn as the form background with 100 padding, and no child component is
        // added.
        getStyle().setBackground(image);
        getStyle().setPadding(100);

        addCommand(backCommand);

        setCommandListener(this);
    }

    /**
     * Gets an instance of ImageViewForm for use
     * @param image is the image to be shown
     * @param returnForm is the form to return to when finished
     * @return an ImageViewForm instance
     */
    public static ImageViewForm create(Image image, BaseScreen returnForm)
    {
        return new ImageViewForm(image, returnForm);
    }

    public final void commandAction(ActionHandler evt)
    {
        // returnForm is used without a check, so create must get a non-null form if Back can be
        // pressed.
        if (evt.getSource() == backCommand)
            returnForm.show();
    }
}
