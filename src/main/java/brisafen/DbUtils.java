package brisafen;

import crypto.DesEncrypter;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Database utilities (bean utilities)
 */

public class DbUtils {

	/**
	 * Parse column names from database to camel case (for get names, set names...)
	 * 
	 * @param sName
	 *            Column name
	 * @return Camel-case name
	 */
	public static StringBuffer parseColumnName(String sName) {
		// e.g. "FIRST_NAME" gives "FirstName". Lowercasing first means "firstName" gives
		// "Firstname". An empty name, or one made only of underscores, throws
		// StringIndexOutOfBoundsException at setCharAt(0).
		StringBuffer tmp = new StringBuffer(sName.toLowerCase());
		int i = -1;

		while ((i = tmp.indexOf("_")) != -1) {
			if (i + 1 < tmp.length()) {
				tmp.setCharAt(i + 1, Character.toUpperCase(tmp.charAt(i + 1)));
			}
			tmp.deleteCharAt(i);
		}

		tmp.setCharAt(0, Character.toUpperCase(tmp.charAt(0)));
		return tmp;
	}

	/**
	 * Get setter name from column name
	 * 
	 * @param sName
	 *            Column name
	 * @return Setter name
	 */
	public static String getSetterNameFromColumnName(String sName) {
		// e.g. "user_id" gives "setUserId".
		return parseColumnName(sName).insert(0, "set").toString();
	}

	/**
	 * Get getter name from column name
	 * 
	 * @param sName
	 *            Column name
	 * @return Getter name
	 */
	public static String getGetterNameFromColumnName(String sName) {
		return parseColumnName(sName).insert(0, "get").toString();
	}

	/**
	 * Get property value from bean
	 * 
	 * @param sPropertyName
	 *            Property name
	 * @param oBean
	 *            Bean object
	 * @return Property value
	 * @throws Exception
	 */
	public static Object getBeanProperty(String sPropertyName, Object oBean) throws Exception {
		String metName = getGetterNameFromColumnName(sPropertyName);
		// Only public no-argument getters are found. Otherwise NoSuchMethodException is thrown.
		Method met = oBean.getClass().getMethod(metName);
		return met.invoke(oBean);
	}

	/**
	 * Get list of beans from ResultSet
	 * 
	 * @param rs
	 *            ResultSet
	 * @param beanType
	 *            Bean object type
	 * @return List of beans
	 * @throws Exception
	 */
	public static List<?> getBeanListFromResultSet(ResultSet rs, Class<?> beanType) throws Exception {
		List<Object> tmpList = new ArrayList<Object>();
		while (rs.next()) {
			tmpList.add(getBeanFromResultSet(rs, beanType));
		}
		return tmpList;
	}

	/**
	 * Get bean from ResultSet (get row where ResultSet cursor is on)
	 * 
	 * @param rs
	 *            ResultSet
	 * @param beanType
	 *            Bean object type
	 * @return Bean object
	 * @throws Exception
	 */
	public static Object getBeanFromResultSet(ResultSet rs, Class<?> beanType) throws Exception {
		// beanType needs an accessible no-argument constructor.
		Object bean = beanType.newInstance();
		String metName;
		String colName;
		Class<?> colType;

		// Lets a single call work on a fresh ResultSet. first() needs a scrollable ResultSet. When
		// called from getBeanListFromResultSet, next() has already moved the cursor.
		if (rs.isBeforeFirst()) {
			rs.first();
		}

		for (int i = 1; i < (rs.getMetaData().getColumnCount() + 1); i++) {
			colName = rs.getMetaData().getColumnLabel(i);
			metName = getSetterNameFromColumnName(colName);
			// getMethod matches parameter types exactly, so each setter must take the class the
			// driver reports, e.g. Integer rather than int.
			colType = Class.forName(rs.getMetaData().getColumnClassName(i));
			beanType.getMethod(metName, colType).invoke(bean, rs.getObject(colName));
		}
		return bean;
	}

