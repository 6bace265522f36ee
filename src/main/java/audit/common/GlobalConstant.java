/*
 * Shared constants: version strings, database type codes, HSQLDB file extensions, default
 * connection and window settings, and config file names.
 */
package audit.common;

public class GlobalConstant
{
    public static final String APP_VERSION = "1.2.0";
    public static final String DB_VERSION = "1.1.0";
    /**
     * Database type codes; MainInfo stores them as dbType in the config file and the settings
     * dialog uses them as combo box ids, so they must stay distinct.
     */
    public static final int DB_TYPE_HSQLDB = 0;
    public static final int DB_TYPE_MYSQL = 1;
    public static final String FILEEXT_HSQLDB_PROPERTIES = ".properties";
    public static final String FILEEXT_HSQLDB_SCRIPT = ".script";
    public static final String FILEEXT_HSQLDB_LCK = ".lck";
    public static final String DEFAULT_SKIN_DIR = "./skins";
    public static final String DEFAULT_DB_SERVER = "localhost";
    public static final String DEFAULT_DB_NAME = "audit";
    public static final String DEFAULT_DB_LOGIN = "root";
    public static final String DEFAULT_DB_PASSWD = "";
    public static final int DEFAULT_APP_SIZEX = 800;
    public static final int DEFAULT_APP_SIZEY = 600;
    public static final int DEFAULT_BTN_WIDTH = 76;
    public static final int DEFAULT_BTNSPACE_WIDTH = 14;
    public static final String DEFAULT_APP_THEMEPATH = "./skins/linsta.zip";
    public static final String RESOURCE_BUNDLE_NAME = "Resource";
    public static final String CONFIG_FILE_LINUX_DIRNAME = ".jahoca";
    public static final String CONFIG_FILE_NAME = "auditcfg";
    /**
     * Identifiers 0 to 4, one for each record kind named here: single op, perm op, pay type,
     * person and pay group.
     */
    public static final int AUDIT_SINGLE_OP_ID=0;
    public static final int AUDIT_PERM_OP_ID=1;
    public static final int AUDIT_PAY_TYPE_ID=2;
    public static final int AUDIT_PERSON_ID=3;
    public static final int AUDIT_PAY_GROUP_ID=4;
}
