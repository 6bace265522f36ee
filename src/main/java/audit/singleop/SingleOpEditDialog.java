/*
 * Edits one single-operation record held in the inherited frm field as a SingleOpFrm, so frm must
 * hold one before initDialog builds the form from its values and lists. The inner ActionManager
 * handles every button and the month and year boxes. OK writes the date, sums, comment and the
 * four selected ids back into frm and turns an id of -1 into 0. Cancel sets the id to -1, which
 * SingleOpEditSaveAct treats as "do not save", while 0 means create. The "+" buttons open a list
 * editor through DialogManager and, when it reports a change, reload frm and refill the four combo
 * boxes.
 */
package audit.singleop;

import brisafen.CommonArcException;
import brisafen.DateUtils;
import brisafen.Utf8ResourceBundle;
import brisafen.swing.DbComboBox;
import brisafen.swing.MessageBox;

import audit.common.BaseEditDialog;
import audit.common.CommonUtils;
import audit.common.DialogManager;
import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Диалог редактирования свойств фрейма одноразовой проводки.<br>
 * Диалог приспособлен для редактирования экземпляра класса {@link SingleOpFrm}.<br>
 * Локализованные строки берутся из ресурсного файла Resource.
 * @see audit.common.BaseEditDialog
 * @see brisafen.swing.DbComboBox
 * @see brisafen.DateUtils
 */
public class SingleOpEditDialog extends BaseEditDialog
{  
    private static final long serialVersionUID = 5319316820509346148L;
    // размеры диалогового окна
    protected final int DIALOG_SIZEX = 435;
    /**
     * Used by initDialog as the first size only; the pack() call that follows resizes the window
     * to the form layout's preferred size.
     */
    protected final int DIALOG_SIZEY = 325;  
    /**
     * initDialog creates this from DIALOG_SIZEX and DIALOG_SIZEY only when it is still null, so a
     * value assigned earlier is kept.
     */
    protected Dimension dim; // класс с размерами диалогового окна      
    protected DialogManager dialogManager;
    /**
     * One instance listens to every button and to the month and year boxes, and tells them apart
     * by event source.
     */
    protected ActionManager actionManager; // класс-менеджер событий кнопок диалога
    /**
     * Assigned in createMainPanel, so it stays null until the panel is built; the handlers'
     * message boxes and titles depend on it.
     */
    protected ResourceBundle rb; // ресурсы с локализованными строками      
    // виджеты диалогового окна
    protected JTextField txfSumIn;
    protected JTextField txfSumOut;
    protected JTextArea  txaComment;
    protected JComboBox  cmbDay;
    protected JComboBox  cmbMonth;
    protected JComboBox  cmbYear;
    /**
     * Each DbComboBox pairs display names with database ids; the selected id, not the name, is
     * what OK writes back into frm.
     */
    protected DbComboBox cmbPayer;
    protected DbComboBox cmbPayee;
    protected DbComboBox cmbType;
    protected DbComboBox cmbGroup;
    /**
     * Each "+" button opens the editor for the list beside it and then refreshes that list.
     */
    protected JButton btnAddPayer;
    protected JButton btnAddPayee;
    protected JButton btnAddType;
    protected JButton btnAddGroup;      
    protected JButton btnOk;
    protected JButton btnCanc;      
    
    /**
     * Создает инстанцию диалогового окна.
     * @param parentFrame родительское окно
     * @param manager менеджер диалогов, используемый для вызова вложенных диалогов
     */
    public SingleOpEditDialog( JFrame parentFrame,
                               DialogManager manager )
    {
        super( parentFrame );
        // Used only by showNestedDialog, both to open the list editors and to reload the record
        // afterwards.
        dialogManager = manager;
    }
    