	/**
	 * Copy beans properties to another bean
	 * 
	 * @param oFromBean
	 *            From bean
	 * @param oToBean
	 *            To bean
	 * @throws Exception
	 */
	public static void copyBeanProperties(Object oFromBean, Object oToBean) throws Exception {
		Method[] methsFrom = oFromBean.getClass().getMethods();
		Method[] methsTo = oToBean.getClass().getMethods();
		String strToFind;

		for (int i = 0; i < methsFrom.length; i++) {
			// Every public getter with a same-named setter is copied, including each overload of
			// that setter. getClass usually has no match, and "is" getters are skipped. A setter
			// whose type does not fit the value throws IllegalArgumentException.
			if (methsFrom[i].getName().startsWith("get")) {
				strToFind = "set" + methsFrom[i].getName().substring(3);
				for (int j = 0; j < methsTo.length; j++) {
					if (methsTo[j].getName().equals(strToFind)) {
						methsTo[j].invoke(oToBean, methsFrom[i].invoke(oFromBean));
					}
				}
			}
		}
	}

	/**
	 * Encrypt properties in bean
	 * 
	 * @param bean
	 *            Bean object
	 * @param encryptColNames
	 *            Property names to encrypt
	 * @param phrases
	 *            Phrases for encryption
	 * @throws Exception
	 */
	public static void encryptBeanCols(Object bean, String[] encryptColNames, String[] phrases) throws Exception {
		// phrases[i] goes with encryptColNames[i], so phrases must be at least as long.
		for (int i = 0; i < encryptColNames.length; i++) {
			encryptBeanCol(bean, encryptColNames[i], phrases[i]);
		}
	}

	/**
	 * Encrypt property in bean
	 * 
	 * @param bean
	 *            Bean object
	 * @param encryptColName
	 *            Property name to encrypt
	 * @param phrase
	 *            Phrase for encryption
	 * @throws Exception
	 */
	public static void encryptBeanCol(Object bean, String encryptColName, String phrase) throws Exception {
		DesEncrypter des = new DesEncrypter(phrase);

		String getterName = getGetterNameFromColumnName(encryptColName);
		String setterName = getSetterNameFromColumnName(encryptColName);
		Method getter = bean.getClass().getMethod(getterName);
		// The property needs a String getter and a String(String) setter. The value is replaced on
		// the same bean.
		Method setter = bean.getClass().getMethod(setterName, String.class);

		setter.invoke(bean, des.encrypt((String) getter.invoke(bean)));
	}

	/**
	 * Decrypt properties in bean
	 * 
	 * @param bean
	 *            Bean object
	 * @param encryptColNames
	 *            Property names to decrypt
	 * @param phrases
	 *            Phrases for decryption
	 * @throws Exception
	 */
	public static void decryptBeanCols(Object bean, String[] encryptColNames, String[] phrases) throws Exception {
		for (int i = 0; i < encryptColNames.length; i++) {
			decryptBeanCol(bean, encryptColNames[i], phrases[i]);
		}
	}

	/**
	 * Decrypt property in bean
	 * 
	 * @param bean
	 *            Bean object
	 * @param encryptColName
	 *            Property name to decrypt
	 * @param phrase
	 *            Phrase for decryption
	 * @throws Exception
	 */
	public static void decryptBeanCol(Object bean, String encryptColName, String phrase) throws Exception {
		DesEncrypter des = new DesEncrypter(phrase);

		String getterName = getGetterNameFromColumnName(encryptColName);
		String setterName = getSetterNameFromColumnName(encryptColName);
		Method getter = bean.getClass().getMethod(getterName);
		Method setter = bean.getClass().getMethod(setterName, String.class);

		setter.invoke(bean, des.decrypt((String) getter.invoke(bean)));
	}

