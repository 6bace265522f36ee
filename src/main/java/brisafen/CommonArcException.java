package brisafen;

import java.util.ResourceBundle;

/**
 * Common exception class
 */
public class CommonArcException extends java.lang.Throwable {

	private static final long	serialVersionUID	= -8509676251446571996L;

	/**
	 * Message key in resource bundle
	 */
	protected String message;

	/**
	 * Addition param list
	 */
	protected String[] parameters;

	/**
	 * Name of resource bundle
	 */
	protected final String resourceName;

	/**
	 * Cause of exception
	 */
	protected Throwable cause;

	/**
	 * Constructor
	 * 
	 * @param pResourceName
	 *            Resource bundle name
	 */
	public CommonArcException(String pResourceName) {
		// Only the bundle name, message key and parameters are stored. The text is looked up again
		// on each getMessage call.
		super();
		fillInStackTrace();
		resourceName = pResourceName;
	}

	/**
	 * Constructor
	 * 
	 * @param _sMessage
	 *            Message key in resource bundle
	 * @param pResourceName
	 *            Resource bundle name
	 */
	public CommonArcException(String _sMessage, String pResourceName) {
		super();
		fillInStackTrace();
		this.message = _sMessage;
		resourceName = pResourceName;
	}

	/**
	 * Constructor
	 * 
	 * @param _sMessage
	 *            Message key in resource bundle
	 * @param pParam
	 *            1 addition param for constructing message
	 * @param pResourceName
	 *            Resource bundle name
	 */
	public CommonArcException(String _sMessage, String pParam, String pResourceName) {
		super();
		fillInStackTrace();
		this.message = _sMessage;
		// A single parameter is wrapped in a one-element array, so getMessage handles every
		// constructor the same way.
		parameters = new String[1];
		parameters[0] = pParam;
		resourceName = pResourceName;
	}

	/**
	 * Constructor
	 * 
	 * @param _sMessage
	 *            Message key in resource bundle
	 * @param _sParams
	 *            Addition params for constructing message
	 * @param pResourceName
	 *            Resource bundle name
	 */
	public CommonArcException(String _sMessage, String[] _sParams, String pResourceName) {
		super();
		fillInStackTrace();
		this.message = _sMessage;
		parameters = _sParams;
		resourceName = pResourceName;
	}

	/**
	 * Constructor
	 * 
	 * @param _oCause
	 *            Cause of exception
	 * @param pResourceName
	 *            Resource bundle name
	 */
	public CommonArcException(Throwable _oCause, String pResourceName) {
		super();
		fillInStackTrace();
		this.cause = _oCause;
		resourceName = pResourceName;
	}

	/**
	 * Constructor
	 * 
	 * @param pMessage
	 *            Message key in resource bundle
	 * @param _oCause
	 *            Cause of exception
	 * @param pResourceName
	 *            Resource bundle name
	 */
	public CommonArcException(String pMessage, Throwable _oCause, String pResourceName) {
		super();
		fillInStackTrace();
		this.message = pMessage;
		this.cause = _oCause;
		resourceName = pResourceName;
	}

	/**
	 * Constructor
	 * 
	 * @param pMessage
	 *            Message key in resource bundle
	 * @param _oCause
	 *            Cause of exception
	 * @param _sParams
	 *            Addition params for constructing message
	 * @param pResourceName
	 *            Resource bundle name
	 */
	public CommonArcException(String pMessage, Throwable _oCause, String[] _sParams, String pResourceName) {
		super();
		fillInStackTrace();
		this.message = pMessage;
		this.cause = _oCause;
		parameters = _sParams;
		resourceName = pResourceName;
	}

	/**
	 * Get message
	 * 
	 * @return Message
	 */
	@Override
	public String getMessage() {
		// With no message key the result is an empty string, not null. A key missing from the
		// bundle makes getString throw MissingResourceException.
		ResourceBundle res = Utf8ResourceBundle.getBundle(resourceName);
		if (res != null && message != null) {
			return Parameters.addParams(res.getString(message), parameters);
		} else {
			return "";
		}
	}

	/**
	 * Get cause
	 * 
	 * @return Cause of exception
	 */
	@Override
	public Throwable getCause() {
		// This class keeps its own cause field, which shadows Throwable's. initCause does not
		// change what this returns, and a cause equal to the exception itself is reported as null.
		return cause == this ? null : cause;
	}

}
