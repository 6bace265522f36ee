/*
 * Builds and runs the main window of an income and expense ledger: a menu bar and six tabs, five
 * of them DbGrid tables (single operations, permanent operations, payment types, payment groups,
 * places) and one a statistics tab whose tree chooses the JFreeChart chart to show. All list and
 * chart data is read through the *ListAct / StatsListAct execute calls, using the shared pool
 * field and the active user id kept in mainInfo. Every button and menu item reports to
 * actionPerformed, which dispatches to a click handler; the handler edits through dialogManager or
 * deletes by reflection, then rereads the affected grids, the charts and the tree. The tree's
 * per-group leaves are built from the keys of the per-group chart maps, so the charts must always
 * be rebuilt before the tree. Closing the window or choosing exit saves the window size and
 * settings, closes the pool and ends the JVM.
 */
package audit;

import brisafen.CommonArcException;
import brisafen.DateUtils;
import brisafen.Parameters;
import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbGrid;
import brisafen.swing.MessageBox;
import brisafen.swing.PrintPreview;

import audit.common.CommonMdl;
import audit.common.CommonUtils;
import audit.common.DialogManager;
import audit.common.GlobalConstant;
import audit.dbio.DbExporter;
import audit.dbio.DbIOBean;
import audit.dbio.DbImporter;
import audit.maininfo.MainInfo;
import audit.maininfo.MainInfoDialog;
import audit.paygroup.PayGroupEditAct;
import audit.paygroup.PayGroupEditDialog;
import audit.paygroup.PayGroupEditSaveAct;
import audit.paygroup.PayGroupListAct;
import audit.paygroup.PayGroupMdl;
import audit.paytype.PayTypeEditAct;
import audit.paytype.PayTypeEditDialog;
import audit.paytype.PayTypeEditSaveAct;
import audit.paytype.PayTypeListAct;
import audit.paytype.PayTypeMdl;
import audit.permop.PermOpEditAct;
import audit.permop.PermOpEditDialog;
import audit.permop.PermOpEditSaveAct;
import audit.permop.PermOpListAct;
import audit.permop.PermOpMdl;
import audit.person.PersonEditAct;
import audit.person.PersonEditDialog;
import audit.person.PersonEditSaveAct;
import audit.person.PersonListAct;
import audit.person.PersonMdl;
import audit.singleop.SingleOpEditAct;
import audit.singleop.SingleOpEditDialog;
import audit.singleop.SingleOpEditSaveAct;
import audit.singleop.SingleOpListAct;
import audit.singleop.SingleOpMdl;
import audit.singleopdetail.SingleOpDetailViewAct;
import audit.singleopdetail.SingleOpDetailViewDialog;
import audit.stats.StatsChartData;
import audit.stats.StatsListAct;
import audit.user.UserEditAct;
import audit.user.UserEditDialog;
import audit.user.UserEditSaveAct;
import audit.user.UserFrm;
import audit.user.UserLoginAct;
import audit.user.UserLoginDialog;
import audit.user.UserLoginSaveAct;
import audit.user.UserMdl;

import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.general.DefaultPieDataset;

import snaq.db.ConnectionPool;

/**
 * The frame is its own listener for all four interfaces, so each handler tells its sources apart
 * by comparing event.getSource() with the stored fields; a new control needs both a field and a
 * matching branch in the right handler.
 */
public class MainFrame extends JFrame implements ActionListener, WindowListener, MouseListener, TreeSelectionListener
{
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// ОБЪЯВЛЕНИЯ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	private static final long serialVersionUID = -2417168385745487147L;

	// Данные
	protected MainInfo          mainInfo;		// Главные настройки
	/**
	 * Built in init with the first pool; whenever the pool field is replaced,
	 * dialogManager.update(pool) must follow, or the edit dialogs keep working with the closed
	 * pool.
	 */
	protected DialogManager     dialogManager;	// Диалоговые окна и действия для работы с ними
	/**
	 * Read afresh by every data call, so assigning a new pool here (as btnChangeMainInfoClick
	 * does) redirects all later grid, chart and user queries.
	 */
	protected ConnectionPool    pool;			// Пул соединений с БД
	/**
	 * Loaded in init before the title and the menu are created, because createMainMenu,
	 * createMainTabPanel and every error box read their labels from it.
	 */
	protected ResourceBundle    rb;				// Ссылки на ресурсы
	/**
	 * Default-locale date format used for the date-button captions and for the single-operations
	 * report title, so both always show the same text for a date.
	 */
	protected DateFormat        fmt;			// Формат даты
	/**
	 * Login shown in all six title panels; set once while the tabs are built and then changed by
	 * changeUser and btnChangeLoginClick, which push it out through updateAll.
	 */
	protected String            activeUserName;	// Имя активного пользователя
	/**
	 * Used as both the size and the minimum size, so the window can't be made smaller than the
	 * size it opened with, which comes from the saved settings.
	 */
	protected Dimension         dimFrm;			// Главный размер окна

	//Главные элементы интерфейса (окна, панели)
	protected JMenuBar          mainMenu;	// Главное меню

	/**
	 * Holds the six tabs in the order createMainTabPanel adds them.
	 */
	protected JTabbedPane       mainTabPanel;	// Главная закладка
	
	protected FormLayout		gridLayout;		// Разметка для таблиц данных
	protected FormLayout		chartLayout;	// Разметка для графиков статистики

	// Меню
	protected JMenuItem         miExit;				// Выход
	protected JMenuItem         miChangeUser;		// Выбор текущего пользователя
	protected JMenuItem         miChangeLogin;		// Изменение информации о логине и пароле пользователя
	protected JMenuItem         miDeleteUser;		// Удаление текущего пользователя
	protected JMenuItem         miChangeMainInfo;	// Изменение главных настроек программы
	protected JMenuItem         miChangeTheme;		// Изменение темы
	protected JMenuItem         miAbout;			// Информация о программе

	// Таблица операций в закладке единичных операций
	protected DbGrid            grdSingleOp;		// Таблица
	protected JTable			tabSumSingleOp;		// Таблица с данными = сумме по каждой валюте за период
	protected JButton           btnSingleOpNew;		// Кнопка добавления операций
	protected JButton           btnSingleOpEdit;	// ... редактирования операции
	protected JButton           btnSingleOpDel;     // ... удаления операции
	protected JButton           btnSingleOpFrom;	// Выбор начальной даты
	protected JButton           btnSingleOpTo;		// Выбор конечной даты
	protected JButton           btnSingleOpReport;	// Кнопка для печати отчета
	protected JButton           btnSingleOpExport;	// ... экспорта данных
	protected JButton           btnSingleOpDetail;	// ... просмотра детальной информации о записи
	/**
	 * The range passed to SingleOpListAct and to the detail view; both ends start from DateUtils
	 * and then change only through the date dialogs.
	 */
	protected Date              datSingleOpFrom;	// Начальная дата
	/**
	 * Upper end of the same range; nothing here checks it against datSingleOpFrom.
	 */
	protected Date              datSingleOpTo;		// Конечная дата

	// Таблица операций в закладке постоянных операций
	protected DbGrid            grdPermOp;			// Таблица
	protected JButton           btnPermOpNew;		// Кнопка добавления операций постоянных операций
	protected JButton	        btnPermOpEdit;   	// ... редактирования
	protected JButton           btnPermOpDel;		// ... удаления

	// Таблица операций в закладке типов платежей
	protected DbGrid            grdPayType;			// Таблица
	protected JButton           btnPayTypeNew;      // кнопка добавления
	protected JButton           btnPayTypeEdit;	    // ... редактирования
	protected JButton           btnPayTypeDel;      // ... удаления

	// Таблица операций в закладке групп платежей
	protected DbGrid            grdPayGroup;       // Таблица
	protected JButton           btnPayGroupNew;    // Кнопка добавления
	protected JButton           btnPayGroupEdit;   // ... редактирования
	protected JButton           btnPayGroupDel;    // ... удаления

	// Таблица операций в закладке мест расходов/источников доходов
	protected DbGrid            grdPerson;        // Таблица
	protected JButton           btnPersonNew;     // Кнопка добавления
	protected JButton           btnPersonEdit;    // ... редактирования
	protected JButton           btnPersonDel;     // ... удаления
	
	// Диаграммы (статистика)
	protected JFreeChart		chrPersonOut;			// Статистики по местам расходов
	protected JFreeChart		chrPersonIn;			// ... по источникам доходов
	protected JFreeChart		chrTypeOut;				// ... по типам платежей по расходам
	protected JFreeChart		chrTypeIn;				// ... по типам платежей по доходам
	protected JFreeChart		chrGroupOut;			// ... по группам платежей по расходам
	protected JFreeChart		chrGroupIn;				// ... по группам платежей по доходам
	protected JFreeChart		chrDateOut;				// ... по дате суммы расходов
	protected JFreeChart		chrDateIn;				// ... по дате суммы доходов
	/**
	 * Key is the text of the tree leaf that selects the chart; valueChanged finds the chart by the
	 * leaf's user object, so keys and leaf texts must stay equal.
	 */
	protected Map<String, JFreeChart>	chrSingleGroupPersonOut;	// ... по мест расходов в пределах выбранной группы по расходам
	/**
	 * Like the map above, this map is created once and then cleared and refilled in place by
	 * updateStatCharts, so the field keeps its identity.
	 */
	protected Map<String, JFreeChart>	chrSingleGroupPersonIn;		// ... по мест расходов в пределах выбранной группы по доходам
	protected Map<String, JFreeChart>	chrSingleGroupTypeOut;		// ... по типам платежей в пределах выбранной группы по расходам
	protected Map<String, JFreeChart>	chrSingleGroupTypeIn;		// ... по типам платежей в пределах выбранной группы по доходам
	protected Map<String, JFreeChart>	chrSingleGroupOut;			// ... по группам платежей в пределах выбранной главной группы
	protected Map<String, JFreeChart>	chrSingleGroupIn;			// ... по группам платежей в пределах выбранной главной группы
	/**
	 * Shows one chart at a time; valueChanged hands it the chart that matches the chosen leaf.
	 */
	protected StatPanel			statPanel;				// Панель с графиками
	protected JButton			btnStatsFrom;			// Выбор начальной даты
	protected JButton			btnStatsTo;				// Выбор конечной даты
	/**
	 * Range for StatsListAct, kept apart from the single-operations range so the two tabs can show
	 * different periods.
	 */
	protected Date				datStatsFrom;			// Начальная дата
	protected Date				datStatsTo;				// Конечная даты
	
