package unnamed;

/**
 * Stand-in for the UI toolkit's one-line text field.
 */
public class TextField extends TextInput {
}
