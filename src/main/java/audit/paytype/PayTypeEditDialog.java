/*
 * Swing dialog that shows a PayTypeFrm's name and comment for editing and writes the result back
 * into the same form when it closes. initDialog builds the content through createMainPanel, which
 * reads the inherited frm for the title and field text, so frm must be assigned before initDialog
 * runs. ActionManager handles both buttons. OK copies the fields into the form and turns id -1
 * into 0 so that a new entry is inserted. Cancel sets the id to -1 so the save step writes
 * nothing.
 */
package audit.paytype;

import brisafen.Utf8ResourceBundle;

import audit.common.BaseEditDialog;
import audit.common.CommonUtils;
import audit.common.DialogManager;
import audit.common.GlobalConstant;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Edit / add form for payment type.
 * 
 */
public class PayTypeEditDialog extends BaseEditDialog {
    private static final long serialVersionUID = -3947519954360432958L;

    protected final int DIALOG_SIZEX = 415;
    protected final int DIALOG_SIZEY = 170;

    /**
     * Size applied in initDialog; if it is still null there, it is filled from DIALOG_SIZEX and
     * DIALOG_SIZEY.
     */
    protected Dimension dim;
    
    /**
     * One listener serves both buttons; if none has been assigned before initDialog, a new one is
     * created there.
     */
    protected ActionManager actionManager;
    protected ResourceBundle rb;
    
    protected JTextField txfName;
    protected JTextArea txaComment;

    protected JButton btnOk;
    protected JButton btnCanc;

    /**
     * 
     * Constructs dialog for editing payType entry.
     * @param parentFrame parent frame
     * @param dialogManager dialog manager
     * 
     */
    public PayTypeEditDialog(JFrame parentFrame, DialogManager dialogManager) {
        super(parentFrame, dialogManager);
    }

    /**
     * 
     * Constructs dialog for editing payType entry.
     * @param parentFrame parent frame
     * 
     */
    public PayTypeEditDialog(JFrame parentFrame) {
        super(parentFrame);
    }

 
    /**
     * 
     * This method should be called after setting all required attributes.
     */
    @Override
    protected void initDialog() {
        if (dim == null) {
            dim = new Dimension(DIALOG_SIZEX, DIALOG_SIZEY);
        }
        if (this.actionManager == null){
            this.actionManager = new ActionManager();
        }
        this.setSize(dim);
        setLocationRelativeTo(null);
        setResizable(false);

        this.add(createMainPanel());
        
        // pack runs after the panel is added, so the final size follows the layout's preferred
        // sizes rather than only dim.
        this.pack();    
    }

    /**
     * The cell positions below need the button layout to supply at least three columns, because
     * the comment spans columns 3 to 5 and Cancel sits in column 5.
     */
    protected JPanel createMainPanel(){
        // create FormLayout panels
        FormLayout tmpLayout = new FormLayout(
                "180px, 25px, " + CommonUtils.createBtnWidthLayout(2),
                "pref, 2px, pref, 9px, pref, 28px, 16px, pref"
                );
        JPanel tmpPanel = new JPanel(tmpLayout);
        tmpPanel.setBorder(Borders.DIALOG_BORDER);
        CellConstraints cc = new CellConstraints();
        
        rb = Utf8ResourceBundle.getBundle(GlobalConstant.RESOURCE_BUNDLE_NAME);
        
        // components
        this.setTitle(((PayTypeFrm) frm).getId().intValue() == -1 ? 
                rb.getString("payType.form.titleNew") : rb.getString("payType.form.titleEdit"));
        
        JLabel lblName = new JLabel(rb.getString("payType.form.name"));
        JLabel lblComment = new JLabel(rb.getString("payType.form.comment"));
        
        this.btnOk = new JButton(rb.getString("app.button.ok"));
        this.btnCanc = new JButton(rb.getString("app.button.cancel"));

        txfName = new JTextField(((PayTypeFrm) frm).getName());
        
        txaComment = createCommentArea();
        
        btnOk.addActionListener(actionManager);
        btnCanc.addActionListener(actionManager);
        
        tmpPanel.add(lblName, cc.xy(1, 1));
        tmpPanel.add(txfName, cc.xy(1, 3));
        tmpPanel.add(lblComment, cc.xy(3, 1));
        // The comment spans columns 3-5 and rows 3-6, above both buttons, and the scroll pane
        // keeps long text inside that fixed cell.
        tmpPanel.add(new JScrollPane(txaComment), cc.xywh(3, 3, 3, 4));
        
        tmpPanel.add(btnOk, cc.xy(3, 8));
        tmpPanel.add(btnCanc, cc.xy(5, 8));

        return tmpPanel;
    }

    /**
     * Word wrapping keeps long comments within the area's width instead of scrolling sideways.
     */
    protected JTextArea createCommentArea(){
        JTextArea tmp = new JTextArea();
        tmp.setLineWrap(true);
        tmp.setWrapStyleWord(true);
        tmp.setText(((PayTypeFrm) frm).getComment());
        return tmp;
    }

    protected class ActionManager implements ActionListener {

        /**
         * Writes the edited text back into frm, where it remains after the dialog is disposed.
         */
        private void btnOkClick(){
            PayTypeFrm tmpFrm = (PayTypeFrm) frm;
            if (tmpFrm.getId().intValue() == -1) {
                tmpFrm.setId(0); // 0 is default new insert id
            }
            tmpFrm.setName(txfName.getText());
            tmpFrm.setComment(txaComment.getText());
            
            dispose();
        }
        
        private void btnCancClick(){
            PayTypeFrm tmpFrm = (PayTypeFrm) frm;
            tmpFrm.setId(-1); // -1 means operation canceled
            
            dispose();
        }

        /**
         * The two separate checks are equivalent to else-if, because one event source can match at
         * most one of the buttons.
         */
        public void actionPerformed(ActionEvent e) {
            Object sender = e.getSource();
            if (sender.equals(btnOk)){
                btnOkClick();
            }
            if (sender.equals(btnCanc)){
                btnCancClick();
            }
        }
    }

}
