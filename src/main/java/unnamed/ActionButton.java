package unnamed;

/** 
 * Custom button class. 
 * <p>
 * A button doesn't have its own UI and is simply responsible to receive click events from the user,
 * either through a touch screen or by firing through joystick keys.
 * 
 * @see ActionHandler
 */
public class ActionButton extends ImageItem{

    /**
     * STATE_UPDATING is the starting state and the state after onReset. Only STATE_PRESSED makes
     * isPressed() true. getCurrentStyle and isActive give STATE_UPDATING no case, so it falls back
     * to the default style.
     */
    private static final int STATE_NORMAL = 	0;
    private static final int STATE_PRESSED = 	1;
    private static final int STATE_UPDATING = 	2;
    
    private ActionQueue actions = new ActionQueue();
    private int state = STATE_UPDATING;
    private Image normalStyle;
    private Image pressedStyle;
    private Image focusedStyle;
    private MenuItem model;

	public ActionButton() {
		this("");
	}
	

	public ActionButton(String label) {
		this(label, null);
	}
	/**
	 * The model must not be null, because its label is read before anything else. The model is
	 * queued as an action and its visibility is copied onto the button.
	 */
	public ActionButton(MenuItem model) {
		this(model.getLabel(), model.getGroup());
		this.enqueueAction((Actionable)model);
		this.model = model;
		setVisible(model.isVisible());
		resetLayout();
	}

	/**
	 * Clears the pressed and focused styles and refreshes, then clears the normal style and
	 * refreshes again. The first refresh still sees normalStyle, so a ready normal style can
	 * re-add the button to its parent.
	 */
	private void resetLayout() {
		setPressedStyle(null);
		focusedStyle = null;
		setDirty(true);
		refreshStyles();
		repaint();
		normalStyle = null;
		setDirty(true);
		refreshStyles();
		repaint();
	}

	/**
	 * Specify a menu item to control the rendering of the component
	 * @param model
	 */
	public final void setModel(MenuItem model) {
		// The old model is released from the queue before the new one is queued at the end. The
		// new model must not be null.
		if (this.model != null)
			actions.release(this.model);
		this.model = model;
		setLabel(model.getLabel());
		setGroup(model.getGroup());
		setVisible(model.isVisible());
		resetLayout();
		this.enqueueAction((Actionable) model);
	}
	
	public ActionButton(Image icon)
	{
		this("", icon);
	}
	
	
	/**
	 * Construct a new button.
	 * @param icon identifier of the icon to be used as the UI of the button. Can be null.
	 */
	public ActionButton(String label, Image icon) {
		super(label);
		
		this.setStyleName("Button");
		this.setFocusable(true);
		
		this.setGroup(icon);
		// Normal and pressed styles both start as the given icon, which may be null.
		this.normalStyle = icon;
		this.pressedStyle = icon;
	}

	
	final void onDeactivate() {
		super.onDeactivate();
		// A pressed button stays pressed when deactivated. Any other state becomes STATE_NORMAL.
		if (state != STATE_PRESSED)
			state = STATE_NORMAL;
	}
	
	final void onReset() {
		super.onReset();
		state = STATE_UPDATING;
	}
	
	/**
	 * Get the icon that represents the button's default state
	 * @return
	 */
	public final Image getNormalStyle()
	{
		return this.normalStyle;
	}
	
	/**
	 * Get the icon that represents the button's pressed state
	 * @return
	 */
	public final Image getPressedStyle()
	{
		return this.pressedStyle;
	}

	
	/**
	 * Specifies the group for pressed state
	 * @param icon
	 */
	public final void setPressedStyle(Image icon)
	{
		this.pressedStyle = icon;
		
		this.setDirty(true);
		this.refreshStyles();
		this.repaint();
	}
	
	final void refreshStyles() {
		super.refreshStyles();
		// The button is re-added to its parent as soon as any one of the three styles is ready.
		// Without a parent nothing happens.
		if (   (normalStyle != null && normalStyle.isReady()) 
			|| (pressedStyle != null && pressedStyle.isReady())
			|| (focusedStyle != null && focusedStyle.isReady())) {
			Panel parent = getParent();
			if (parent != null)
			parent.add(this);
		}
	}

	
	/**
	 * Add a new action event to the queue
	 * @param action
	 */
	public final void enqueueAction(Actionable action) {
		actions.add(action);
	}

	/**
	 * A focused style, when set and the button is not single-style, wins over every state. With
	 * focus in STATE_NORMAL the normal style is used; in STATE_PRESSED the pressed style is used.
	 * Either falls back to the default style when null.
	 */
	public final Image getCurrentStyle() {
		Image icon = this.getDefaultStyle();

		if (!isSingleStyle()) {
			if (focusedStyle != null)
				return focusedStyle;
		}
		
		switch (state) {
		case ActionButton.STATE_NORMAL:
			if (Platform.getInstance().isFocused(this)) {
				icon = normalStyle != null ? normalStyle : this.getDefaultStyle();
			}
			break;
		case ActionButton.STATE_PRESSED:
			icon = pressedStyle != null ? pressedStyle : this.getDefaultStyle();
			break;
		}
		return icon;
	}