	/**
	 * Insert column into table (data vector)
	 * 
	 * @param dataVector
	 *            Table as vector
	 * @param col
	 *            Column as vector
	 * @param pos
	 *            Position where column will be added
	 * @return Table with added column as vector
	 * @throws Exception
	 */
	public static Vector<?> addColumnToDataVector(Vector<?> dataVector, Vector<?> col, int pos) throws Exception {
		// On a row count mismatch, the input is returned unchanged without an error.
		if (dataVector.size() != col.size()) {
			return dataVector;
		}

		Vector<Vector<Object>> tmpV = new Vector<Vector<Object>>();
		Vector<?> tmpL1;
		Vector<Object> tmpL2;

		for (int i = 0; i < dataVector.size(); i++) {
			tmpL1 = (Vector<?>) dataVector.get(i);
			tmpL2 = new Vector<Object>();
			for (int j = 0; j < tmpL1.size(); j++) {
				// Row [a, b] with pos 1 gives [a, x, b]. pos 2, equal to the row size, appends:
				// [a, b, x]. A larger pos leaves the row without x.
				if (j == pos) {
					tmpL2.add(col.get(i));
				}
				tmpL2.add(tmpL1.get(j));
			}
			if (pos == tmpL1.size()) {
				tmpL2.add(col.get(i));
			}
			tmpV.add(tmpL2);
		}

		return tmpV;
	}

	/**
	 * Get table (data vector) from list of beans with specified column names
	 * 
	 * @param beanList
	 *            List of beans
	 * @param propertyNames
	 *            Column names in string array
	 * @return Table (data vector)
	 * @throws Exception
	 */
	public static Vector<?> getDataVectorFromBeanList(List<?> beanList, String[] propertyNames) throws Exception {
		Vector<Vector<?>> dataVector = new Vector<Vector<?>>();
		Vector<Object> tmp;
		int i, j;
		// Rows keep list order, and columns follow propertyNames through the same getter mapping.
		for (i = 0; i < beanList.size(); i++) {
			tmp = new Vector<Object>();
			for (j = 0; j < propertyNames.length; j++) {
				tmp.add(getBeanProperty(propertyNames[j], beanList.get(i)));
			}
			dataVector.add(tmp);
		}
		return dataVector;
	}

	/**
	 * Get table (data vector) from ResultSet with specified column names
	 * 
	 * @param rs
	 *            ResultSet
	 * @param beanType
	 *            Bean object type
	 * @param propertyNames
	 *            Column names in string array
	 * @return Table (data vector)
	 * @throws Exception
	 */
	public static Vector<?> getDataVectorFromResultSet(ResultSet rs, Class<?> beanType, String[] propertyNames)
			throws Exception {
		// The whole ResultSet is read into beans before the table is built.
		return getDataVectorFromBeanList(getBeanListFromResultSet(rs, beanType), propertyNames);
	}

	/**
	 * Get list of columns (list) from List of beans with specified column names
	 * 
	 * @param beanList
	 *            List of beans
	 * @param propertyNames
	 *            Column names in string array
	 * @return List of columns (list)
	 * @throws Exception
	 */
	public static List<List<Object>> getPropertyListsFromBeanList(List<?> beanList, String[] propertyNames)
			throws Exception {
		// Column-major: one inner list per property name, in the given order.
		List<List<Object>> columnList = new ArrayList<List<Object>>();

		for (int i = 0; i < propertyNames.length; i++) {
			columnList.add(getPropertyListFromBeanList(beanList, propertyNames[i]));
		}

		return columnList;
	}

	/**
	 * Get list (column) from List of beans with specified column name
	 * 
	 * @param beanList
	 *            List of beans
	 * @param propertyName
	 *            Column name
	 * @return Column
	 * @throws Exception
	 */
	public static List<Object> getPropertyListFromBeanList(List<?> beanList, String propertyName) throws Exception {
		List<Object> columnList = new ArrayList<Object>();
		for (int i = 0; i < beanList.size(); i++) {
			columnList.add(getBeanProperty(propertyName, beanList.get(i)));
		}
		return columnList;
	}

}