    /**
     * Инициализирует диалоговое окно. Задает размер окна, а также включает окно
     * в раскладку. Делает окно не изменяющимся в размерах.
     */
    @Override
    protected void initDialog()
    {
        if( dim == null ){ dim = new Dimension( DIALOG_SIZEX, DIALOG_SIZEY ); }            
        // Must exist before createMainPanel runs, because that method registers it as the listener
        // on the widgets.
        if( actionManager == null ){ actionManager = new ActionManager(); }                            
        setSize( dim );
        setLocationRelativeTo( null );
        setResizable( false );
        // createMainPanel casts frm to SingleOpFrm and reads its values, so frm must already be
        // set when initDialog runs.
        add( createMainPanel() );
        pack();
    }
    
    /**
     * Создает панель для размещения виджетов диалогового окна.
     * @return панель с виджетами
     */
    protected JPanel createMainPanel()
    {
        // Odd columns and rows hold widgets; even ones are gaps. Columns 1–7 form the left block
        // (60+4+60+4+40+4+26 = 198px), column 8 separates it from the right block in columns 9–13.
        // For example, the year box spans columns 5–7 (40+4+26 = 70px), and a payer box spanning
        // 1–5 (168px) leaves column 7 (26px) for its "+" button.
        FormLayout tmpLayout = new FormLayout( "60px, 4px, 60px, 4px, 40px, 4px, 26px, 25px, 76px, 14px, 46px, 4px, 26px",
                                               "pref, 2px, pref, 9px, pref, 2px, pref, 9px, pref, 2px, pref, 9px, pref, 2px, pref, 9px, pref, 2px, pref, 16px, pref" );
        JPanel tmpPanel = new JPanel( tmpLayout );
        tmpPanel.setBorder( Borders.DIALOG_BORDER ); // вокруг панели по радиусу бордер
        CellConstraints cc = new CellConstraints();
        // создание ресурса текстов с интернационализованными сообщениями
        rb = Utf8ResourceBundle.getBundle( GlobalConstant.RESOURCE_BUNDLE_NAME );
        // создание виджетов диалогового окна
        setTitle( ((SingleOpFrm)frm).getId() == -1 ? rb.getString( "singleOp.form.titleNew" ) : rb.getString( "singleOp.form.titleEdit" ) );
        JLabel lblDate = new JLabel( rb.getString( "singleOp.form.date" ) );
        JLabel lblSumIn = new JLabel( rb.getString( "singleOp.form.sumIn" ) );
        JLabel lblSumOut = new JLabel( rb.getString( "singleOp.form.sumOut" ) );        
        JLabel lblPayer = new JLabel( rb.getString( "singleOp.form.payer" ) );
        JLabel lblPayee = new JLabel( rb.getString( "singleOp.form.payee" ) );
        JLabel lblType = new JLabel( rb.getString( "singleOp.form.type" ) );
        JLabel lblGroup = new JLabel( rb.getString( "singleOp.form.group" ) );
        JLabel lblComment = new JLabel( rb.getString( "singleOp.form.comment" ) );
        btnOk = new JButton( rb.getString( "app.button.ok" ) );
        btnCanc = new JButton( rb.getString( "app.button.cancel" ) );        
        btnAddPayer = new JButton( "+" );
        btnAddPayee = new JButton( "+" );
        btnAddType = new JButton( "+" );
        btnAddGroup = new JButton( "+" );        
        // getSumIn and getSumOut must return non-null objects here, or toString throws
        // NullPointerException while the form is built.
        txfSumIn = new JTextField( ((SingleOpFrm)frm).getSumIn().toString() );
        txfSumOut = new JTextField( ((SingleOpFrm)frm).getSumOut().toString() );
        cmbYear = DateUtils.createYearCBox( ((SingleOpFrm)frm).getDate() );
        cmbMonth = DateUtils.createMonthCBox( ((SingleOpFrm)frm).getDate() );
        // The day box is built after, and from, the month and year boxes so its entries can follow
        // the chosen month and year.
        cmbDay = DateUtils.createDayCBox( ((SingleOpFrm)frm).getDate(), cmbMonth, cmbYear );    
        cmbPayer = createPayerCBox();
        cmbPayee = createPayeeCBox();
        cmbType = createTypeCBox();
        cmbGroup = createGroupCBox();
        txaComment = createCommentArea();
        btnAddPayer.setToolTipText( rb.getString( "singleOp.form.addPayer" ) );
        btnAddPayee.setToolTipText( rb.getString( "singleOp.form.addPayee" ) );
        btnAddType.setToolTipText( rb.getString( "singleOp.form.addType" ) );
        btnAddGroup.setToolTipText( rb.getString( "singleOp.form.addGroup" ) );
        // назначение для виджетов обработчиков событий
        cmbMonth.addActionListener( actionManager );
        cmbYear.addActionListener( actionManager );        
        btnOk.addActionListener( actionManager );
        btnCanc.addActionListener( actionManager );
        btnAddPayer.addActionListener( actionManager );
        btnAddPayee.addActionListener( actionManager );
        btnAddType.addActionListener( actionManager );
        btnAddGroup.addActionListener( actionManager );
        // установка отступов по горизонтали в кнопках
        Insets noHMargin = btnAddPayer.getMargin();          
        noHMargin.left = 0;
        noHMargin.right = 0;
        btnAddPayer.setMargin( noHMargin );
        btnAddPayee.setMargin( noHMargin );
        btnAddType.setMargin( noHMargin );
        btnAddGroup.setMargin( noHMargin );        
        // размещение виджетов на панели
        tmpPanel.add( lblSumIn, cc.xyw( 1, 1, 7 ) );
        tmpPanel.add( txfSumIn, cc.xyw( 1, 3, 7 ) );
        tmpPanel.add( lblSumOut, cc.xyw( 1, 5, 7 ) );
        tmpPanel.add( txfSumOut, cc.xyw( 1, 7, 7 ) );
        tmpPanel.add( lblDate, cc.xyw( 1, 9, 7 ) );        
        tmpPanel.add( cmbDay, cc.xy( 1,11 ) );
        tmpPanel.add( cmbMonth, cc.xy( 3, 11 ) );
        tmpPanel.add( cmbYear, cc.xyw( 5, 11, 3 ) );           
        tmpPanel.add( lblPayer, cc.xyw( 1, 13, 7 ) );                      
        tmpPanel.add( cmbPayer, cc.xyw( 1, 15, 5 ) );
        tmpPanel.add( btnAddPayer, cc.xy( 7, 15 ) );        
        tmpPanel.add( lblType, cc.xyw( 1, 17, 7 ) );                      
        tmpPanel.add( cmbType, cc.xyw( 1, 19, 5 ) );
        tmpPanel.add( btnAddType, cc.xy( 7, 19 ) );        
        tmpPanel.add( lblComment, cc.xyw( 9, 1, 5 ) );
        // Columns 9–13 and rows 3–11 make the comment box span from the income field down to the
        // date boxes.
        tmpPanel.add( new JScrollPane( txaComment ), cc.xywh( 9, 3, 5, 9 ) );        
        tmpPanel.add( lblPayee, cc.xyw( 9, 13, 3 ) );
        tmpPanel.add( cmbPayee, cc.xyw( 9, 15, 3 ) );
        tmpPanel.add( btnAddPayee, cc.xy( 13, 15 ) );        
        tmpPanel.add( lblGroup, cc.xyw( 9, 17, 3 ) );
        tmpPanel.add( cmbGroup, cc.xyw( 9, 19, 3 ) );
        tmpPanel.add( btnAddGroup, cc.xy( 13, 19 ) );        
        tmpPanel.add( btnOk, cc.xy( 9, 21 ) );
        tmpPanel.add( btnCanc, cc.xyw( 11, 21, 3 ) );
        return tmpPanel;
    }             
    
