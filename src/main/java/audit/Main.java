package audit;

import brisafen.Utf8ResourceBundle;
import brisafen.swing.MessageBox;

import audit.common.CommonMdl;
import audit.common.CommonUtils;
import audit.common.GlobalConstant;
import audit.dbio.DbExporter;
import audit.dbio.DbIOBean;
import audit.dbio.DbImporter;
import audit.maininfo.MainInfo;
import audit.maininfo.MainInfoDialog;
import audit.user.UserFrm;
import audit.user.UserLoginAct;
import audit.user.UserLoginDialog;
import audit.user.UserLoginSaveAct;

import com.l2fprod.gui.plaf.skin.Skin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.sql.Connection;

import javax.swing.JFrame;
import javax.swing.UIManager;

import snaq.db.ConnectionPool;

/**
 * Hlavní třída programu.
 */
public class Main {
    protected ConnectionPool pool;
    protected MainInfo mainInfo;

    /**
     * Konstruktor třídy.
     */
    public Main() {
        // The splash is disposed in finally, whether init succeeds, returns false or throws.
        // Errors from building MainFrame are reported the same way.
        SplashFrame splash = new SplashFrame();

        try {
            splash.initAndShow();

            if (init(splash)) {
                (new MainFrame(pool, mainInfo)).setVisible(true);
            }
        } catch (Exception e) {
            (new MessageBox(splash)).showInformBox(Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME),
                    "error.title.error", "app.button.ok", e);
        } finally {
            splash.dispose();
        }
    }

    /**
     * Startování programu
     *
     * @param args Vstupní parametry
     */
    public static void main(String[] args) {
        new Main();
    }

    /**
     * Konfigurace a výstavba osnovního schéma (načtení, nastavení).
     *
     * @param frm Rodičovské rámec dialogového okna.
     * @return Vrací true, pokud operace proběhla úspěšně.
     * @throws Exception Vyskytla se chyba.
     */
    private boolean init(JFrame frm) throws Exception {
        Integer dbVersionCheck;
        String dbVersionOld;
        DbIOBean dbData = null;       // Data jednotlivých tabulek v datab. při změně.
        // Načtení dat ze souboru, při neúspěchu se zobrazí dialog konfigurace
        mainInfo = new MainInfo();
        // When loading fails, the setup dialog opens. If mainInfo is still not initialized after
        // that, startup stops.
        if (!mainInfo.loadFromFile(GlobalConstant.CONFIG_FILE_NAME, true)) {
            mainInfo = (MainInfo) (new MainInfoDialog(frm)).initAndShow(mainInfo);
        }
        // Pokud nebyla načtena konfigurace, končíme
        if (!mainInfo.isInitialized()) {
            return false;
        }
        // Nastavení vzhledu okna dle zadaného parametru
        try {
            // A non-empty path loads that theme pack. A null path throws here and, like a broken
            // pack, lands in the catch, which falls back to the cross-platform look and clears the
            // stored path.
            if (0 != "".compareTo(mainInfo.getAppThemePath())) {
                Skin skin = SkinLookAndFeel.loadThemePack(mainInfo.getAppThemePath());
                SkinLookAndFeel.setSkin(skin);
                UIManager.setLookAndFeel(new SkinLookAndFeel());
            } else {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            mainInfo.setAppThemePath("");
        }
        // Testování, verze databáze
        dbVersionCheck = 0;
        dbVersionOld = null;

        // && binds tighter than ||, so this reads as (type 0 and the HSQLDB files exist) or (type
        // 1 and the MySQL database exists).
        if ((mainInfo.getDbType() == GlobalConstant.DB_TYPE_HSQLDB) &&
                CommonUtils.existsHSqlDbDatabase(mainInfo.getDbNameWithLocation()) ||
                (mainInfo.getDbType() == GlobalConstant.DB_TYPE_MYSQL && CommonMdl.existsMySqlDatabase(mainInfo))) {
            // pokud je databáze HSqlDB a existují její soubory nebo je MySQL a
            // existuje na server databáze
            pool = CommonMdl.createConnectionPool(mainInfo);
            Connection conn = pool.getConnection();
            try {
                dbVersionOld = CommonMdl.getDbVersion(conn);
            } finally {
                conn.close();
            }
            // A result of 1 leads to rebuilding the database, -1 to refusing it, and 0 to using it
            // as is.
            dbVersionCheck = CommonUtils.compareVersions(GlobalConstant.DB_VERSION, dbVersionOld);
        } else {
            pool = CommonMdl.createConnectionPool(mainInfo);
        }
        // Kontrola, zdali není potřeba vytvořit novou databázi
        if (dbVersionCheck == 1) {
            // Nová databáze
            if ((new MessageBox(frm)).showQuestionBox(Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME),
                    "error.title.warning","question.recreate.database",
                    "app.button.ok", "app.button.cancel") == 1) {
                // Order matters here. Data is copied out before the drop, the pool is closed
                // before the HSQLDB files are deleted, and a fresh pool is created for the new
                // schema.
                Connection conn = pool.getConnection();
                try {
                    dbData = DbExporter.exportToBean(conn, dbVersionOld);
                    // Vymazání staré databáze
                    if (mainInfo.getDbType() == GlobalConstant.DB_TYPE_HSQLDB) {
                        CommonMdl.dropHSqlDbDatabase(conn);
                    } else if (mainInfo.getDbType() == GlobalConstant.DB_TYPE_MYSQL) {
                        CommonMdl.dropMySqlDatabase(conn, mainInfo.getDbName());
                    }
                } finally {
                    conn.close();
                }
                // Odstřihnutí vazby na soubory databáze, aby mohly být smazány
                CommonUtils.closeDbProperly(pool, mainInfo.getDbType());
                // Vymazání souborů staré databáze
                if (mainInfo.getDbType() == GlobalConstant.DB_TYPE_HSQLDB) {
                    CommonUtils.deleteHsqlDbDatabase(mainInfo.getDbNameWithLocation());
                }
                // Vytvoření nového či zrekonstruovaného spojení
                pool = CommonMdl.createConnectionPool(mainInfo);
            } else {
                // Declining the rebuild stops startup; the database is closed first.
                CommonUtils.closeDbProperly(pool, mainInfo.getDbType());
                return false;
            }
        } else if (dbVersionCheck == -1) {
            // Nekompatibilní původní databáze
            (new MessageBox(frm)).showInformBox(Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME),
                    "error.title.error","error.incompatible.database", "app.button.ok");
            CommonUtils.closeDbProperly(pool, mainInfo.getDbType());
            return false;
        }
        // Vytvoření nového DB schéma pro daný typ databáze pokud neexistuje
        CommonUtils.createAllTablesIfNotExist(pool, mainInfo.getDbType(), mainInfo.getDbNameWithLocation());
        // Pokud nová databáze a data původní databáze jsou definována
        if (dbVersionCheck == 1 && dbData != null) {
            // Old data goes back in only after the new tables exist.
            Connection conn = pool.getConnection();
            try {
                DbImporter.importFromBean(conn, dbData);
            } finally {
                conn.close();
            }
        }
        // Vložení jednoduchých operací z trvalých operací
        CommonUtils.createSingleOpsFromPermOps(pool);
        // Výběr aktivního uživatele
        UserLoginAct ula = new UserLoginAct();
        UserFrm userFrm = (UserFrm) ula.execute(pool, mainInfo.getAppActiveUser());

        userFrm = (new UserLoginDialog(frm)).initAndShow(userFrm);
        // An id of -1 from the login dialog means no user was chosen. The database is closed
        // before startup stops.
        if (userFrm.getId() == -1) {
            CommonUtils.closeDbProperly(pool, mainInfo.getDbType());
            return false;
        }
        UserLoginSaveAct uls = new UserLoginSaveAct();
        // The value returned by the save becomes the active user stored in mainInfo.
        mainInfo.setAppActiveUser(uls.execute(pool, userFrm));

        return true;
    }
}
