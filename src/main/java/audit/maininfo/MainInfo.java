/*
 * Holds the connection and window settings and persists them as a Java properties file, with the
 * database password encrypted by DesEncrypter under a fixed pass phrase. A new instance starts
 * from GlobalConstant defaults and a per-platform directory. loadFromFile then replaces the
 * settings if the file exists, and saveToFile writes them back. The initialized flag tells callers
 * whether the values came from a file or from the dialog rather than from defaults.
 */
package audit.maininfo;

import audit.common.GlobalConstant;

import crypto.DesEncrypter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class MainInfo
{
    /**
     * Key for DesEncrypter; saveToFile and loadFromFile must use the same value or a stored
     * password will not decrypt.
     */
    protected String DB_PASS_PHRASE = "defaultPassPhrase";

    public MainInfo()
    {
	// resetToDefault leaves defaultDir untouched, so the directory is set separately and survives
	// later resets, for example when loadFromFile finds no file.
	resetToDefault();
	findDefaultDir();
    }

    /**
     * Copies every setting field; DB_PASS_PHRASE is not copied and keeps its initial value.
     */
    public MainInfo(MainInfo info)
    {
	this.dbServer = info.getDbServer();
	this.dbName = info.getDbName();
	this.dbLogin = info.getDbLogin();
	this.dbPasswd = info.getDbPasswd();
	this.dbType = info.getDbType();
	this.defaultDir = info.getDefaultDir();
	this.appLang = info.getAppLang();
	this.appThemePath = info.getAppThemePath();
	this.appVersion = info.getAppVersion();
	this.appSizeX = info.getAppSizeX();
	this.appSizeY = info.getAppSizeY();
	this.appActiveUser = info.getAppActiveUser();
	this.initialized = info.isInitialized();
    }

    public void resetToDefault()
    {
	this.dbServer = GlobalConstant.DEFAULT_DB_SERVER;
	this.dbName = GlobalConstant.DEFAULT_DB_NAME;
	this.dbLogin = GlobalConstant.DEFAULT_DB_LOGIN;
	this.dbPasswd = GlobalConstant.DEFAULT_DB_PASSWD;
	this.dbType = GlobalConstant.DB_TYPE_HSQLDB;
	this.appLang = "EN";
	this.appSizeX = GlobalConstant.DEFAULT_APP_SIZEX;
	this.appSizeY = GlobalConstant.DEFAULT_APP_SIZEY;
	this.appThemePath = GlobalConstant.DEFAULT_APP_THEMEPATH;
	this.appVersion = GlobalConstant.APP_VERSION;
	this.appActiveUser = -1;
	// initialized goes back to false so callers can tell defaults from loaded or confirmed
	// settings.
	this.initialized = false;
    }

    public void findDefaultDir()
    {
	// Uses the working directory, except on Linux, where it uses .jahoca under the home directory,
	// e.g. /home/user/.jahoca; mkdir creates only that last level and its result is not checked.
	defaultDir = System.getProperty("user.dir");
	if (System.getProperty("os.name").toLowerCase().contains("linux"))
	{
	    defaultDir = System.getProperty("user.home") + File.separator + GlobalConstant.CONFIG_FILE_LINUX_DIRNAME;
	    File f = new File(defaultDir);
	    if (!f.exists())
	    {
		f.mkdir();
	    }
	}
    }

    public void saveToFile(String fileName, boolean useDefaultDir) throws Exception
    {
	DesEncrypter des = new DesEncrypter(DB_PASS_PHRASE);
	Properties props = new Properties();
	props.setProperty("dbServer", this.dbServer);
	props.setProperty("dbName", this.dbName);
	props.setProperty("dbLogin", this.dbLogin);
	props.setProperty("dbPasswd", des.encrypt(this.dbPasswd));
	props.setProperty("dbType", Integer.toString(this.dbType));
	props.setProperty("appLang", this.appLang);
	props.setProperty("appThemePath", this.appThemePath);
	props.setProperty("appVersion", this.appVersion);
	props.setProperty("appSizeX", Integer.toString(this.appSizeX));
	props.setProperty("appSizeY", Integer.toString(this.appSizeY));
	props.setProperty("appActiveUser", Integer.toString(this.appActiveUser));
	if (useDefaultDir)
	{
	    // Keeps only the file name part and puts it under defaultDir: with defaultDir
	    // /home/user/.jahoca, conf/auditcfg becomes /home/user/.jahoca/auditcfg; a name without a
	    // separator gives lastIndexOf -1, so substring(0) keeps it whole.
	    fileName = defaultDir + File.separator + fileName.substring(fileName.lastIndexOf(File.separator) + 1);
	}
	File f = new File(fileName);
	FileOutputStream out = new FileOutputStream(f);
	props.store(out, "file config");
	out.close();
    }

    public boolean loadFromFile(String fileName, boolean useDefaultDir) throws Exception
    {
	if (useDefaultDir)
	{
	    fileName = defaultDir + File.separator + fileName.substring(fileName.lastIndexOf(File.separator) + 1);
	}
	Properties props = new Properties();
	File f = new File(fileName);
	// A missing file is not an error: the settings revert to defaults, initialized stays false,
	// and the caller gets false.
	if (!f.exists())
	{
	    resetToDefault();
	    return false;
	}
	DesEncrypter des = new DesEncrypter(DB_PASS_PHRASE);
	FileInputStream in = new FileInputStream(f);
	props.load(in);
	in.close();
	// If dbType, appSizeX, appSizeY or appActiveUser is missing, parseInt throws
	// NumberFormatException after the earlier fields were already replaced; only appVersion has a
	// fallback, for files written without it.
	this.dbServer = props.getProperty("dbServer");
	this.dbName = props.getProperty("dbName");
	this.dbLogin = props.getProperty("dbLogin");
	this.dbPasswd = des.decrypt(props.getProperty("dbPasswd"));
	this.dbType = Integer.parseInt(props.getProperty("dbType"));
	this.appLang = props.getProperty("appLang");
	this.appThemePath = props.getProperty("appThemePath");
	this.appVersion = props.getProperty("appVersion");
	if (this.appVersion==null)
	{
	    this.appVersion = GlobalConstant.APP_VERSION;
	}
	this.appSizeX = Integer.parseInt(props.getProperty("appSizeX"));
	this.appSizeY = Integer.parseInt(props.getProperty("appSizeY"));
	this.appActiveUser = Integer.parseInt(props.getProperty("appActiveUser"));
	this.initialized = true;
	return true;
    }

    public String getDbNameWithLocation()
    {
	// For HSQLDB the name gets defaultDir in front, e.g. dbName audit with defaultDir
	// /home/user/.jahoca gives /home/user/.jahoca/audit; for any other type, such as MySQL, the
	// bare name is returned.
	return dbType == GlobalConstant.DB_TYPE_HSQLDB ? defaultDir + File.separator + dbName : dbName;
    }

    /**
     * Connection settings; dbType holds one of the GlobalConstant DB_TYPE_* codes.
     */
    protected int dbType;
    protected String dbServer;
    protected String dbName;
    protected String dbLogin;
    protected String dbPasswd;
    protected int appActiveUser;
    protected boolean initialized;

    public String getAppLang()
    {
	return appLang;
    }

    public void setAppLang(String appLang)
    {
	this.appLang = appLang;
    }

    public String getAppThemePath()
    {
	return appThemePath;
    }

    public void setAppThemePath(String appThemePath)
    {
	this.appThemePath = appThemePath;
    }

    public String getAppVersion()
    {
	return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
	this.appVersion = appVersion;
    }

    public int getAppSizeX()
    {
	return appSizeX;
    }

    public void setAppSizeX(int appSizeX)
    {
	this.appSizeX = appSizeX;
    }

    public int getAppSizeY()
    {
	return appSizeY;
    }

    public void setAppSizeY(int appSizeY)
    {
	this.appSizeY = appSizeY;
    }

    public int getDbType()
    {
	return dbType;
    }

    public void setDbType(int dbType)
    {
	this.dbType = dbType;
    }

    public String getDbLogin()
    {
	return dbLogin;
    }

    public void setDbLogin(String dbLogin)
    {
	this.dbLogin = dbLogin;
    }

    public String getDbName()
    {
	return dbName;
    }

    public void setDbName(String dbName)
    {
	this.dbName = dbName;
    }

    public String getDbPasswd()
    {
	return dbPasswd;
    }

    public void setDbPasswd(String dbPasswd)
    {
	this.dbPasswd = dbPasswd;
    }

    public String getDbServer()
    {
	return dbServer;
    }

    public void setDbServer(String dbServer)
    {
	this.dbServer = dbServer;
    }

    public int getAppActiveUser()
    {
	return appActiveUser;
    }

    public void setAppActiveUser(int appActiveUser)
    {
	this.appActiveUser = appActiveUser;
    }

    public boolean isInitialized()
    {
	return initialized;
    }

    public void setInitialized(boolean initialized)
    {
	this.initialized = initialized;
    }

    public String getDefaultDir()
    {
	return defaultDir;
    }

    public void setDefaultDir(String defaultDir)
    {
	this.defaultDir = defaultDir;
    }

    /**
     * Window and appearance settings; defaultDir is the directory used by loads and saves with
     * useDefaultDir and by HSQLDB database paths.
     */
    protected String appThemePath;
    protected String appLang;
    protected String appVersion;
    protected int appSizeX;
    protected int appSizeY;
    protected String defaultDir;
}