    /**
     * Создает и формирует список плательщиков.
     * @return форматированный список плательщиков.
     */
    protected DbComboBox createPayerCBox()
    {
        // Payer and payee boxes are both built from the same person name and id lists; only the
        // preselected id differs.
        DbComboBox tmp = new DbComboBox( ((SingleOpFrm)frm).getPersonNameList(),
                                         ((SingleOpFrm)frm).getPersonIdList() );
        tmp.setSelectedId( ((SingleOpFrm)frm).getPayerId() );
        return tmp;
    }    
    
    /**
     * Создает и формирует список получателей.
     * @return форматированный список получателей.
     */
    protected DbComboBox createPayeeCBox()
    {
        DbComboBox tmp = new DbComboBox( ((SingleOpFrm)frm).getPersonNameList(),
                                         ((SingleOpFrm)frm).getPersonIdList() );
        tmp.setSelectedId( ((SingleOpFrm)frm).getPayeeId() );
        return tmp;
    }      
    
    /**
     * Создает и формирует список типов проводок.
     * @return форматированный список типов проводок.
     */
    protected DbComboBox createTypeCBox()
    {
        DbComboBox tmp = new DbComboBox( ((SingleOpFrm)frm).getTypeNameList(),
                                         ((SingleOpFrm)frm).getTypeIdList() );
        tmp.setSelectedId( ((SingleOpFrm)frm).getTypeId() );
        return tmp;
    }       
    
