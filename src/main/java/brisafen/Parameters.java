package brisafen;

/**
 * Parameters into message string replacement
 */
public class Parameters {

	/**
	 * Parameter identification in message string
	 */
	public static char PARAMETER_IDENTIFICATOR = '?';

	/**
	 * Adds parameters to string
	 * 
	 * @param pStr
	 *            String
	 * @param pParams
	 *            Parameters
	 * @return String with parameters
	 */
	public static String addParams(String pStr, String[] pParams) {
		int iCount = 0;
		int iPos = -1;
		String iRet = pStr;

		if (pParams != null) {
			// Scanning resumes after the inserted text, so a '?' inside a parameter is not
			// replaced. e.g. "? of ?" with ["1", "2"] gives "1 of 2". Extra markers stay, and
			// extra parameters are ignored.
			while ((iPos = iRet.indexOf(PARAMETER_IDENTIFICATOR, iPos + 1)) != -1 && iCount < pParams.length) {
				// A null parameter leaves its '?' in place but still uses up its slot.
				if (pParams[iCount] != null) {
					iRet = iRet.substring(0, iPos) + pParams[iCount]
							+ iRet.substring(iPos + 1, iRet.length());
					// Moves to the last inserted character. An empty parameter moves back one, so
					// the next search starts where the following text now sits.
					iPos += pParams[iCount].length() - 1;
				}
				iCount++;
			}
		}

		return iRet;
	}

	/**
	 * Add one parameter to string. Calls addParams(String pStr, String[]
	 * pParams)
	 * 
	 * @param pStr
	 *            String
	 * @param pParam
	 *            Parameter
	 * @return String with parameter
	 */
	public static String addParams(String pStr, String pParam) {
		String[] fld = null;
		// A null parameter gives a null array, so the string comes back unchanged.
		if (pParam != null) {
			fld = new String[1];
			fld[0] = pParam;
		}
		return addParams(pStr, fld);
	}

	/**
	 * Add int parameter to string. Calls addParams(String pStr, String[]
	 * pParams)
	 * 
	 * @param pStr
	 *            String
	 * @param pParam
	 *            Parameter
	 * @return String with parameter
	 */
	public static String addParams(String pStr, int pParam) {
		String[] fld = {
			Integer.toString(pParam)
		};
		return addParams(pStr, fld);
	}

	/**
	 * Add int paramaters to string. Calls addParams(String pStr, String[]
	 * pParams)
	 * 
	 * @param pStr
	 *            String
	 * @param pParams
	 *            Parameter
	 * @return String with parameters
	 */
	public static String addParams(String pStr, int[] pParams) {
		String[] tmp = null;
		if (pParams != null) {
			tmp = new String[pParams.length];
			for (int i = 0; i < pParams.length; i++) {
				tmp[i] = String.valueOf(pParams[i]);
			}
		}
		return addParams(pStr, tmp);
	}

}
