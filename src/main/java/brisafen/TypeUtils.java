package brisafen;

import java.util.Vector;

/**
 * Type utilities
 */
public class TypeUtils {

	/**
	 * Parses string to double
	 * 
	 * @param str
	 *            String to parse
	 * @return Double
	 */
	public static Double strToDouble(String str) throws NumberFormatException {
		try {
			// An empty string gives 0.0, and null throws NullPointerException. The rethrown
			// exception's message is only the input.
			return (str.equals("")) ? 0 : Double.valueOf(str).doubleValue();
		} catch (NumberFormatException e) {
			throw new NumberFormatException(str);
		}
	}

	/**
	 * Parses Object array to Vector
	 * 
	 * @param objs
	 *            Object array to parse
	 * @return Vector
	 */
	public static Vector<?> arrayToVector(Object[] objs) {
		Vector<Object> tmpVec = new Vector<Object>();
		for (int i = 0; i < objs.length; i++) {
			tmpVec.add(objs[i]);
		}
		return tmpVec;
	}

}
