package unnamed;

/**
 * Runnable that runs the queued calls of an {@link ActionQueue} on the event thread.
 */
final class PendingCall implements Runnable {

	private final ActionQueue owner;
	private Object argValue;
	private Object[] args;

	/**
	 * The arguments are captured now only if the queue is not dirty. Otherwise run() reads them
	 * when it executes.
	 */
	public PendingCall(ActionQueue owner) {
		this.owner = owner;
		if (!ActionQueue.isDirty(owner)) {
			argValue = ActionQueue.getArgValue(owner);
			args = ActionQueue.getArgs(owner);
		}
	}
	
	public final void run() {
		Platform p = Platform.getInstance();
		// Runs only when Platform reports an internal call. Any other caller gets an exception.
		if (!p.isInternalCall())
			throw new IllegalStateException(
					"This method should not be invoked by external code!");
		
		// if the arguments have been modified then we read its new value,
		// otherwise we do reuse the stored arguments.
		if (ActionQueue.isDirty(owner)) {
			argValue = ActionQueue.getArgValue(owner);
			args = ActionQueue.getArgs(owner);
		}
		// Dispatch depends on the runtime array type. Scrollables and Pointables expect an int[]
		// holding x then y. Dispatchables expect an Object[] holding a String then a Style. Any
		// other type is ignored.
		if (args instanceof Actionable[])
			ActionQueue.runActions(owner, (Actionable[]) args, (ActionHandler) argValue);
		else if (args instanceof Selectable[])
			ActionQueue.runSelectables(owner, (Selectable[]) args, (Placeable) argValue);
		else if (args instanceof Scrollable[])
			ActionQueue.runScrollables(owner, (Scrollable[]) args, 
					((int[]) argValue)[0], ((int[]) argValue)[1]);
		else if (args instanceof Pointable[])
			ActionQueue.runPointables(owner, (Pointable[]) args, 
					((int[]) argValue)[0], ((int[]) argValue)[1]);
		else if (args instanceof Dispatchable[]) {
			Object[] vals = (Object[]) argValue;
			ActionQueue.runDispatchables(owner, (Dispatchable[]) args, 
					(String) vals[0], (Style) vals[1]);
			// Only the Dispatchable path clears the queue's arguments after running.
			ActionQueue.resetArgs(owner, (Object)null);
			ActionQueue.resetArgList(owner, null);
		}
	}
}