	// Дерево в закладке статистики
	protected StatTree		  		  treeStat;					// Дерево с точками для графиков расходов/доходов
	/**
	 * The same model object lives for the whole session: updateStatTreeModel edits its nodes in
	 * place and then calls reload.
	 */
	protected DefaultTreeModel  	  treeModel;				// Модель для дерева
	protected DefaultMutableTreeNode  nodePersonOut;			// Точка по местам расходов
	protected DefaultMutableTreeNode  nodePersonIn;				// ... по источникам доходов
	protected DefaultMutableTreeNode  nodeTypeOut;				// ... по типам платежей по расходам
	protected DefaultMutableTreeNode  nodeTypeIn;				// ... по типам платежей по доходам
	protected DefaultMutableTreeNode  nodeGroupOut;				// ... по группам платежей по расходам
	protected DefaultMutableTreeNode  nodeGroupIn;				// ... по группам платежей по доходам
	protected DefaultMutableTreeNode  nodeDateOut;				// ... по сумме расходов по дням
	protected DefaultMutableTreeNode  nodeDateIn;				// ... по сумме доходов по дням
	/**
	 * Parent of one leaf per key in chrSingleGroupPersonOut; valueChanged recognizes those leaves
	 * by this parent, not by their text.
	 */
	protected DefaultMutableTreeNode  nodeSingleGroupsPersonOut;// ... мест расходов в пределах выбранной группы по расходам
	protected DefaultMutableTreeNode  nodeSingleGroupsPersonIn;	// ... мест расходов в пределах выбранной группы по доходам
	protected DefaultMutableTreeNode  nodeSingleGroupsTypeOut;	// ... типам платежей в пределах выбранной группы по расходам
	protected DefaultMutableTreeNode  nodeSingleGroupsTypeIn;	// ... типам платежей в пределах выбранной группы по доходам
	/**
	 * Holds the same leaf nodes that hang under nodeSingleGroupsPersonOut; it is cleared and
	 * rebuilt together with them.
	 */
	protected List <DefaultMutableTreeNode>	  nodesGroupsPersonOut;	// Точки по мест расходов в пределах всех выбранных групп по расходам
	protected List <DefaultMutableTreeNode>	  nodesGroupsPersonIn;	// ... по источникам доходов в пределах выбранных групп по доходам
	protected List <DefaultMutableTreeNode>   nodesGroupsTypeOut;	// ... по типам платежей в пределах всех выбранных групп по расходам
	protected List <DefaultMutableTreeNode>   nodesGroupsTypeIn;    // ... по типам платежей в пределах всех выбранных групп по доходам
	/**
	 * Branch under the root; it never becomes a leaf, so selecting it never changes the chart.
	 */
	protected DefaultMutableTreeNode  nodePerson;               // Дочерняя ветка по местам расходом/источникам доходов
	protected DefaultMutableTreeNode  nodeType;					// ... по типам платежей
	/**
	 * Holds nodeGroupOut and nodeGroupIn, and after them any non-empty per-group branches;
	 * updateStatTreeModel rebuilds its children in that order.
	 */
	protected DefaultMutableTreeNode  nodeGroup;				// ... по группам платежей
	protected DefaultMutableTreeNode  nodeDate;					// ... по времени

