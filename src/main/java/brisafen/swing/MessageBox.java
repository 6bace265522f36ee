package brisafen.swing;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Simple message and question boxes built on JOptionPane; the buttons carry the given
 * (localized) labels.
 */
public class MessageBox {

	/**
	 * Parent component of the boxes, may be null
	 */
	protected Component parent;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            Parent component of the boxes, may be null
	 */
	public MessageBox(Component parent) {
		this.parent = parent;
	}

	/**
	 * Shows the message of an exception. A CommonArcException returns its localized text from
	 * getMessage; an empty message is replaced by the class name of the exception.
	 * 
	 * @param rb
	 *            Resource bundle with the texts, may be null (the keys are shown then)
	 * @param titleKey
	 *            Key of the box title
	 * @param buttonKey
	 *            Key of the button label
	 * @param e
	 *            Exception to show
	 */
	public void showInformBox(ResourceBundle rb, String titleKey, String buttonKey, Throwable e) {
		// An exception uses the warning icon; the message is the exception text, never a bundle
		// key.
		showBox(getText(rb, titleKey), getErrorText(e), new Object[] {getText(rb, buttonKey)},
			JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Shows a message given by its key.
	 * 
	 * @param rb
	 *            Resource bundle with the texts, may be null (the keys are shown then)
	 * @param titleKey
	 *            Key of the box title
	 * @param messageKey
	 *            Key of the message
	 * @param buttonKey
	 *            Key of the button label
	 */
	public void showInformBox(ResourceBundle rb, String titleKey, String messageKey, String buttonKey) {
		showInformBox(getText(rb, titleKey), getText(rb, messageKey), getText(rb, buttonKey));
	}

	/**
	 * Shows an already localized message.
	 * 
	 * @param title
	 *            Box title
	 * @param message
	 *            Message
	 * @param button
	 *            Button label
	 */
	public void showInformBox(String title, String message, String button) {
		showBox(title, message, new Object[] {button},
			JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Asks a question with OK and Cancel buttons.
	 * 
	 * @param rb
	 *            Resource bundle with the texts, may be null (the keys are shown then)
	 * @param titleKey
	 *            Key of the box title
	 * @param messageKey
	 *            Key of the question
	 * @param okKey
	 *            Key of the OK button label
	 * @param cancelKey
	 *            Key of the Cancel button label
	 * @return 1 for OK, 0 for Cancel or a closed box
	 */
	public int showQuestionBox(ResourceBundle rb, String titleKey, String messageKey, String okKey,
		String cancelKey) {
		Object[] options = {getText(rb, okKey), getText(rb, cancelKey)};
		int answer = showBox(getText(rb, titleKey), getText(rb, messageKey), options,
			JOptionPane.QUESTION_MESSAGE);
		// Button index 0 is OK, so OK gives 1; Cancel (index 1) and a closed box (-1) both give 0.
		return answer == 0 ? 1 : 0;
	}

	/**
	 * Shows the option box.
	 * 
	 * @param title
	 *            Box title
	 * @param message
	 *            Message
	 * @param options
	 *            Button labels
	 * @param messageType
	 *            JOptionPane message type
	 * @return index of the pressed button, or -1 when the box was closed
	 */
	protected int showBox(String title, String message, Object[] options, int messageType) {
		// Passing the labels as options replaces JOptionPane's own buttons; options[0] is the
		// initially focused button, so the array must not be empty.
		return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, messageType, null,
			options, options[0]);
	}

	/**
	 * Gets a text from the bundle; the key itself when there is no bundle.
	 * 
	 * @param rb
	 *            Resource bundle, may be null
	 * @param key
	 *            Text key
	 * @return text
	 */
	protected String getText(ResourceBundle rb, String key) {
		// With a bundle, an unknown key throws MissingResourceException instead of falling back to
		// the key.
		return rb == null ? key : rb.getString(key);
	}

	/**
	 * Gets the text shown for an exception.
	 * 
	 * @param e
	 *            Exception
	 * @return its message, or its class name when the message is empty
	 */
	protected String getErrorText(Throwable e) {
		// e must not be null.
		String msg = e.getMessage();
		// A null or empty message shows the class name instead, e.g.
		// "java.lang.NullPointerException".
		return (msg == null || msg.length() == 0) ? e.getClass().getName() : msg;
	}

}