    /**
     * Создает и формирует список групп проводок.
     * @return форматированный список групп проводок.
     */
    protected DbComboBox createGroupCBox()
    {
        DbComboBox tmp = new DbComboBox( ((SingleOpFrm)frm).getGroupNameList(),
                                         ((SingleOpFrm)frm).getGroupIdList() );
        tmp.setSelectedId( ((SingleOpFrm)frm).getGroupId() );
        return tmp;
    }         
            
    /**
     * Создает и формирует большое многострочное текстовое поле для редактирования 
     * комментария к проводке.
     * @return форматированное текстовое поле.
     */
    protected JTextArea createCommentArea()
    {
        JTextArea tmp = new JTextArea();
        // Word wrapping keeps a long comment inside the fixed-width right column instead of
        // scrolling sideways.
        tmp.setLineWrap( true );
        tmp.setWrapStyleWord( true );
        tmp.setText( ((SingleOpFrm)frm).getComment() );
        return tmp;
    }          
    
    /**
     * Класс-менеджер событий кнопок диалогового окна.
     */
    protected class ActionManager implements ActionListener
    {
        // переключатели для вызова вложеного диалога на редактирование свойств списка
        private static final int NESTED_DIALOG_PAYER = 0;
        private static final int NESTED_DIALOG_PAYEE = 1;
        private static final int NESTED_DIALOG_TYPE = 2;
        private static final int NESTED_DIALOG_GROUP = 3;
        
        /**
         * При нажатии OK диалоговое окно сохраняет предоставленные пользователем
         * изменения свойств в экземпляре класса {@link SingleOpFrm} 
         * и закрывается.
         */
        private void btnOkClick()
        {
            // Year, month and day are joined with "-" for Date.valueOf. If the combo items do not
            // form a valid date string, it throws IllegalArgumentException, which the catch below
            // does not take; the catch-all in actionPerformed shows it instead.
            String strDate = cmbYear.getSelectedItem().toString() + "-";
            strDate += cmbMonth.getSelectedItem().toString() + "-";
            strDate += cmbDay.getSelectedItem().toString();
            SingleOpFrm tmpFrm = (SingleOpFrm)frm;
            // Setters run in order, so if one throws CommonArcException, the fields set before it
            // remain changed in frm, a warning is shown and the dialog stays open.
            try {
                tmpFrm.setDate( Date.valueOf( strDate ) );
                tmpFrm.setSumIn( CommonUtils.strToNonNegDouble( txfSumIn.getText() ) );
                tmpFrm.setSumOut( CommonUtils.strToNonNegDouble( txfSumOut.getText() ) );
                tmpFrm.setComment( txaComment.getText() );
                tmpFrm.setPayerId( (Integer)cmbPayer.getSelectedId() );
                tmpFrm.setPayeeId( (Integer)cmbPayee.getSelectedId() );
                tmpFrm.setTypeId( (Integer)cmbType.getSelectedId() );
                tmpFrm.setGroupId( (Integer)cmbGroup.getSelectedId() );
            }
            catch( CommonArcException e ){
                new MessageBox( parentFrame ).showInformBox( rb,
                                                             "error.title.warning",
                                                             "app.button.ok",
                                                             e );
                return;
            } 
            // A new record (-1) becomes 0 so SingleOpEditSaveAct creates it; an existing id such
            // as 17 is left as is and leads to an update.
            if(  tmpFrm.getId() == -1 ){ tmpFrm.setId( 0 ); } 
            dispose();
        }          
        