	// Панели с заголовками
	protected TitlePanel        soTitle;			// Заголовок для закладки единичных операций
	protected TitlePanel        poTitle;			// Заголовок для закладки постоянных операций
	protected TitlePanel	    ptTitle;		    // Заголовок для закладки типов платежей
	protected TitlePanel	    pgTitle;			// Заголовок для закладки групп платежей
	protected TitlePanel	    peTitle;			// Заголовок для закладки мест расходов/источников доходов
	protected TitlePanel	    stTitle;			// Заголовок для закладки статистики	

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// КОНСТРУКТОР
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public MainFrame (ConnectionPool poolIn, MainInfo mainInfoIn) throws Exception
	{
		// pool and mainInfo must be assigned before init, because init and everything it calls
		// read both fields.
		pool = poolIn;
		mainInfo = mainInfoIn;
		// windowClosing calls cleanUpAndExit, which saves the settings and exits the JVM, so the
		// close operation seldom has effect; it matters only when cleanup throws.
		addWindowListener(this);
		// With DISPOSE_ON_CLOSE the frame is disposed after the listeners have run, even if
		// cleanUpAndExit failed and showed its warning.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		init();
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// ОСНОВНЫЕ НАСТРОЙКИ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	protected void init () throws Exception
	{
		// Создание диалоговых окон для редактирования
		// записей в таблицах
		// (0 - единичные операции, 1 - постоянные операции, 2 - типы платежей,
		// 3 - места расходов/источники доходов, 4 - группы платежей)
		dialogManager = new DialogManager (pool);
		// Each entry joins a grid id to its dialog class, its load act and its save act; the same
		// ids are used by updateGrid, btnDelClick and btnNewEditClick, so a new table needs the
		// same id in all four places.
		dialogManager.addDialogType (GlobalConstant.AUDIT_SINGLE_OP_ID, SingleOpEditDialog.class, new SingleOpEditAct (), new SingleOpEditSaveAct ());
		dialogManager.addDialogType (GlobalConstant.AUDIT_PERM_OP_ID, PermOpEditDialog.class, new PermOpEditAct (), new PermOpEditSaveAct ());
		dialogManager.addDialogType (GlobalConstant.AUDIT_PAY_TYPE_ID,PayTypeEditDialog.class, new PayTypeEditAct(), new PayTypeEditSaveAct());
		dialogManager.addDialogType (GlobalConstant.AUDIT_PAY_GROUP_ID, PayGroupEditDialog.class, new PayGroupEditAct(), new PayGroupEditSaveAct());
		dialogManager.addDialogType (GlobalConstant.AUDIT_PERSON_ID,PersonEditDialog.class, new PersonEditAct(), new PersonEditSaveAct());		
		// Общие настройки
		dimFrm = new Dimension (mainInfo.getAppSizeX (), mainInfo.getAppSizeY ());
		// Must come before setTitle and createMainMenu, which both call rb.getString.
		rb = Utf8ResourceBundle.getBundle (GlobalConstant.RESOURCE_BUNDLE_NAME);
		fmt = DateFormat.getDateInstance ();
		setTitle (rb.getString ("app.title"));
		// The window size comes from mainInfo; cleanUpAndExit writes the current size back there,
		// so the next start opens at the size the window had on exit.
		setSize (dimFrm);
		setMinimumSize (dimFrm);
		// A null argument centres the frame on the screen.
		setLocationRelativeTo (null);
		setResizable (true);
		// Создание главных элементов
		mainMenu = createMainMenu ();
		setJMenuBar (mainMenu);
		// Needs rb, fmt, pool and mainInfo already set; it also runs the first database reads of
		// the session.
		mainTabPanel = createMainTabPanel ();
		add (mainTabPanel);
	}

	private JMenuBar createMainMenu ()
	{
		// Every label comes from the resource bundle, so a missing key throws here and stops the
		// frame from being built.
		miExit = new JMenuItem (rb.getString ("app.mainMenu.file.close"));
		miChangeUser = new JMenuItem (rb.getString ("app.mainMenu.settings.changeUser"));
		miChangeLogin = new JMenuItem (rb.getString ("app.mainMenu.settings.changeLogin"));
		miDeleteUser = new JMenuItem (rb.getString ("app.mainMenu.settings.deleteUser"));
		miChangeMainInfo = new JMenuItem (rb.getString ("app.mainMenu.settings.changeMainInfo"));
		miChangeTheme = new JMenuItem (rb.getString ("app.mainMenu.settings.changeTheme"));
		miAbout = new JMenuItem (rb.getString ("app.mainMenu.application.about"));

		// All seven items report to actionPerformed, which tells them apart by identity.
		miExit.addActionListener (this);
		miChangeUser.addActionListener (this);
		miChangeLogin.addActionListener (this);
		miDeleteUser.addActionListener (this);
		miChangeMainInfo.addActionListener (this);
		miChangeTheme.addActionListener (this);
		miAbout.addActionListener (this);

		JMenu mFile = new JMenu (rb.getString ("app.mainMenu.file"));
		mFile.add (miExit);

		JMenu mSettings = new JMenu (rb.getString ("app.mainMenu.settings"));
		mSettings.add (miChangeUser);
		mSettings.add (miChangeLogin);
		mSettings.add (miDeleteUser);
		// Separates the user commands from the program-wide settings in the Settings menu.
		mSettings.addSeparator ();
		mSettings.add (miChangeMainInfo);
		mSettings.add (miChangeTheme);

		JMenu mApp = new JMenu (rb.getString ("app.mainMenu.application"));
		mApp.add (miAbout);

		// The menus are added in the order File, Settings, Application, which is the order shown
		// in the bar.
		JMenuBar tmpMBar = new JMenuBar ();
		tmpMBar.add (mFile);
		tmpMBar.add (mSettings);
		tmpMBar.add (mApp);
		return tmpMBar;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// СОЗДАНИЕ ОСНОВНЫХ ЭЛЕМЕНТОВ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	private JTabbedPane createMainTabPanel () throws Exception
	{
		// Создание таблиц
		datSingleOpFrom = DateUtils.getFirstDayOfCurrentMonth ();
		// The date fields are set before createGrids and createStatCharts because both run their
		// first queries with these ranges.
		datSingleOpTo = DateUtils.getLastDayOfCurrentMonth ();
		datStatsFrom = DateUtils.getFirstDayOfCurrentMonth ();
		datStatsTo = DateUtils.getLastDayOfCurrentMonth ();
		// Grids come first; createStatCharts must run before createStatTreeModel further down,
		// since the tree's per-group leaves are read from the chart maps.
		createGrids ();
		// Создание диаграмм
		createStatCharts ();
		// Иконки для кнопок
		ImageIcon iconNew = new ImageIcon (CommonUtils.loadImage ("media/m_add.png",this));
		// Each icon object is shared by the matching button on every tab, so one image file
		// changes all the tabs at once.
		ImageIcon iconInf = new ImageIcon (CommonUtils.loadImage ("media/m_info.png",this));
		ImageIcon iconEdt = new ImageIcon (CommonUtils.loadImage ("media/m_edit.png",this));
		ImageIcon iconDel = new ImageIcon (CommonUtils.loadImage ("media/m_delete.png",this));
		ImageIcon iconRep = new ImageIcon (CommonUtils.loadImage ("media/m_print.png",this));
		ImageIcon iconExp = new ImageIcon (CommonUtils.loadImage ("media/m_export.png",this));
		ImageIcon iconFrom = new ImageIcon (CommonUtils.loadImage ("media/m_from.png",this));
		ImageIcon iconTo = new ImageIcon (CommonUtils.loadImage ("media/m_to.png",this));

		// Кнопки для закладки единичных операций
		btnSingleOpNew = new JButton (iconNew);
		// The icon-only buttons get their meaning from the tooltips set below.
		btnSingleOpEdit = new JButton (iconEdt);
		btnSingleOpDel = new JButton (iconDel);
		btnSingleOpDetail = new JButton (iconInf);
		btnSingleOpReport = new JButton (iconRep);
		btnSingleOpExport = new JButton (iconExp);
		// The date buttons show the formatted date as their text; the From/To click handlers reset
		// that text after each choice.
		btnSingleOpFrom = new JButton (fmt.format (datSingleOpFrom), iconFrom);
		btnSingleOpTo = new JButton (fmt.format (datSingleOpTo), iconTo);
		// Кнопки для закладки постоянных операций
		btnPermOpNew = new JButton (iconNew);
		btnPermOpEdit = new JButton (iconEdt);
		btnPermOpDel = new JButton (iconDel);
		// Кнопки для закладки типов платежей
		btnPayTypeNew = new JButton (iconNew);
		btnPayTypeEdit = new JButton (iconEdt);
		btnPayTypeDel = new JButton (iconDel);
		// Кнопки для закладки групп платежей
		btnPayGroupNew = new JButton (iconNew);
		btnPayGroupEdit = new JButton (iconEdt);
		btnPayGroupDel = new JButton (iconDel);
		// Кнопки для закладки мест расходов/источников доходов
		btnPersonNew = new JButton (iconNew);
		btnPersonEdit = new JButton (iconEdt);
		btnPersonDel = new JButton (iconDel);
		// Кнопки для статистики
		btnStatsFrom = new JButton (fmt.format (datStatsFrom), iconFrom);
		btnStatsTo = new JButton (fmt.format (datStatsTo), iconTo);

		// Надписи кнопкам
		btnSingleOpNew.setToolTipText (rb.getString ("app.button.new"));
		btnSingleOpEdit.setToolTipText (rb.getString ("app.button.edit"));
		btnSingleOpDel.setToolTipText (rb.getString ("app.button.delete"));
		btnSingleOpDetail.setToolTipText (rb.getString ("app.button.detail"));
		btnSingleOpReport.setToolTipText (rb.getString ("app.button.report"));
		btnSingleOpExport.setToolTipText (rb.getString ("app.button.export"));
		btnPermOpNew.setToolTipText (rb.getString ("app.button.new"));
		btnPermOpEdit.setToolTipText (rb.getString ("app.button.edit"));
		btnPermOpDel.setToolTipText (rb.getString ("app.button.delete"));
		btnPayTypeNew.setToolTipText (rb.getString ("app.button.new"));
		btnPayTypeEdit.setToolTipText (rb.getString ("app.button.edit"));
		btnPayTypeDel.setToolTipText (rb.getString ("app.button.delete"));
		btnPayGroupNew.setToolTipText (rb.getString ("app.button.new"));
		btnPayGroupEdit.setToolTipText (rb.getString ("app.button.edit"));
		btnPayGroupDel.setToolTipText (rb.getString ("app.button.delete"));
		btnPersonNew.setToolTipText (rb.getString ("app.button.new"));
		btnPersonEdit.setToolTipText (rb.getString ("app.button.edit"));
		btnPersonDel.setToolTipText (rb.getString ("app.button.delete"));
		// Обработчики событий
		btnSingleOpNew.addActionListener (this);
		btnSingleOpEdit.addActionListener (this);
		btnSingleOpDel.addActionListener (this);
		btnSingleOpDetail.addActionListener (this);
		btnSingleOpReport.addActionListener (this);
		btnSingleOpExport.addActionListener (this);
		btnSingleOpFrom.addActionListener (this);
		btnSingleOpTo.addActionListener (this);
		btnPermOpNew.addActionListener (this);
		btnPermOpEdit.addActionListener (this);
		btnPermOpDel.addActionListener (this);
		btnPayTypeNew.addActionListener (this);
		btnPayTypeEdit.addActionListener (this);
		btnPayTypeDel.addActionListener (this);
		btnPayGroupNew.addActionListener (this);
		btnPayGroupEdit.addActionListener (this);
		btnPayGroupDel.addActionListener (this);
		btnPersonNew.addActionListener (this);
		btnPersonEdit.addActionListener (this);
		btnPersonDel.addActionListener (this);
		btnStatsFrom.addActionListener (this);
		btnStatsTo.addActionListener (this);
		// Дерево для статистики
		treeModel = createStatTreeModel ();
		treeStat = new StatTree (treeModel);
		// Leaf selections reach valueChanged, which swaps the chart in statPanel.
		treeStat.addTreeSelectionListener (this);
		// Имя активного пользователя
		activeUserName =  ( (UserFrm) new UserLoginAct ().execute (pool, mainInfo.getAppActiveUser())).getLogin ();
		// Заголовки
		soTitle = new TitlePanel ("media/tit_so.png", "media/tit_b.png", rb.getString ("singleOp.tab.name"), rb.getString ("user.title.login"), activeUserName);
		poTitle = new TitlePanel ("media/tit_po.png", "media/tit_b.png", rb.getString ("permOp.tab.name"), rb.getString ("user.title.login"), activeUserName);
		ptTitle = new TitlePanel ("media/tit_pt.png", "media/tit_b.png", rb.getString ("payType.tab.name"), rb.getString ("user.title.login"), activeUserName);
		pgTitle = new TitlePanel ("media/tit_pg.png", "media/tit_b.png", rb.getString ("payGroup.tab.name"), rb.getString ("user.title.login"), activeUserName);
		peTitle = new TitlePanel ("media/tit_pe.png", "media/tit_b.png", rb.getString ("person.tab.name"), rb.getString ("user.title.login"), activeUserName);
		stTitle = new TitlePanel ("media/tit_st.png", "media/tit_b.png", rb.getString ("stats.tab.name"), rb.getString ("user.title.login"), activeUserName);
		// Панели с кнопками
		ControlToolBar soControl = new ControlToolBar (btnSingleOpNew, btnSingleOpEdit, btnSingleOpDel, btnSingleOpDetail, btnSingleOpReport, btnSingleOpExport, btnSingleOpFrom, btnSingleOpTo);
		ControlToolBar poControl = new ControlToolBar (btnPermOpNew, btnPermOpEdit, btnPermOpDel);
		ControlToolBar ptControl = new ControlToolBar (btnPayTypeNew, btnPayTypeEdit, btnPayTypeDel);
		ControlToolBar pgControl = new ControlToolBar (btnPayGroupNew, btnPayGroupEdit, btnPayGroupDel);
		ControlToolBar peControl = new ControlToolBar (btnPersonNew, btnPersonEdit, btnPersonDel);		
		ControlToolBar stControl = new ControlToolBar (btnStatsFrom, btnStatsTo);
		// Панели с таблицами
		GridPanel soGrid = new GridPanel (soTitle, soControl, grdSingleOp);
		GridPanel poGrid = new GridPanel (poTitle, poControl, grdPermOp);
		GridPanel ptGrid = new GridPanel (ptTitle, ptControl, grdPayType);
		GridPanel pgGrid = new GridPanel (pgTitle, pgControl, grdPayGroup);
		GridPanel peGrid = new GridPanel (peTitle, peControl, grdPerson);
		// Графики с деревом
		statPanel = new StatPanel (stTitle, stControl, chrPersonOut, treeStat);
		
		// Создание вкладок
		JTabbedPane tmp = new JTabbedPane ();
		// Each panel is wrapped in a JScrollPane, so its content can still be reached when the
		// window is smaller than the panel.
		tmp.add (rb.getString ("singleOp.tab.name"), new JScrollPane (soGrid));
		tmp.add (rb.getString ("permOp.tab.name"), new JScrollPane (poGrid));
		tmp.add (rb.getString ("payType.tab.name"), new JScrollPane (ptGrid));
		tmp.add (rb.getString ("payGroup.tab.name"), new JScrollPane (pgGrid));
		tmp.add (rb.getString ("person.tab.name"), new JScrollPane (peGrid));
		// The statistics tab is added last; its panel starts by showing chrPersonOut.
		tmp.add (rb.getString ("stats.tab.name"), new JScrollPane (statPanel));
		
		return tmp;		
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// СОЗДАНИЕ ТАБЛИЦ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	protected void createGrids () throws Exception
	{
		// Создание таблиц
		grdSingleOp = new DbGrid (new SingleOpListAct ().execute (pool, mainInfo.getAppActiveUser(), datSingleOpFrom, datSingleOpTo));
		// Lists that are not bound to a date range get null for both date arguments.
		grdPermOp = new DbGrid (new PermOpListAct (). execute (pool, mainInfo.getAppActiveUser(), null, null));
		grdPayType = new DbGrid (new PayTypeListAct ().execute (pool, mainInfo.getAppActiveUser(), null, null));
		grdPayGroup = new DbGrid (new PayGroupListAct().execute(pool, mainInfo.getAppActiveUser(),null,null));
		grdPerson = new DbGrid (new PersonListAct().execute(pool, mainInfo.getAppActiveUser(),null,null));
		// Надпись
		String [] params = {fmt.format (datSingleOpFrom), fmt.format (datSingleOpTo)};
		grdSingleOp.setTableTitle (Parameters.addParams (rb.getString ("report.singleOp.title"), params));
		// Applied after the data is set; updateGrid repeats this call after each setData.
		grdSingleOp.setMetalLookCellRenderer ();
		grdPermOp.setMetalLookCellRenderer ();
		grdPayType.setMetalLookCellRenderer ();
		grdPayGroup.setMetalLookCellRenderer();
		grdPerson.setMetalLookCellRenderer();
		// Убираем надпись о сумме
		grdPermOp.setSumLineVisible (false);
		grdPayType.setSumLineVisible(false);
		grdPayGroup.setSumLineVisible(false);
		grdPerson.setSumLineVisible(false);
		// Добавление обработчиков событий
		grdSingleOp.getTable ().addMouseListener (this);		
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// СОЗДАНИЕ ДИАГРАММ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void createStatCharts () throws Exception
	{
		// Первоначальная загрузка данных для диаграмм
		StatsChartData scd = new StatsListAct ().execute (pool, mainInfo.getAppActiveUser (), datStatsFrom, datStatsTo);
		// Создание моделей и диаграмм
		chrPersonOut = ChartFactory.createPieChart (rb.getString ("stats.personOut.title"), scd.getPersonOutDataset (), true, true, false);
		// The three booleans ask JFreeChart for a legend and tooltips and no URLs; every chart
		// built here uses the same settings.
		chrPersonIn = ChartFactory.createPieChart (rb.getString ("stats.personIn.title"), scd.getPersonInDataset (), true, true, false);
		chrTypeOut = ChartFactory.createPieChart (rb.getString ("stats.typeOut.title"), scd.getTypeOutDataset (), true, true, false);
		chrTypeIn = ChartFactory.createPieChart (rb.getString ("stats.typeIn.title"), scd.getTypeInDataset (), true, true, false);		
		chrGroupOut = ChartFactory.createPieChart (rb.getString ("stats.groupOut.title"), scd.getGroupOutDataset (), true, true, false);
		chrGroupIn = ChartFactory.createPieChart (rb.getString ("stats.groupIn.title"), scd.getGroupInDataset (), true, true, false);
		// The date charts are vertical bar charts over category datasets; updateStatCharts reaches
		// them through getCategoryPlot, not through a PiePlot cast.
		chrDateOut = ChartFactory.createBarChart (rb.getString ("stats.dateOut.title"), rb.getString ("stats.dateOut.axisX"), rb.getString ("stats.dateOut.axisY"), scd.getDateOutDataset (), PlotOrientation.VERTICAL, true, true, false);
		chrDateIn = ChartFactory.createBarChart (rb.getString ("stats.dateIn.title"), rb.getString ("stats.dateIn.axisX"), rb.getString ("stats.dateIn.axisY"), scd.getDateInDataset (), PlotOrientation.VERTICAL, true, true, false);
		// The four per-group maps are created only here; later refreshes clear and refill the same
		// map objects.
		chrSingleGroupPersonOut = new HashMap <String, JFreeChart> ();
		chrSingleGroupPersonIn = new HashMap <String, JFreeChart> ();
		chrSingleGroupTypeOut = new HashMap <String, JFreeChart> ();
		chrSingleGroupTypeIn = new HashMap <String, JFreeChart> ();
		// One pie chart per key of the dataset map; an empty map gives no charts, and the tree
		// then leaves out that branch.
		for (Iterator<String> it = scd.getSingleGroupPersonOutDatasets ().keySet ().iterator (); it.hasNext (); )
		{
			String chartKey = it.next ();
			// The key is both the chart title and the name of the tree leaf that selects it.
			chrSingleGroupPersonOut.put (chartKey, ChartFactory.createPieChart (chartKey, scd.getSingleGroupPersonOutDatasets ().get (chartKey), true, true, false));
		}
		for (Iterator<String> it = scd.getSingleGroupPersonInDatasets ().keySet ().iterator (); it.hasNext (); )
		{
			String chartKey = it.next ();
			// Same as the loop above, with the dataset held in a local first.
			DefaultPieDataset chartDataset = scd.getSingleGroupPersonInDatasets ().get (chartKey);
			chrSingleGroupPersonIn.put (chartKey, ChartFactory.createPieChart (chartKey, chartDataset, true, true, false));
		}
		for (Iterator<String> it = scd.getSingleGroupTypeOutDatasets ().keySet().iterator (); it.hasNext (); )
		{
			String chartKey = it.next ();
			DefaultPieDataset chartDataset = scd.getSingleGroupTypeOutDatasets ().get (chartKey);
			chrSingleGroupTypeOut.put (chartKey, ChartFactory.createPieChart (chartKey, chartDataset, true, true, false));
		}
		for (Iterator<String> it = scd.getSingleGroupTypeInDatasets ().keySet ().iterator (); it.hasNext (); )
		{
			String chartKey = it.next ();
			DefaultPieDataset chartDataset = scd.getSingleGroupTypeInDatasets ().get (chartKey);
			chrSingleGroupTypeIn.put (chartKey, ChartFactory.createPieChart (chartKey, chartDataset, true, true, false));
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// ПОСТРОЕНИЕ МОДЕЛИ ДЕРЕВА ДЛЯ ВКЛАДКИ СТАТИСТИКИ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected DefaultTreeModel createStatTreeModel ()
	{
		// Each leaf label uses the same resource key as the title of its chart, so the tree text
		// and the chart heading match.
		nodePersonOut = new DefaultMutableTreeNode (rb.getString ("stats.personOut.title"));
		nodePersonIn = new DefaultMutableTreeNode (rb.getString ("stats.personIn.title"));
		nodeTypeOut = new DefaultMutableTreeNode (rb.getString ("stats.typeOut.title"));
		nodeTypeIn = new DefaultMutableTreeNode (rb.getString ("stats.typeIn.title"));
		nodeGroupOut = new DefaultMutableTreeNode (rb.getString ("stats.groupOut.title"));
		nodeGroupIn = new DefaultMutableTreeNode (rb.getString ("stats.groupIn.title"));
		nodeSingleGroupsPersonOut = new DefaultMutableTreeNode (rb.getString ("stats.singleGroupsPersonOut.title"));
		nodeSingleGroupsPersonIn = new DefaultMutableTreeNode (rb.getString ("stats.singleGroupsPersonIn.title"));
		nodeSingleGroupsTypeOut = new DefaultMutableTreeNode (rb.getString ("stats.singleGroupsTypeOut.title"));
		nodeSingleGroupsTypeIn = new DefaultMutableTreeNode (rb.getString ("stats.singleGroupsTypeIn.title"));
		nodeDateOut = new DefaultMutableTreeNode (rb.getString ("stats.dateOut.title"));
		nodeDateIn = new DefaultMutableTreeNode (rb.getString ("stats.dateIn.title"));
		nodePerson = new DefaultMutableTreeNode (rb.getString ("stats.treeNode.person"));
		nodeType = new DefaultMutableTreeNode (rb.getString ("stats.treeNode.type"));
		nodeGroup = new DefaultMutableTreeNode (rb.getString ("stats.treeNode.group"));
		nodeDate = new DefaultMutableTreeNode (rb.getString ("stats.treeNode.time"));
		// The root is kept only through the returned model; none of the fields holds it.
		DefaultMutableTreeNode nodeRoot = new DefaultMutableTreeNode (rb.getString ("stats.treeNode.main"));
		nodesGroupsPersonOut = new ArrayList <DefaultMutableTreeNode> ();
		nodesGroupsPersonIn = new ArrayList <DefaultMutableTreeNode> ();
		nodesGroupsTypeOut = new ArrayList <DefaultMutableTreeNode> ();
		nodesGroupsTypeIn = new ArrayList <DefaultMutableTreeNode> ();
		// One leaf per chart key, in the map's iteration order; these are HashMaps, so that order
		// is unspecified and may differ from the database order.
		for (Iterator<String> it = chrSingleGroupPersonOut.keySet ().iterator (); it.hasNext (); )
		{
			nodesGroupsPersonOut.add (new DefaultMutableTreeNode (it.next ()));
			// get(size() - 1) is the node just added, so the list and the branch hold the same
			// node objects.
			nodeSingleGroupsPersonOut.add (nodesGroupsPersonOut.get (nodesGroupsPersonOut.size () - 1));
		}
		for (Iterator<String> it = chrSingleGroupPersonIn.keySet ().iterator ();it.hasNext ();)
		{
			nodesGroupsPersonIn.add (new DefaultMutableTreeNode (it.next ()));
			nodeSingleGroupsPersonIn.add (nodesGroupsPersonIn.get (nodesGroupsPersonIn.size () - 1));
		}
		for (Iterator<String> it = chrSingleGroupTypeOut.keySet ().iterator ();it.hasNext ();)
		{
			nodesGroupsTypeOut.add (new DefaultMutableTreeNode (it.next ()));
			nodeSingleGroupsTypeOut.add (nodesGroupsTypeOut.get (nodesGroupsTypeOut.size () - 1));
		}
		for (Iterator<String> it = chrSingleGroupTypeIn.keySet ().iterator ();it.hasNext ();)
		{
			nodesGroupsTypeIn.add(new DefaultMutableTreeNode (it.next ()));
			nodeSingleGroupsTypeIn.add(nodesGroupsTypeIn.get (nodesGroupsTypeIn.size () - 1));
		}
		// Создаём дерево из узлов
		nodePerson.add (nodePersonOut);
		nodePerson.add (nodePersonIn);
		nodeType.add (nodeTypeOut);
		nodeType.add (nodeTypeIn);
		nodeGroup.add (nodeGroupOut);
		nodeGroup.add (nodeGroupIn);
		nodeDate.add (nodeDateOut);
		nodeDate.add (nodeDateIn);
		nodeRoot.add (nodePerson);
		nodeRoot.add (nodeType);
		nodeRoot.add (nodeGroup);
		nodeRoot.add (nodeDate);
		// A per-group branch is attached only when it has leaves, so an empty branch never appears
		// as a selectable leaf. Example: two keys in the personOut map give a branch with two
		// leaves, placed after nodeGroupOut and nodeGroupIn.
		if (nodeSingleGroupsPersonOut.getChildCount () > 0) nodeGroup.add (nodeSingleGroupsPersonOut);
		if (nodeSingleGroupsPersonIn.getChildCount () > 0) nodeGroup.add (nodeSingleGroupsPersonIn);
		if (nodeSingleGroupsTypeOut.getChildCount () > 0) nodeGroup.add (nodeSingleGroupsTypeOut);
		if (nodeSingleGroupsTypeIn.getChildCount () > 0) nodeGroup.add (nodeSingleGroupsTypeIn);
		// Возвращаем модель
		return new DefaultTreeModel (nodeRoot);
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// ВЫПОЛНЕНИЕ РАЗНЫХ ЗАВИСИМЫХ ДЕЙСТВИЙ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	protected void createAndShowSingleOpReport () throws Exception, CommonArcException
	{
		// Проверка наличия данных
		if (grdSingleOp.getTable ().getRowCount () <= 0)
		{
			// An empty grid raises a resource-keyed exception, which actionPerformed shows as a
			// warning box.
			throw new CommonArcException ("error.report.noData", GlobalConstant.RESOURCE_BUNDLE_NAME);
		}
		// The preview prints the grid itself, with an empty string as its second argument.
		PrintPreview preview = new PrintPreview (grdSingleOp, "");
		// The preview's three buttons take their captions from this program's resource bundle.
		preview.setLocalizedLabels (rb, "app.button.close", "app.button.ok", "app.button.print");
		preview.setVisible (true);
	}

	protected void export () throws Exception, CommonArcException
	{
		// Exports the rows currently loaded in the single-operations grid, so the chosen date
		// range also limits the export.
		Exporter.showExportDialog (this, grdSingleOp);
	}

	protected void showInfo (Integer sel) throws Exception, CommonArcException
	{
		// A null id means no row could be read as selected; it is rejected with the same key that
		// btnNewEditClick and btnDelClick use.
		if (sel == null)
		{
			throw new CommonArcException ("error.edit.badRowIndex", GlobalConstant.RESOURCE_BUNDLE_NAME);
		}
		// The detail act gets the row id together with the grid's current date range.
		new SingleOpDetailViewDialog (this).initAndShow (new SingleOpDetailViewAct ().execute (pool, sel, datSingleOpFrom, datSingleOpTo));
	}

	/**
	 * Rereads one grid by id: 0 single operations, 1 permanent operations, 2 payment types, 3
	 * places, 4 payment groups. Any other id does nothing. The renderer is set again after
	 * setData, as in createGrids, and the single-operations report title follows its date range.
	 */
	protected void updateGrid (int grdId) throws Exception
	{
		// The user id is read on each call, so after a user change the same method loads that
		// user's rows.
		int usr = mainInfo.getAppActiveUser ();
		switch (grdId)
		{
			case GlobalConstant.AUDIT_SINGLE_OP_ID: grdSingleOp.setData (new SingleOpListAct ().execute (pool, usr, datSingleOpFrom, datSingleOpTo));
			        grdSingleOp.setMetalLookCellRenderer ();
			        // The title is rebuilt because the date range may have changed since the last
			        // load.
			        grdSingleOp.setTableTitle (Parameters.addParams (rb.getString ("report.singleOp.title"), new String [] {fmt.format (datSingleOpFrom), fmt.format (datSingleOpTo)})); break;
			// Undated lists pass null for both range arguments, as in createGrids.
			case GlobalConstant.AUDIT_PERM_OP_ID: grdPermOp.setData (new PermOpListAct ().execute (pool, usr, null, null));
			        grdPermOp.setMetalLookCellRenderer (); break;
			case GlobalConstant.AUDIT_PAY_TYPE_ID: grdPayType.setData (new PayTypeListAct().execute(pool, usr, null, null));
			        grdPayType.setMetalLookCellRenderer(); break;
			case GlobalConstant.AUDIT_PERSON_ID: grdPerson.setData(new PersonListAct().execute(pool, usr, null, null));
			        grdPerson.setMetalLookCellRenderer(); break;
			case GlobalConstant.AUDIT_PAY_GROUP_ID: grdPayGroup.setData(new PayGroupListAct().execute(pool, usr, null, null));
			        grdPayGroup.setMetalLookCellRenderer(); break;
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// ОБНОВЛЕНИЕ ИНФОРМАЦИИ В ЭЛЕМЕНТАХ ИНТЕРФЕЙСА, СВЯЗАННЫХ СО СТАТИСТИКОЙ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void updateStatCharts () throws Exception
	{
		// Обновление таблицы с данными для диаграмм
		StatsChartData scd = new StatsListAct ().execute (pool, mainInfo.getAppActiveUser (), datStatsFrom, datStatsTo);
		// Обновление данных в диаграммах
		((PiePlot)chrPersonOut.getPlot ()).setDataset (scd.getPersonOutDataset ());
		((PiePlot)chrPersonIn.getPlot ()).setDataset (scd.getPersonInDataset ());
		((PiePlot)chrTypeOut.getPlot ()).setDataset (scd.getTypeOutDataset ());
		((PiePlot)chrTypeIn.getPlot ()).setDataset (scd.getTypeInDataset ());
		((PiePlot)chrGroupOut.getPlot ()).setDataset (scd.getGroupOutDataset ());
		((PiePlot)chrGroupIn.getPlot ()).setDataset (scd.getGroupInDataset ());
		// As with the pie charts, only the dataset is replaced, so the chart objects that
		// statPanel may be showing stay the same and redraw with the new data.
		chrDateOut.getCategoryPlot ().setDataset (scd.getDateOutDataset ());
		chrDateIn.getCategoryPlot ().setDataset (scd.getDateInDataset ());
		// The per-group charts are rebuilt as new objects; valueChanged takes the new object from
		// the map the next time a leaf is selected.
		chrSingleGroupPersonOut.clear ();
		chrSingleGroupPersonIn.clear ();
		chrSingleGroupTypeOut.clear ();
		chrSingleGroupTypeIn.clear ();
		// Same building loops as in createStatCharts, now over the fresh StatsChartData.
		for (Iterator<String> it = scd.getSingleGroupPersonOutDatasets ().keySet ().iterator (); it.hasNext (); )
		{
			String chartKey = it.next ();
			chrSingleGroupPersonOut.put (chartKey, ChartFactory.createPieChart (chartKey, scd.getSingleGroupPersonOutDatasets ().get (chartKey), true, true, false));
		}
		for (Iterator<String> it = scd.getSingleGroupPersonInDatasets ().keySet ().iterator ();it.hasNext ();)
		{
			String chartKey = it.next ();
			DefaultPieDataset chartDataset = scd.getSingleGroupPersonInDatasets ().get (chartKey);
			chrSingleGroupPersonIn.put (chartKey, ChartFactory.createPieChart (chartKey, chartDataset, true, true, false));
		}
		for (Iterator<String> it = scd.getSingleGroupTypeOutDatasets ().keySet ().iterator ();it.hasNext ();)
		{
			String chartKey = it.next ();
			DefaultPieDataset chartDataset = scd.getSingleGroupTypeOutDatasets ().get (chartKey);
			chrSingleGroupTypeOut.put (chartKey, ChartFactory.createPieChart (chartKey, chartDataset, true, true, false));
		}
		for (Iterator<String> it = scd.getSingleGroupTypeInDatasets ().keySet ().iterator ();it.hasNext ();)
		{
			String chartKey = it.next ();
			DefaultPieDataset chartDataset = scd.getSingleGroupTypeInDatasets ().get (chartKey);
			chrSingleGroupTypeIn.put (chartKey, ChartFactory.createPieChart (chartKey, chartDataset, true, true, false));
		}
	}
	
	protected void updateStatTreeModel ()
	{
		// All children of nodeGroup are removed and nodeGroupOut/nodeGroupIn are added back first,
		// so they keep their places ahead of the per-group branches.
		nodeGroup.removeAllChildren ();
		nodeSingleGroupsPersonOut.removeAllChildren ();
		nodeSingleGroupsPersonIn.removeAllChildren ();
		nodeSingleGroupsTypeOut.removeAllChildren ();
		nodeSingleGroupsTypeIn.removeAllChildren ();
		// The lists are cleared together with the branches so they keep holding the same nodes as
		// the tree.
		nodesGroupsPersonOut.clear ();
		nodesGroupsPersonIn.clear ();
		nodesGroupsTypeOut.clear ();
		nodesGroupsTypeIn.clear ();
		// Leaves come from the maps just refilled by updateStatCharts, so that method must run
		// first or the tree shows the old groups.
		for (Iterator<String> it = chrSingleGroupPersonOut.keySet ().iterator ();it.hasNext ();)
		{
			nodesGroupsPersonOut.add (new DefaultMutableTreeNode(it.next()));
			nodeSingleGroupsPersonOut.add (nodesGroupsPersonOut.get (nodesGroupsPersonOut.size () - 1));
		}
		for (Iterator<String> it = chrSingleGroupPersonIn.keySet ().iterator ();it.hasNext ();)
		{
			nodesGroupsPersonIn.add (new DefaultMutableTreeNode (it.next ()));
			nodeSingleGroupsPersonIn.add (nodesGroupsPersonIn.get (nodesGroupsPersonIn.size () - 1));
		}
		for (Iterator<String> it = chrSingleGroupTypeOut.keySet ().iterator ();it.hasNext ();)
		{
			nodesGroupsTypeOut.add (new DefaultMutableTreeNode (it.next ()));
			nodeSingleGroupsTypeOut.add (nodesGroupsTypeOut.get (nodesGroupsTypeOut.size () - 1));
		}
		for (Iterator<String> it = chrSingleGroupTypeIn.keySet ().iterator ();it.hasNext ();)
		{
			nodesGroupsTypeIn.add (new DefaultMutableTreeNode (it.next ()));
			nodeSingleGroupsTypeIn.add (nodesGroupsTypeIn.get (nodesGroupsTypeIn.size () - 1));
		}
		nodeGroup.add (nodeGroupOut);
		nodeGroup.add (nodeGroupIn);
		// Same rule as at creation: an empty branch is left out.
		if (nodeSingleGroupsPersonOut.getChildCount () > 0) nodeGroup.add (nodeSingleGroupsPersonOut);
		if (nodeSingleGroupsPersonIn.getChildCount () > 0) nodeGroup.add (nodeSingleGroupsPersonIn);
		if (nodeSingleGroupsTypeOut.getChildCount ( ) > 0) nodeGroup.add (nodeSingleGroupsTypeOut);
		if (nodeSingleGroupsTypeIn.getChildCount ( ) > 0) nodeGroup.add (nodeSingleGroupsTypeIn);
		// reload tells the tree that the structure has changed, so the rebuilt branches are drawn.
		treeModel.reload ();
		treeStat.setModel (treeModel);
	}
	
	protected void updateAll () throws Exception
	{
		// Rereads all five grids, then the charts before the tree (the tree reads the chart maps),
		// and last pushes the current login to every title.
		updateGrid (GlobalConstant.AUDIT_SINGLE_OP_ID);
		updateGrid (GlobalConstant.AUDIT_PERM_OP_ID);
		updateGrid (GlobalConstant.AUDIT_PAY_TYPE_ID);
		updateGrid (GlobalConstant.AUDIT_PAY_GROUP_ID);
		updateGrid (GlobalConstant.AUDIT_PERSON_ID);
		updateStatCharts ();
		updateStatTreeModel ();
		// Titles are updated last, after every query has succeeded; an exception above leaves the
		// old login shown.
		soTitle.setActiveUsrName (activeUserName);
		poTitle.setActiveUsrName (activeUserName);
		ptTitle.setActiveUsrName (activeUserName);
		pgTitle.setActiveUsrName (activeUserName);
		peTitle.setActiveUsrName (activeUserName);
		stTitle.setActiveUsrName (activeUserName);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// ОЧИСТКА РЕСУРСОВ И ЗАВЕРШЕНИЕ ПРОГРАММЫ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public void cleanUpAndExit () throws Exception
	{
		// Записываем размер окна
		mainInfo.setAppSizeX (getWidth ());
		// The live size is stored before saveToFile, so init reads it back as the starting size on
		// the next run.
		mainInfo.setAppSizeY (getHeight ());
		// The settings file is written before the pool is closed, so the theme path, the active
		// user and the database settings all persist.
		mainInfo.saveToFile (GlobalConstant.CONFIG_FILE_NAME, true);
		// Закрываем НАДЕЖНЕ пул соединений
		CommonUtils.closeDbProperly (pool, mainInfo.getDbType ());
		// Выходим из программы
		System.exit (0);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// ОБРАБОТЧИКИ НАЖАТИЯ НА РАЗЛИЧНЫЕ КНОПКИ
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	private void btnNewEditClick (int grdId, Integer sel) throws Exception, CommonArcException
	{
		// New-record buttons pass -1, so a null here comes only from an Edit click when the grid
		// gives no selected row id.
		if (sel == null)
		{
			throw new CommonArcException ("error.edit.badRowIndex", GlobalConstant.RESOURCE_BUNDLE_NAME);
		}
		// The dialog gets the type id, the active user, the row id (-1 for a new record) and this
		// frame as owner; only when it returns true are permanent operations turned into single
		// operations and the grid reread.
		if (dialogManager.showDialog (grdId, mainInfo.getAppActiveUser (), sel, this))
		{
			// Проверяем, нет ли новых постоянных операций для закладки "Операции"
			CommonUtils.createSingleOpsFromPermOps (pool);
			// updateGrid rereads only the grid that was edited; the lines below refresh the tabs
			// that depend on it.
			updateGrid (grdId);
			// A saved permanent operation may have made new single operations
			if (grdId == GlobalConstant.AUDIT_PERM_OP_ID) updateGrid (GlobalConstant.AUDIT_SINGLE_OP_ID);
		}
		// Обновление для вкладки статистики
		updateStatCharts ();
		// The statistics are refreshed even when the dialog returned false; the tree comes after
		// the charts because its leaves come from the chart maps.
		updateStatTreeModel ();
		// Обновление вкладок
		if (grdId == GlobalConstant.AUDIT_SINGLE_OP_ID || grdId == GlobalConstant.AUDIT_PERM_OP_ID) {
			// Editing operations rereads the three reference grids, and editing a reference record
			// rereads both operation grids. Example: saving a payment type rereads the single and
			// the permanent operations.
			updateGrid (GlobalConstant.AUDIT_PAY_TYPE_ID);
			updateGrid (GlobalConstant.AUDIT_PAY_GROUP_ID);
			updateGrid (GlobalConstant.AUDIT_PERSON_ID);
		} else if (grdId == GlobalConstant.AUDIT_PAY_TYPE_ID || grdId == GlobalConstant.AUDIT_PAY_GROUP_ID || grdId == GlobalConstant.AUDIT_PERSON_ID) {
			updateGrid (GlobalConstant.AUDIT_SINGLE_OP_ID);
			updateGrid (GlobalConstant.AUDIT_PERM_OP_ID);
		}
	}

	private void btnDelClick (int grdId) throws Throwable
	{
		// The delete method is picked by reflection so that one confirm, connection and refresh
		// path serves all five tables.
		Method delMethod = null;
		// Integer.TYPE is primitive int, so each model's delete method must be static and declared
		// as (Connection, int), or getMethod throws NoSuchMethodException.
		Class []delPTypes = {Connection.class, Integer.TYPE};
		Integer rowId = null;
		// An id that matches no case leaves both values null and ends in the badRowIndex exception
		// below.
		switch (grdId)
		{
			case GlobalConstant.AUDIT_SINGLE_OP_ID: delMethod = SingleOpMdl.class.getMethod ("deleteSingleOp", delPTypes);
			        rowId = (Integer) grdSingleOp.getSelectedRowId (); break;
			case GlobalConstant.AUDIT_PERM_OP_ID: delMethod = PermOpMdl.class.getMethod ("deletePermOp", delPTypes);
			        rowId = (Integer) grdPermOp.getSelectedRowId (); break;
			case GlobalConstant.AUDIT_PAY_TYPE_ID: delMethod = PayTypeMdl.class.getMethod ("deletePayType", delPTypes);
			        rowId = (Integer) grdPayType.getSelectedRowId (); break;
			case GlobalConstant.AUDIT_PERSON_ID: delMethod = PersonMdl.class.getMethod ("deletePerson", delPTypes);
			        rowId = (Integer) grdPerson.getSelectedRowId (); break;
			case GlobalConstant.AUDIT_PAY_GROUP_ID: delMethod = PayGroupMdl.class.getMethod ("deletePayGroup", delPTypes);
			        rowId = (Integer) grdPayGroup.getSelectedRowId (); break;
		}
		// Both checks are needed: delMethod is null for an unknown id, and rowId is null when no
		// row is selected.
		if (delMethod != null && rowId != null)
		{
			// Any answer other than 0 goes on with the delete.
			if (new MessageBox (this).showQuestionBox (rb, "question.delete.title", "question.delete.record", "app.button.ok", "app.button.cancel") != 0)
			{
				Connection conn = pool.getConnection ();
				try
				{
					// The id is unboxed, then boxed again inside the Object array; invoke unboxes
					// it to match the int parameter.
					Object[] delP = {conn, rowId.intValue ()};
					try
					{
						// The null target works only because the delete methods are static.
						delMethod.invoke (null, delP);
					}
					catch ( InvocationTargetException e )
					{
						// Unwraps the reflection wrapper, so the warning box shows the model's own
						// exception; this is why the method declares Throwable.
						throw e.getTargetException ();
					}
				}
				finally
				{
					// Runs even when the delete threw: the connection goes back to the pool and
					// all data is reread, so the screen follows the database either way.
					conn.close ();
					updateAll (); // Перечитываются все данные
				}
			}
		}
		else
		{
			throw new CommonArcException ("error.edit.badRowIndex", GlobalConstant.RESOURCE_BUNDLE_NAME);
		}
	}

	private void btnSingleOpFromClick () throws Exception
	{
		// The date dialog is bounded by the user's first and last operation dates and starts at
		// the current value; its result becomes the new lower bound.
		DateEditDialog tmpDialog = new DateEditDialog (this);
		datSingleOpFrom = tmpDialog.initAndShow (CommonUtils.getFirstOpDate (pool, mainInfo.getAppActiveUser ()), CommonUtils.getLastOpDate (pool, mainInfo.getAppActiveUser ()), datSingleOpFrom);
		btnSingleOpFrom.setText (fmt.format (datSingleOpFrom));
		// Rereading the grid also rebuilds the report title with the new range.
		updateGrid (GlobalConstant.AUDIT_SINGLE_OP_ID);
	}

	private void btnSingleOpToClick () throws Exception
	{
		DateEditDialog tmpDialog = new DateEditDialog (this);
		// Same as the From handler, for the upper bound of the single-operations range.
		datSingleOpTo = tmpDialog.initAndShow (CommonUtils.getFirstOpDate (pool, mainInfo.getAppActiveUser ()), CommonUtils.getLastOpDate (pool, mainInfo.getAppActiveUser ()), datSingleOpTo);
		btnSingleOpTo.setText (fmt.format (datSingleOpTo));
		updateGrid (GlobalConstant.AUDIT_SINGLE_OP_ID);
	}

	private void btnStatsFromClick () throws Exception
	{
		DateEditDialog tmpDialog = new DateEditDialog (this);
		// Changes only the statistics range; the grids keep their own dates.
		datStatsFrom = tmpDialog.initAndShow (CommonUtils.getFirstOpDate (pool, mainInfo.getAppActiveUser ()), CommonUtils.getLastOpDate (pool, mainInfo.getAppActiveUser ()), datStatsFrom);
		btnStatsFrom.setText (fmt.format (datStatsFrom));
		// Charts first, then the tree, since the tree's leaves are read from the chart maps.
		updateStatCharts ();
		updateStatTreeModel ();
	}

	private void btnStatsToClick () throws Exception
	{
		DateEditDialog tmpDialog = new DateEditDialog (this);
		// Upper bound of the statistics range, handled like the From button.
		datStatsTo = tmpDialog.initAndShow (CommonUtils.getFirstOpDate (pool, mainInfo.getAppActiveUser ()), CommonUtils.getLastOpDate (pool, mainInfo.getAppActiveUser ()), datStatsTo);
		btnStatsTo.setText (fmt.format (datStatsTo));
		updateStatCharts ();
		updateStatTreeModel ();
	}

	protected void changeUser (boolean exitOnCancel) throws Exception
	{
		// Выбираем пользователя
		UserFrm userFrm = (UserFrm) new UserLoginAct ().execute (pool, mainInfo.getAppActiveUser ());
		// The login dialog returns a form whose id -1 means the user cancelled.
		userFrm = new UserLoginDialog (this).initAndShow (userFrm);
		// При нажатии на кнопку отмены - выходим из программы,
		// если задан exitOnCancel, иначе - выходим из функции,
		// не меняя текущего пользователя
		if (userFrm.getId ().intValue () == -1)
		{
			// exitOnCancel is true after a user delete or a database change, when the active user
			// is -1 and there is no user to fall back to, so cancel ends the program.
			if (exitOnCancel) cleanUpAndExit ();
			else return;
		}
		// Записываем изменение в глобальном счетчике
		mainInfo.setAppActiveUser (new UserLoginSaveAct ().execute (pool, userFrm));
		// Обновляем информацию
		activeUserName = userFrm.getLogin ();
		// The new user id and login are in place before the refresh, so every grid and title shows
		// the new user.
		updateAll ();
	}

	private void btnChangeLoginClick () throws Exception
	{
		// Выбираем пользователя
		UserFrm userFrm = (UserFrm) new UserEditAct ().execute (pool, mainInfo.getAppActiveUser ());
		// The edited form replaces the loaded one and is saved as returned; its login becomes the
		// name shown in the titles.
		userFrm = (UserFrm) new UserEditDialog (this).initAndShow (userFrm);
		// Сохраняем изменения
		new UserEditSaveAct ().execute (pool, userFrm);
		// Обновляем информацию
		activeUserName = userFrm.getLogin ();
		// updateAll is needed here only to push the possibly changed login to the title panels.
		updateAll ();
	}

	private void btnDeleteUserClick () throws Exception
	{
		// MainFrame.this is the same frame as this; it is used as the owner of the question box.
		if (new MessageBox (MainFrame.this).showQuestionBox (rb, "question.delete.title", "question.delete.user", "app.button.ok", "app.button.cancel") != 0)
		{
			// Удаляем пользователя из БД НАДЕЖНО
			Connection conn = pool.getConnection ();
			try
			{
				// Removes the currently active user through its own pooled connection.
				UserMdl.deleteUser (conn, mainInfo.getAppActiveUser());
			}
			finally
			{
				// Runs even when the delete threw: the connection is closed, the active user is
				// reset to -1, and changeUser(true) makes the user pick another user or ends the
				// program.
				conn.close ();
				// Выбираем другого пользователя
				mainInfo.setAppActiveUser (-1);
				changeUser (true);
			}
		}
	}

	/**
	 * Applies new database settings. The user edits a copy, so mainInfo stays unchanged until
	 * every step below has succeeded. If any step fails, the catch block reconnects with the old
	 * settings, after making the new settings' database anew from any data a failed rebuild read.
	 */
	private void btnChangeMainInfoClick () throws Exception, CommonArcException
	{
		// Получаем пользовательские данные
		MainInfo info = new MainInfo (mainInfo);
		// The flag is cleared on the copy first, so a true value afterwards can only come from the
		// dialog; false skips the whole change and keeps the running database.
		info.setInitialized (false);
		info = (MainInfo) new MainInfoDialog (this).initAndShow (info);
		// From here on the old pool is closed, so every path must leave a working pool in the
		// field: the success path via the new settings, the catch block via mainInfo.
		if (info.isInitialized ())
		{
			// Очищаем ресурсы
			CommonUtils.closeDbProperly (pool, mainInfo.getDbType ());
			// Подключаем БД по введенным настройкам
			DbIOBean dbData = null;
			try
			{
				// Stays null when the target database does not exist yet; it is only read in the
				// rebuild branch, which then never runs.
				String dbVersionOld = null;
				// 0 means neither the rebuild nor the incompatibility branch runs: a fresh or
				// same-version database only gets any missing tables.
				Integer dbVersionCheck = 0;
				// Если пока что БД не существует, создаем её заново
				// и информацию из старой переносить не нужно
				// (тип БД: 0 - HSQLDB, 1 - MySQL)
				if ((info.getDbType () == GlobalConstant.DB_TYPE_HSQLDB && CommonUtils.existsHSqlDbDatabase (info.getDbNameWithLocation ()))
					|| (info.getDbType () == GlobalConstant.DB_TYPE_MYSQL && CommonMdl.existsMySqlDatabase (info)))
				{
					// The pool is opened on an existing database so that its stored structure
					// version can be read.
					pool = CommonMdl.createConnectionPool (info);
					// Получаем информацию о текущей версии БД
					Connection conn = pool.getConnection ();
					try
					{
						// The connection is returned in the finally block even if the version
						// query fails.
						dbVersionOld = CommonMdl.getDbVersion (conn);
					}
					finally
					{
						conn.close ();
					}
					// Сравниваем версию структуры существующей БД с версией 1.1.0
					dbVersionCheck = CommonUtils.compareVersions (GlobalConstant.DB_VERSION, dbVersionOld);
				}
				else
				{
					// For a database that does not exist yet the pool is still opened from info;
					// createAllTablesIfNotExist further down builds the tables.
					pool = CommonMdl.createConnectionPool (info);
				}
					
				// Если у старой базы версия ниже, чем текущая, пересоздаём базу
				// The rebuild runs in a fixed order: read all data into dbData, drop the old
				// database, close the pool, delete the HSQLDB files, then create a new pool.
				// Reading must come first, because once the drop has run, dbData is the only copy
				// of the data.
				if (dbVersionCheck.intValue () == 1)
				{
					// Вопрос на запуск процедуры пересоздания
					if (new MessageBox (this).showQuestionBox (Utf8ResourceBundle.getBundle (GlobalConstant.RESOURCE_BUNDLE_NAME), "error.title.warning", "question.recreate.database", "app.button.ok", "app.button.cancel") != 1)
					{
						// Any answer but 1 aborts with a bare Exception; dbData is still null
						// then, so the catch block only restores the old settings.
						throw new Exception ();
					}
					// Читаем полный набор данных из старой базы
					Connection conn = pool.getConnection ();
					try
					{
						// The full data set is read into memory before the drop, since after the
						// drop this bean is the only copy.
						dbData = DbExporter.exportToBean (conn, dbVersionOld);
						// Удаляем старую базу
						if (info.getDbType () == GlobalConstant.DB_TYPE_HSQLDB)
						{
							// The drop runs on the same connection that read the data, before the
							// finally block closes it.
							CommonMdl.dropHSqlDbDatabase (conn);
						}
						else if (info.getDbType () == GlobalConstant.DB_TYPE_MYSQL)
						{
							CommonMdl.dropMySqlDatabase (conn, info.getDbName ());
						}
					}
					finally
					{
						conn.close ();
					}
					// The pool must be closed before the HSQLDB files are deleted, so nothing
					// holds them open.
					CommonUtils.closeDbProperly (pool, info.getDbType ());
					if (info.getDbType () == GlobalConstant.DB_TYPE_HSQLDB)
					{
						// For HSQLDB the database files are removed as well, so the new pool
						// starts from an empty database.
						CommonUtils.deleteHsqlDbDatabase (info.getDbNameWithLocation ());
					}
					// Создаём новую пустую базу
					pool = CommonMdl.createConnectionPool (info);
				}
				else if (dbVersionCheck.intValue () == -1)
				{
					// Обратной совместимости нет!
					new MessageBox (this).showInformBox (Utf8ResourceBundle.getBundle (GlobalConstant.RESOURCE_BUNDLE_NAME), "error.title.error", "error.incompatible.database", "app.button.ok");
					// The incompatibility box has already been shown; the bare Exception only
					// routes control into the catch block, which restores the old settings.
					throw new Exception ();
				}
					
				// Создание таблиц БД, если их нет
				CommonUtils.createAllTablesIfNotExist (pool, info.getDbType (), info.getDbNameWithLocation ());
				// Если база была пересоздана => есть новые пустые таблицы
				// (тут они создаются), а теперь заполняем их из
				// кэша считанных данных
				if (dbVersionCheck.intValue () == 1 && dbData != null)
				{
					// Runs only after a rebuild; the tables have just been created empty above.
					Connection conn = pool.getConnection ();
					try
					{
						DbImporter.importFromBean (conn, dbData);
					}
					finally
					{
						conn.close ();
					}
					// The data is back in the rebuilt database
					dbData = null;
				}
				// Создаем записи из постоянных операций
				CommonUtils.createSingleOpsFromPermOps (pool);
			}
			catch (Exception e)
			{
				// The failed pool is closed using the new settings' database type, and the pool is
				// rebuilt from the untouched mainInfo. The dialogs are given the restored pool so
				// that later edits do not use a closed one.
				CommonUtils.closeDbProperly (pool, info.getDbType ());
				// Пересоздание соединения к старой БД после возможного отката
				pool = CommonMdl.createConnectionPool (mainInfo);
				// Пересоздание диалогов с учетом старых настроек
				dialogManager.update (pool);
				// A rebuild that failed between reading the old data and importing it has left
				// dbData as the only copy: the new settings' database is made anew from it
				if (dbData != null)
				{
					// In the catch path the new-settings database may be half built, so its HSQLDB
					// files are removed before the data is written back.
					if (info.getDbType () == GlobalConstant.DB_TYPE_HSQLDB)
					{
						CommonUtils.deleteHsqlDbDatabase (info.getDbNameWithLocation ());
					}
					// A separate local pool keeps the pool field, now on the old settings, apart
					// from this restore.
					ConnectionPool infoPool = CommonMdl.createConnectionPool (info);
					// The tables must exist before the import, since the rebuild may have dropped
					// them.
					CommonUtils.createAllTablesIfNotExist (infoPool, info.getDbType (), info.getDbNameWithLocation ());
					// The import connection is closed in the finally block and the temporary pool
					// right after, so only the old-settings pool stays open.
					Connection conn = infoPool.getConnection ();
					try
					{
						DbImporter.importFromBean (conn, dbData);
					}
					finally
					{
						conn.close ();
					}
					// Closed with the new settings' database type, because this pool was opened
					// from info.
					CommonUtils.closeDbProperly (infoPool, info.getDbType ());
				}
				// Сбрасываем ошибку на старую базу
				throw new CommonArcException ("error.mainInfo.invalidInput", GlobalConstant.RESOURCE_BUNDLE_NAME);
			}
			// Присвоение выбранных параметров
			mainInfo = info;
			// User ids from the old database don't carry over, so the active user is reset and
			// changeUser(true) below must choose one from the new database.
			mainInfo.setAppActiveUser (-1);
			// Пересоздание диалогов с учетом новых настроек
			dialogManager.update (pool);
			// Выбор текущего пользователя из новой введенной базы
			changeUser (true);
		}
	}

	/**
	 * The chosen path, empty included, is kept in mainInfo and reaches the settings file only when
	 * cleanUpAndExit runs saveToFile.
	 */
	void btnChangeThemeClick () throws Exception
	{
		// The dialog is given the current theme path and returns the new choice.
		String path = (String) new ThemeChooserDialog (this).initAndShow (mainInfo.getAppThemePath ());
		// Если тему менять не нужно, будет пустая строка
		if ("".compareTo (path) != 0)
		{
			// Загружаем восстановленную тему
			SkinLookAndFeel.setSkin (SkinLookAndFeel.loadThemePack (path));
			// Загружаем L2FProd
			UIManager.setLookAndFeel (new SkinLookAndFeel ());
		}
		else
		{
			// Стандартная
			UIManager.setLookAndFeel (UIManager.getCrossPlatformLookAndFeelClassName ());
		}
		// Existing components keep their old UI delegates until this walk over the frame's
		// component tree installs those of the new look and feel.
		SwingUtilities.updateComponentTreeUI (this);
		// Обновляем цвет диаграммы
		statPanel.updateComponentsBackground (statPanel);
		
		
		// Запоминаем
		mainInfo.setAppThemePath (path);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// РЕАЛИЗАЦИЯ ИНТЕРФЕЙСА ActionListener
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public void actionPerformed  (ActionEvent event)
	{
		// Each handler below compares the source with a stored field; JButton and JMenuItem don't
		// override equals, so this is an identity test.
		Object sender = event.getSource ();
		// Throwable is caught so that every handler error, including btnDelClick's unwrapped
		// exceptions and the resource-keyed CommonArcExceptions, ends up in one warning box
		// instead of on the event thread.
		try
		{
			// The tests are plain ifs, not else-ifs; since each field is a distinct object, at
			// most one handler runs per event.
			if (sender.equals (btnSingleOpNew))
			{
				// -1 tells the dialog to create a record instead of loading one.
				btnNewEditClick (GlobalConstant.AUDIT_SINGLE_OP_ID, -1);
			}
			if (sender.equals (btnSingleOpEdit))
			{
				// The selected id is cast to Integer; btnNewEditClick rejects a null one.
				btnNewEditClick (GlobalConstant.AUDIT_SINGLE_OP_ID, (Integer) grdSingleOp.getSelectedRowId ());
			}
			if (sender.equals (btnSingleOpDel))
			{
				btnDelClick (GlobalConstant.AUDIT_SINGLE_OP_ID);
			}
			if (sender.equals (btnSingleOpFrom))
			{
				btnSingleOpFromClick ();
			}
			if (sender.equals (btnSingleOpTo))
			{
				btnSingleOpToClick ();
			}
			if (sender.equals (btnPermOpNew))
			{
				btnNewEditClick (GlobalConstant.AUDIT_PERM_OP_ID, -1);
			}
			if (sender.equals (btnPermOpEdit))
			{
				btnNewEditClick (GlobalConstant.AUDIT_PERM_OP_ID, (Integer) grdPermOp.getSelectedRowId ());
			}
			if (sender.equals (btnPermOpDel))
			{
				btnDelClick (GlobalConstant.AUDIT_PERM_OP_ID);
			}
			if (sender.equals (btnPayTypeNew))
			{
				btnNewEditClick (GlobalConstant.AUDIT_PAY_TYPE_ID, -1);
			}
			if (sender.equals (btnPayTypeEdit))
			{
				btnNewEditClick (GlobalConstant.AUDIT_PAY_TYPE_ID, (Integer) grdPayType.getSelectedRowId ());
			}
			if (sender.equals (btnPayTypeDel))
			{
				btnDelClick (GlobalConstant.AUDIT_PAY_TYPE_ID);
			}
			if (sender.equals (btnPayGroupNew))
			{
				btnNewEditClick (GlobalConstant.AUDIT_PAY_GROUP_ID, -1);
			}
			if (sender.equals (btnPayGroupEdit))
			{
				btnNewEditClick (GlobalConstant.AUDIT_PAY_GROUP_ID, (Integer) grdPayGroup.getSelectedRowId ());
			}
			if (sender.equals (btnPayGroupDel))
			{
				btnDelClick (GlobalConstant.AUDIT_PAY_GROUP_ID);
			}
			if (sender.equals (btnPersonNew))
			{
				btnNewEditClick (GlobalConstant.AUDIT_PERSON_ID, -1);
			}
			if (sender.equals (btnPersonEdit))
			{
				btnNewEditClick (GlobalConstant.AUDIT_PERSON_ID, (Integer) grdPerson.getSelectedRowId ());
			}
			if (sender.equals (btnPersonDel))
			{
				btnDelClick (GlobalConstant.AUDIT_PERSON_ID);
			}
			if (sender.equals (btnSingleOpDetail))
			{
				showInfo ((Integer) grdSingleOp.getSelectedRowId ());
			}
			if (sender.equals (btnStatsFrom))
			{
				btnStatsFromClick ();
			}
			if (sender.equals (btnStatsTo))
			{
				btnStatsToClick ();
			}
			// Exit goes through the same cleanup as closing the window, so the size and settings
			// are saved either way.
			if (sender.equals (miExit))
			{
				cleanUpAndExit ();
			}
			// false: cancelling a voluntary user change keeps the current user.
			if (sender.equals (miChangeUser))
			{
				changeUser (false);
			}
			if (sender.equals (miChangeLogin))
			{
				btnChangeLoginClick ();
			}
			if (sender.equals (miDeleteUser))
			{
				btnDeleteUserClick ();
			}
			if (sender.equals (miChangeMainInfo))
			{
				btnChangeMainInfoClick ();
			}
			if (sender.equals (miChangeTheme))
			{
				btnChangeThemeClick ();
			}
			if (sender.equals (miAbout))
			{
				// The about dialog needs no input, so null is passed.
				new AuthorsDialog (this).initAndShow (null);
			}
			if (sender.equals (btnSingleOpReport))
			{
				createAndShowSingleOpReport ();
			}
			if (sender.equals (btnSingleOpExport))
			{
				export ();
			}
		}
		catch (Throwable e)
		{
			// The error is shown with the frame's bundle and a warning title; the frame stays open
			// and its state is whatever the failed handler left.
			new MessageBox (this).showInformBox (rb, "error.title.warning", "app.button.ok", e);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// РЕАЛИЗАЦИЯ ИНТЕРФЕЙСА WindowListener
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public void windowClosing (WindowEvent event)
	{
		try
		{
			// On success cleanUpAndExit ends the JVM, so nothing after this call runs.
			cleanUpAndExit ();
		}
		catch (Exception e)
		{
			// On failure only a warning is shown; the frame is then disposed by DISPOSE_ON_CLOSE,
			// with no saved settings and no exit call.
			new MessageBox (this).showInformBox (rb, "error.title.warning", "app.button.ok", e);
		}
	}

	/**
	 * Empty bodies are kept only to satisfy WindowListener; only windowClosing does any work.
	 */
	public void windowClosed (WindowEvent event) {}
	public void windowOpened (WindowEvent event) {}
	public void windowIconified (WindowEvent event) {}
	public void windowDeiconified (WindowEvent event) {}
	public void windowActivated (WindowEvent event) {}
	public void windowDeactivated (WindowEvent event) {}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// РЕАЛИЗАЦИЯ ИНТЕРФЕЙСА MouseListener
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	public void mouseClicked (MouseEvent event)
	{
		Object sender = event.getSource ();
		try
		{
			// Просмотр содержимого операции по двойному щелчку
			if ( (event.getClickCount () == 2) && (sender.equals (grdSingleOp.getTable ())))
			{
				// A double click on the single-operations table opens the detail view for the row
				// the grid reports as selected; a null id raises the badRowIndex warning.
				showInfo ((Integer) grdSingleOp.getSelectedRowId ());
			}
		}
		catch (Throwable e)
		{
			new MessageBox (this).showInformBox (rb, "error.title.warning", "app.button.ok", e);
		}
	}

	/**
	 * Empty bodies satisfy MouseListener; only mouseClicked reacts.
	 */
	public void mouseExited (MouseEvent event) {}
	public void mousePressed (MouseEvent event) {}
	public void mouseReleased (MouseEvent event) {}
	public void mouseEntered (MouseEvent event) {}

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// РЕАЛИЗАЦИЯ ИНТЕРФЕЙСА TreeSelectionListener
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void valueChanged (TreeSelectionEvent event)
	{
		// The selection can be empty, for example after reload clears it, so the node may be null.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeStat.getLastSelectedPathComponent ();
		// Only leaves switch the chart; branch nodes such as nodePerson or a per-group branch are
		// ignored when selected.
		if (node != null && node.isLeaf ())
		{
			// DefaultMutableTreeNode does not override equals, so each test is an identity check
			// against the stored node fields.
			if (node.equals (nodePersonOut))
			{
				statPanel.setChart (chrPersonOut);
				return;
			}
			if (node.equals (nodePersonIn))
			{
				statPanel.setChart (chrPersonIn);
				return;				
			}
			if (node.equals (nodeTypeOut))
			{
				statPanel.setChart (chrTypeOut);
				return;
			}
			if (node.equals (nodeTypeIn))
			{
				statPanel.setChart (chrTypeIn);
				return;				
			}
			if (node.equals (nodeGroupOut))
			{
				statPanel.setChart (chrGroupOut);
				return;
			}
			if (node.equals (nodeGroupIn))
			{
				statPanel.setChart (chrGroupIn);
				return;				
			}
			// Per-group leaves are found by their parent; their user object is the map key they
			// were built from, so the String cast and the lookup match.
			if (node.getParent ().equals (nodeSingleGroupsPersonOut))
			{
				// The chart is read from the map at selection time, so it is the object made by
				// the latest updateStatCharts.
				statPanel.setChart (chrSingleGroupPersonOut.get ((String)node.getUserObject ()));
				return;
			}
			if (node.getParent ().equals (nodeSingleGroupsPersonIn))
			{
				statPanel.setChart (chrSingleGroupPersonIn.get ((String)node.getUserObject ()));
				return;
			}
			if (node.getParent ().equals (nodeSingleGroupsTypeOut))
			{
				statPanel.setChart (chrSingleGroupTypeOut.get ((String)node.getUserObject ()));
				return;
			}
			if (node.getParent ().equals (nodeSingleGroupsTypeIn))
			{
				statPanel.setChart (chrSingleGroupTypeIn.get ((String)node.getUserObject ()));
				return;
			}
			// The date leaves hang under nodeDate, so the parent tests above never match them and
			// the order of these checks does not change the result.
			if (node.equals (nodeDateOut))
			{
				statPanel.setChart (chrDateOut);
				return;
			}
			if (node.equals (nodeDateIn))
			{
				statPanel.setChart (chrDateIn);
				return;				
			}
		}
	}
	
}
