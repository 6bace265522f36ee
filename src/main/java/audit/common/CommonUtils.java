package audit.common;

import brisafen.CommonArcException;
import brisafen.DateUtils;
import brisafen.DbUtils;
import brisafen.JarResources;
import brisafen.SqlUtils;
import brisafen.TypeUtils;

import audit.permop.PermOpBean;
import audit.permop.PermOpMdl;
import audit.singleop.SingleOpBean;
import audit.singleop.SingleOpMdl;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.imageio.ImageIO;

import snaq.db.ConnectionPool;

public class CommonUtils {
	/**
	 * Good method for parsing string to get re-formatted double.
	 * @param str string of source double
	 * @return double result
	 * @throws CommonArcException
	 */
	public static double strToDouble(String str)
		throws CommonArcException {
		try {
			return TypeUtils.strToDouble(str);
		} catch (Exception e) {
			// Any parse failure is reported under one message key, with the original message
			// attached.
			throw new CommonArcException
				("error.input.numberFormat",
					e.getMessage(),
					GlobalConstant.RESOURCE_BUNDLE_NAME);
		}
	}

	/**
	 * Good method checking if source double is not negative.
	 * @param num source double
	 * @return source double if not negative
	 * @throws CommonArcException
	 */
	public static double doubleToNonNegative(double num)
		throws CommonArcException {

		// NaN fails this test and is rejected, while -0.0 passes.
		if (num >= 0) {
			return num;
		}

		throw new CommonArcException
			("error.input.numberNegative",
				Double.toString(num),
				GlobalConstant.RESOURCE_BUNDLE_NAME);
	}

	/**
	 * Good method for parsing string to get re-formatted double
	 * and then check if source double is not negative.
	 * @param str string of source double
	 * @return double result
	 * @throws CommonArcException
	 */
	public static double strToNonNegDouble(String str)
		throws CommonArcException {

		return doubleToNonNegative(strToDouble(str));
	}

	/**
	 * Checks whether HSqlDb database exists, or not.
	 * @param dbName database name
	 * @return result of operation
	 */
	public static boolean existsHSqlDbDatabase(String dbName) {
		File f = new File(dbName + GlobalConstant.FILEEXT_HSQLDB_SCRIPT);

		return f.exists();
	}