	/**
	 * Press the button without causing a double click event
	 */
	public final void press() {
		this.state = ActionButton.STATE_PRESSED;
		repaint();
	}
	
	/**
	 * Fire the button as if it was clicked with the mouse (double click)
	 */
	public final void click() {
		// Coordinates of -1, -1 mark a release with no pointer position. Keys and onFire use the
		// same values.
		handlePointerReleased(-1, -1);
	}
	
	public void handlePointerReleased(int x, int y) 
	{
		// The state returns to normal before the handler is queued. With a model, the parent is
		// notified only if the handler is still unhandled after being added.
		this.state = ActionButton.STATE_NORMAL;
		
		super.onPressStart();
		
		if (this.model != null) {
			ActionHandler action = new ActionHandler(this.model, this, x, y);
			this.actions.add(action);
	
			if (!action.isHandled()) {
				Panel p = this.getParent();
				if (null != p)
					p.notifyAction(this.model, action);
			}
		}
		else this.actions.add(new ActionHandler(this, x, y));
		
		Platform p = Platform.getInstance();
		if (p.isLogging())
			p.log("press");
		
		this.repaint();
	}
	
	

	/**
	 * A fire key press only marks the button pressed. The action is queued on key release.
	 */
	public final void onKeyPressed(int keyCode) {
		Platform p = Platform.getInstance();
		// 8 is the fire key action
		if (p.getKeyAction(keyCode) == 8)
			this.press();
	}
	
	public final void onKeyReleased(int keyCode) {
		Platform p = Platform.getInstance();
		// 8 is the fire key action
		if (p.getKeyAction(keyCode) == 8)
			this.handlePointerReleased(-1, -1);
	}
	
	public final void onKeyRepeated(int keyCode) {
	}
	
	/**
	 * Equivalent to a fire key press followed by its release.
	 */
	protected final void onFire() {
		press();
		this.handlePointerReleased(-1, -1);
	}
	
	protected final boolean isSelectable() {
		return true;
	}
	
	public final void onScrollStart(int[] minScrollPt, int[] maxScrollPt) {
		this.stopScroll();
	}
	
	public final void onScrollEnd(int[] minScrollPt, int[] maxScrollPt) {
		this.stopScroll();
	}

	/**
	 * Leaving the button while dragging cancels the drag and leaves the button pressed.
	 */
	public final void onPointerExit(int x, int y) {
		cancelDrag();
		setDragging(false);
		press();
	}
	
	public final void onPointerPressed(int x, int y) {
		// A tap fires the button.
		handlePointerReleased(x, y);
	}
	
	protected final void onUpdateState() {
		if (Platform.getInstance().isFocused(this))
			this.state = STATE_NORMAL;
		else this.state = STATE_UPDATING;
		repaint();
	}
	
	public final void onPointerReleased(int x, int y) {
		// A focused button repaints only when its state actually changes. An unfocused one always
		// repaints.
		if (Platform.getInstance().isFocused(this)) {
			if (state != STATE_NORMAL) {
				state = STATE_NORMAL;
				repaint();
			}
		} else {
			state = STATE_UPDATING;
			repaint();
		}
		super.onPointerReleased(x, y);
	}
	
	public void registerListener(Listener listener) {
		ThemeManager.getInstance().getRenderers().registerListener(listener, this);
	}
	
	protected Renderer createRenderer() {
		return ThemeManager.getInstance().getRenderers().createRenderer(this);
	}
	
	protected final Border getLayoutBounds() {
		return getStyle().getBorder();
	}
	
	final boolean isPressed() {
		return state == STATE_PRESSED;
	}
	
	/**
	 * Get the model that controls the rendering of the component
	 * @return
	 */
	public final MenuItem getModel() {
		return model;
	}
	
	public boolean isTransparent() {
		throw new RuntimeException();
	}
	
	public final void setOpacity(int v) {
		super.setOpacity(v);
		this.getDisabledStyle().setAlpha(v);
	}
	
	public final boolean isDraggable() {
		return false;
	}
	
	public boolean isRepeatable() {
		return false;
	}
	
	public final boolean isActive() {
		boolean a = super.isActive();
		// The base result stays true if it already was. A style can only add activity, and only
		// when it is ready.
		if (!isSingleStyle() && focusedStyle != null) {
			a = (focusedStyle.isReady() && focusedStyle.isActive()) || a;
		} else {
			switch (state) {
			case STATE_NORMAL:
				a = (normalStyle != null && normalStyle.isReady() && normalStyle.isActive()) || a;
				break;
			case STATE_PRESSED:
				a = (pressedStyle != null && pressedStyle.isReady() && pressedStyle.isActive()) || a;
				break;
			}
		}
		return a;
	}

}