        /**
         * При нажатии Cancel фрейм помечается идентификатором -1 (без изменений),
         * а диалоговое окно закрывается.
         */
        private void btnCancClick()
        {
            SingleOpFrm tmpFrm = (SingleOpFrm)frm;
            // With -1, SingleOpEditSaveAct skips the database and its execute returns false. A new
            // record also entered with -1, so both cases end the same way.
            tmpFrm.setId( -1 );
            dispose();
        }
        
        /**
         * Показывает диалог редактирования выбранного списка (плательщики,
         * получатели, типы или группы проводок) и после его закрытия обновляет
         * содержимое выпадающих списков.
         * @param id идентефикатор списка
         * @throws Exception
         * @throws CommonArcException
         */
        private void showNestedDialog( int id ) throws Exception, CommonArcException
        {               
            // Stays 0 only for an id other than the four keys, and actionPerformed passes only
            // those four.
            int auditId = 0;            
            // конвертация идентификационных чисел схем с общим форматом меню
            switch( id ) {
                case NESTED_DIALOG_PAYER:
                    auditId = GlobalConstant.AUDIT_PERSON_ID;
                    break;
                case NESTED_DIALOG_PAYEE:
                    auditId = GlobalConstant.AUDIT_PERSON_ID;
                    break;                
                case NESTED_DIALOG_TYPE:
                    auditId = GlobalConstant.AUDIT_PAY_TYPE_ID;
                    break;    
                case NESTED_DIALOG_GROUP:
                    auditId = GlobalConstant.AUDIT_PAY_GROUP_ID;
                    break;
            }
            // Only when the list editor returns true is frm reloaded and are the boxes refilled;
            // otherwise the form is left as it was.
            if( dialogManager.showDialog( auditId,
                                          ((SingleOpFrm)frm).getOwnerId(),
                                          -1,
                                          parentFrame ) ) {
                // перезагрузка фрейма одноразовой проводки с обновленными списками
                frm = dialogManager.getDialogForm( GlobalConstant.AUDIT_SINGLE_OP_ID,
                                                   ((SingleOpFrm)frm).getOwnerId(),
                                                   ((SingleOpFrm)frm).getId() );
                // Indexes are read before setItems replaces the items, because refilling loses the
                // current selection. Restoring by index assumes each untouched item keeps its
                // position, e.g. a payee at index 2 is still at index 2 after the reload.
                int selPayer = cmbPayer.getSelectedIndex();
                int selPayee = cmbPayee.getSelectedIndex();
                int selType = cmbType.getSelectedIndex();
                int selGroup = cmbGroup.getSelectedIndex();
                // The reloaded frm comes from the database under the same id. The sums, date and
                // comment the user typed stay only in the text fields and date boxes, which are
                // not refilled, so OK still writes them.
                SingleOpFrm tmpFrm = (SingleOpFrm)frm;
                cmbPayer.setItems( tmpFrm.getPersonNameList(),
                                   tmpFrm.getPersonIdList() );                               
                cmbPayee.setItems( tmpFrm.getPersonNameList(),
                                   tmpFrm.getPersonIdList() );                               
                cmbType.setItems( tmpFrm.getTypeNameList(),
                                  tmpFrm.getTypeIdList() );  
                cmbGroup.setItems( tmpFrm.getGroupNameList(),
                                   tmpFrm.getGroupIdList() );                
                // The box whose list was edited selects the newest entry. The other three return
                // to their saved indexes.
                switch( id ) {
                    case NESTED_DIALOG_PAYER:
                        // Persons and types come in the order of their ids, so the item just added
                        // is the last in its list; the other boxes return to their old indexes.
                        cmbPayer.setSelectedIndex( tmpFrm.getPersonIdList().size() - 1 );
                        cmbPayee.setSelectedIndex( selPayee );
                        cmbType.setSelectedIndex( selType );
                        cmbGroup.setSelectedIndex( selGroup );
                        break;
                    case NESTED_DIALOG_PAYEE:
                        cmbPayer.setSelectedIndex( selPayer );                    
                        cmbPayee.setSelectedIndex( tmpFrm.getPersonIdList().size() - 1 );
                        cmbType.setSelectedIndex( selType );
                        cmbGroup.setSelectedIndex( selGroup );                        
                        break;                       
                    case NESTED_DIALOG_TYPE:
                        cmbPayer.setSelectedIndex( selPayer );
                        cmbPayee.setSelectedIndex( selPayee );                    
                        cmbType.setSelectedIndex( tmpFrm.getTypeIdList().size() - 1 );
                        cmbGroup.setSelectedIndex( selGroup );                        
                        break;
                    // If the reloaded group id list were empty, Collections.max would throw
                    // NoSuchElementException. That reaches the catch-all in actionPerformed after
                    // the four boxes have already been refilled.
                    case NESTED_DIALOG_GROUP:
                        cmbPayer.setSelectedIndex( selPayer );
                        cmbPayee.setSelectedIndex( selPayee );  
                        cmbType.setSelectedIndex( selType );
                        // groups come by name: the group just added has the highest id
                        cmbGroup.setSelectedId( Collections.max( (List<Integer>)tmpFrm.getGroupIdList() ) );
                        break;                          
                }
            } 
        }        
        