	/**
	 * Deletes HSqlDb database.
	 * @param dbName database name
	 */
	public static void deleteHsqlDbDatabase(String dbName) {
		File f = new File(dbName + GlobalConstant.FILEEXT_HSQLDB_SCRIPT);

		if (f.exists()) {
			f.delete();
		}

		f = new File(dbName + GlobalConstant.FILEEXT_HSQLDB_PROPERTIES);

		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Deletes lock file of hsqldb database.
	 * @param dbName
	 * @throws Exception
	 */
	public static void deleteHsqlDbLock(String dbName) throws Exception {
		File f = new File(dbName + GlobalConstant.FILEEXT_HSQLDB_LCK);

		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * Creates all tables in database if it (the database) doesn't exist yet.
	 * @param pool connection pool
	 * @param dbType database type
	 * @param dbName HSqlDb database name
	 * @throws Exception
	 */
	public static void createAllTablesIfNotExist
		(
			ConnectionPool pool,
			int dbType,
			String dbName
		) throws Exception {

		// Only an HSqlDb database is checked for existence, and only by its script file. For other
		// types, table creation is always attempted.
		if ((dbType == GlobalConstant.DB_TYPE_HSQLDB) &&
			CommonUtils.existsHSqlDbDatabase(dbName))
			return;

		CommonMdl.createAllTables(pool, dbType);
	}

	/**
	 * Creates single operations from permanent operations if needed.
	 * @param pool
	 * @throws Exception
	 */
	public static void createSingleOpsFromPermOps(ConnectionPool pool)
		throws Exception {

		Connection conn = pool.getConnection();

		try {
			List<?> permOps = PermOpMdl.loadPermOpList(conn);

			for (int i = 0; i < permOps.size(); i++) {
				PermOpBean permOp = (PermOpBean) permOps.get(i);
				// The current time is read again for each permanent operation.
				Date now = new Date(new GregorianCalendar().getTimeInMillis());
				Date tmpDate = permOp.getDate();

				// Each occurrence date is computed from the original start date plus period times
				// count months, not from the previous occurrence, so any day adjustment in one
				// step does not carry into later ones. Dates up to and including now are
				// generated.
				for (int periodCount = 0;
					tmpDate.getTime() <= now.getTime();
					tmpDate =
					DateUtils.addMonths(
						permOp.getDate(),
						permOp.getPeriod().intValue() * ++periodCount)) {

					String tabName = "single_operation";
					String[] names =
						new String[] {"operation_id",
						"date"};
					Object[] conds =
						new Object[] {permOp.getOperationId(),
						tmpDate};

					// An existing single operation with the same operation id and date is left
					// alone, so running this again creates no duplicates.
					if (SqlUtils.findNumOfUsages
							(conn, tabName, names, conds) != 0) {
						continue;
					}

					SingleOpBean singleOp = new SingleOpBean();

					DbUtils.copyBeanProperties(permOp, singleOp);

					// The date is set after copying the bean properties so the occurrence date
					// replaces any date copied from the permanent operation.
					singleOp.setDate(tmpDate);
					SingleOpMdl.createSingleOp(conn, singleOp);
				}
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Gets the earliest date of an operation for active user.
	 * @param pool
	 * @param activeUser
	 * @return date of the first operation, or the first day of the current
	 * month if it can't be loaded
	 */
	public static Date getFirstOpDate(ConnectionPool pool, int activeUser)
		throws Exception {
		Date date = null;

		Connection conn = pool.getConnection();

		try {
			// Any failure, including there being no operation at all, falls back to the first day
			// of the current month.
			date = SingleOpMdl.loadFirstSingleOp(conn, activeUser).getDate();
		} catch (Exception e) {
			date = DateUtils.getFirstDayOfCurrentMonth();
		} finally {
			conn.close();
		}

		return date;
	}

	/**
	 * Gets the latest date of an operation for active user.
	 * @param pool
	 * @param activeUser
	 * @return date of the last operation, or the last day of the current
	 * month if it can't be loaded
	 */
	public static Date getLastOpDate(ConnectionPool pool, int activeUser)
		throws Exception {
		Date date = null;

		Connection conn = pool.getConnection();

		try {
			// Any failure, including there being no operation at all, falls back to the last day
			// of the current month.
			date = SingleOpMdl.loadLastSingleOp(conn, activeUser).getDate();
		} catch (Exception e) {
			date = DateUtils.getLastDayOfCurrentMonth();
		} finally {
			conn.close();
		}

		return date;
	}

	/**
	 * Closes database properly depending on the database type.
	 * HSqlDb database is shut down before the pool is released.
	 * @param pool connection pool
	 * @param dbType database type
	 * @throws Exception
	 */
	public static void closeDbProperly(ConnectionPool pool, int dbType)
		throws Exception {

		if (dbType != GlobalConstant.DB_TYPE_HSQLDB) {
			pool.releaseForcibly();
			return;
		}

		Connection conn = pool.getConnection();

		// HSqlDb is shut down through a pooled connection, and the finally block still closes,
		// flushes and releases the pool if the shutdown throws.
		try {
			CommonMdl.shutdownHSqlDb(conn);
		} finally {
			conn.close();
			pool.flush();
			pool.releaseForcibly();
		}
	}

	/**
	 * Loads image from file or jar.
	 * @param relativePath path to image relative to application dir
	 * @param owner owner of image
	 * @return image
	 */
	public static Image loadImage(String relativePath, Component owner)
		throws Exception {
		Image img = null;
		MediaTracker tracker = new MediaTracker(owner);
		String path = getAppPath() + File.separator + relativePath;

		// A file under the application dir takes precedence over the copy in the jar.
		if (new File(path).exists()) {
			img = Toolkit.getDefaultToolkit().getImage(path);
		} else {
			img =
				ImageIO.read(
					(new JarResources()).extract(relativePath));
		}

		// Toolkit images load asynchronously, so this waits until the image is fully loaded before
		// returning it.
		tracker.addImage(img, 1);
		tracker.waitForID(1);

		return img;
	}

	/**
	 * Gets application path.
	 * @return string application path
	 */
	public static String getAppPath() {
		// With a single class path entry, the parent of that entry is taken as the application
		// dir.
		File appPath = new File(System.getProperty("java.class.path"));

		try {
			appPath = appPath.getCanonicalFile().getParentFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String tmp = appPath.toString();

		// Example: the class path "/opt/app/bin:/opt/app/lib" gives "/opt/app".
		final String TMP = "/bin:";

		return tmp.indexOf(TMP) == -1 ? tmp : tmp.substring(0, tmp.indexOf(TMP));
	}

	/**
	 * Creates string with button widths and the gaps between them
	 * for a layout manager.
	 * @param numOfButtons number of buttons
	 * @return buttons width layout
	 */
	public static String createBtnWidthLayout(int numOfButtons) {
		// Example: 3 buttons give "Wpx, Spx, Wpx, Spx, Wpx", with W the button width and S the gap
		// width. 0 buttons give "".
		String result = "";

		for (int i = 0; i < numOfButtons; i++) {
			result += Integer.toString(GlobalConstant.DEFAULT_BTN_WIDTH) + "px";
			result +=
				i != numOfButtons - 1 ?
					(", " + Integer.toString(GlobalConstant.DEFAULT_BTNSPACE_WIDTH) + "px, ") :
					"";
		}

		return result;
	}

	/**
	 * Compares version strings.
	 * @param current current install version string
	 * @param toCompare version to compare with current one
	 * @return result of comparison: 0 - if equal, 1 if current is later than toCompare, -1 otherwise
	 */
	public static Integer compareVersions(String current, String toCompare) {
		// A null current version counts as earlier, even when both are null.
		if (current == null) {
			return -1;
		} else if (toCompare == null) {
			return 1;
		}

		String[] arrCurrent = current.split("\\.");
		String[] arrToCompare = toCompare.split("\\.");

		Integer minumum =
			arrCurrent.length < arrToCompare.length ? arrCurrent.length : arrToCompare.length;

		for (int i = 0; i < minumum; i++) {
			// Parts compare as numbers, so 1.10 is later than 1.2. A non-numeric part throws
			// NumberFormatException.
			Integer currentNum = Integer.parseInt(arrCurrent[i]);
			Integer toCompareNum = Integer.parseInt(arrToCompare[i]);

			if (currentNum > toCompareNum) {
				return 1;
			} else if (currentNum < toCompareNum) {
				return -1;
			}
		}

		// if versions differ in length and their common parts are equal,
		// a non-zero trailing part makes the longer version later
		if (minumum < arrCurrent.length) {
			for (int i = minumum; i < arrCurrent.length; i++) {
				if (Integer.parseInt(arrCurrent[i]) > 0) {
					return 1;
				}
			}
		}
		if (minumum < arrToCompare.length) {
			for (int i = minumum; i < arrToCompare.length; i++) {
				if (Integer.parseInt(arrToCompare[i]) > 0) {
					return -1;
				}
			}
		}
		// for example, 1.1.1 > 1.1.0
		//              1.1 == 1.1.0

		return 0;
	}
}