        /**
         * Определяет нажатую кнопку и проводит соответствующие операции по обработке 
         * событий кнопки.
         */
        @Override
        public void actionPerformed( ActionEvent e )
        {
            // Each source matches at most one of the checks below. Any Throwable from a handler,
            // runtime errors included, is caught and shown with rb, so rb must already be loaded.
            try {
                Object sender = e.getSource();
                if( sender.equals( btnOk ) ){ btnOkClick(); }
                if( sender.equals( btnCanc ) ){ btnCancClick(); }                    
                if( sender.equals( btnAddPayer ) ){ showNestedDialog( NESTED_DIALOG_PAYER ); }
                if( sender.equals( btnAddPayee ) ){ showNestedDialog( NESTED_DIALOG_PAYEE ); }                
                if( sender.equals( btnAddType ) ){ showNestedDialog( NESTED_DIALOG_TYPE ); }
                if( sender.equals( btnAddGroup ) ){ showNestedDialog( NESTED_DIALOG_GROUP ); }              
                // Rebuilds the day list from the newly chosen month and year, keeping the day box
                // consistent before OK builds the date string.
                if( sender.equals( cmbMonth ) || sender.equals( cmbYear ) ){
                    DateUtils.onMonthYearCBoxChange( cmbDay, 
                                                     cmbMonth,
                                                     cmbYear );
                }      
            }
            catch( Throwable ex ){
                // The dialog stays open after the message, so the user can correct the input and
                // press OK again.
                new MessageBox( parentFrame ).showInformBox( rb,
                                                             "error.title.warning",
                                                             "app.button.ok",
                                                             ex );
            }
        }
    }    
}
