/*
 * A Swing frame for editing one submittal, with menus, toolbar, popup, a side search panel and
 * content all built from an XML window configuration. The constructor builds the window and its
 * control factory; setValues must be called afterwards to load a submittal, which wraps it in a
 * TransactionSet, binds the controls to it and announces the editor with a broadcast event. Saving
 * pulls values from the controls, validates them, saves the transaction set and attachments,
 * commits and broadcasts. Every close request goes through closeWindow, which can ask to save, may
 * keep the window open, and releases the submittal lock before disposing.
 */
package ingen.oasis.submittals2.editor;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.images.Icon;
import ingen.oasis.submittals2.TransactionSet;
import ingen.oasis.submittals2.editor.bom.BOM;
import ingen.oasis.swing.WindowEvent;
import ingen.oasis.swing.bom.RowLayout;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.chs.specialization.event.Broadcaster;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class SubmittalEditor extends Frame implements IPanelListing,ActionListener,WasSelected, WindowListener {
    UserContext             context;
    CHSC_SUBMITTAL          submittal;
    /**
     * Created fresh on each setValues call and null before the first one, so getTransactionSet and
     * save need setValues to have run.
     */
    TransactionSet          ts;
    String                  strConfigurationFile;
    JMenuBar                mbar;
    JPopupMenu              popup;
    JToolBar                toolbar;
    Component               content;
    String                  strHelpURL;
    /**
     * Created lazily by getControls and shared by the constructor, setValues, save and
     * closeWindow; always reach it through getControls.
     */
    ControlFactory          cfP;    //panel controls
    JToggleButton tbSearch = new JToggleButton();
    JLabel lblPopupSide = new JLabel();
    JPanel pnlSearch = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton cmdHelp = new JButton();

    public UserContext getContext() { return context; }
    public CHSC_SUBMITTAL getSubmittal() { return submittal; }
    public TransactionSet getTransactionSet() { return ts; }

    public ControlFactory getControls(){
        // The first call builds the factory and registers this frame as its action listener, so
        // control actions arrive at actionPerformed.
        if(cfP==null){
            cfP=ControlFactoryFactory.getInstance().getNewControlFactory(this);
            cfP.addActionListener(this);
            cfP.setPreferencesPath("submittals.editor");
        }
        return cfP;
    }

    public void setValues(UserContext context,CHSC_SUBMITTAL submittal)throws java.sql.SQLException{
        // The submittal is set before the TransactionSet is built from it and before updateTitle
        // reads its project.
        this.submittal=submittal;
        ts=new TransactionSet(submittal);
        // Binding must come before setValues so the controls have the transaction set to read
        // from; the context passed here is used for binding and commit but is not stored.
        getControls().bind(context,ts);
        getControls().setValues();
        updateTitle();
        // 800x600 is only the default size; the stored window preferences read next replace it
        // when present.
        this.setSize(800,600);
        Preferences.get(getPreferencesBase() + ".window",this);
        context.commit();
        Broadcaster.broadcast(new WindowEvent(this,submittal,"edit"));
    }

    public void updateTitle(){
        // Refreshed again from actionPerformed whenever a "Project" command arrives, so the title
        // follows edits to the project.
        setTitle("Submittal for " + submittal.getProject());
    }

    protected boolean isDataValid(){
        // Validation is left entirely to the controls; save refuses to store anything when this
        // returns false.
        ControlFactory cf=getControls();
        boolean b=cf.isDataValid();
        return b;
    }

    //Construct the frame
    public SubmittalEditor(UserContext context)throws Exception{
        // The control factory is created during construction through getControls, so the BOM and
        // other controls exist before setValues binds data.
        super();
        this.context=context;
        this.strConfigurationFile="SubmittalEditor_Configuration.xml";

        //Setup focus traversal keys for tabs
        Set  setKeys = new HashSet();
            // Replacing the forward traversal set makes Enter move focus to the next field just
            // like Tab; only these two keys advance focus.
            setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
            setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,setKeys);

        setIconImage(Icon.getIcon(32,"o5a:SubmittalsApp").getImage());
        WindowConfiguration wc=new WindowConfiguration(context,getClass(),strConfigurationFile);

        wc.setLocalRegistry(getControls());

        // The row layout must be set before loading column preferences, because loadPreferences
        // applies any stored or default value to that layout.
        BOM table=getControls().getBOM();
        table.setRowLayout(getRowLayout());
        table.getData().loadPreferences(getPreferencesBase() + ".Table",wc.getColumnPreferences());

        strHelpURL=wc.getHelpURL();
        mbar=wc.newMenuBar(this,this);
        popup=wc.newPopup(this,this);
        toolbar=wc.newToolbar(this,this);
        // Two empty panels sit between the configured toolbar buttons and the search toggle, side
        // label and help button added at its end.
        toolbar.add(new JPanel());
        toolbar.add(new JPanel());
        toolbar.add(tbSearch);
        toolbar.add(lblPopupSide);
        toolbar.add(cmdHelp);

        // The configured taskbar lives in the side search panel whose visibility tbSearch
        // controls.
        pnlSearch.add(wc.newTaskbar(this,this),null);

        setJMenuBar(mbar);

        getContentPane().add(toolbar,BorderLayout.NORTH);

        content=wc.newContent(this,this);
        getContentPane().add(content,BorderLayout.CENTER);
        validate();

        // With closing disabled below, windowClosing is the only path by which the close box acts,
        // and it hands control to closeWindow.
        addWindowListener(this);

        // The window system never closes the frame itself, so closeWindow can keep it open when
        // the user cancels or a save fails.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        tbSearch.setPreferredSize(new Dimension(23, 23));
        tbSearch.setToolTipText("Show Search");
        tbSearch.setIcon(Icon.getIcon(24,"o5:action_bar"));
        tbSearch.setSelected(true);
        tbSearch.setMargin(new Insets(0, 0, 0, 0));
        tbSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tbSearch_actionPerformed(e);
            }
        });
        lblPopupSide.setIcon(Icon.getIcon(24,"action_bar_split"));
        lblPopupSide.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lblPopupSide_mouseClicked(e);
            }
        });
        flowLayout1.setVgap(0);
        pnlSearch.setLayout(flowLayout1);
        pnlSearch.setBackground(new Color(14609663));
        pnlSearch.setOpaque(true);
        pnlSearch.setBorder(BorderFactory.createEtchedBorder());
        this.add(pnlSearch,BorderLayout.EAST);
        cmdHelp.setPreferredSize(new Dimension(23, 23));
        cmdHelp.setToolTipText("Help!");
        cmdHelp.setIcon(norian.swing.images.Icon.getIcon(24, "o5:help"));
        cmdHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cmdHelp_actionPerformed(e);
            }
        });
        // Restores the saved toggle state, then runs the handler with a null event to apply it to
        // the panel; the handler ignores the event and writes the state back.
        Preferences.get(getPreferencesBase() + ".tbSearch",tbSearch);
        tbSearch_actionPerformed(null);
    }

    /** Returns the configuration of the columns for the spreadsheet */
    public RowLayout getRowLayout(){
        // Builds a new layout on each call with six columns in order QTY, Type, MFG, Part, Mark
        // and LeadTime at the given widths, with notes shown; stored column preferences are
        // applied on top of it later.
        RowLayout layout = new RowLayout();
            layout.add("QTY",60,true);
            layout.add("Type",60,true);
            layout.add("MFG",80,true);
            layout.add("Part",200,true);
            layout.setShowNote(true);
            layout.add("Mark",20,true);
            layout.add("LeadTime",30,true);
        return layout;
    }

    void cmdHelp_actionPerformed(ActionEvent e) {
        Help.showHelp(this,getHelpURL());
    }

    void tbSearch_actionPerformed(ActionEvent e) {
        // Runs on every toggle click and once from the constructor, and stores the toggle state
        // each time so the next editor opens the same way.
        pnlSearch.setVisible(tbSearch.isSelected());
        Preferences.set(getPreferencesBase() + ".tbSearch",tbSearch);
    }

    void lblPopupSide_mouseClicked(MouseEvent e) {
        // Only shows the panel; tbSearch's selection and its stored preference are left as they
        // are.
        pnlSearch.setVisible(true);
    }

    public String getHelpURL(){return strHelpURL;}
    public String getPreferencesBase(){return "submittal.editor";}
    public String getFrameID(){
        // Before setValues no submittal is bound, so the ID falls back to the fixed
        // "Submittal:Unknown"; otherwise it joins the database ID and submittal ID.
        if(submittal==null)return "Submittal:Unknown";
        return "Submittal:" + submittal.getDBID() + ":" + submittal.getSubmittalID();
    }
    public void altered(DBObject dbo,String strAction){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public DBObject[] getSelected(){
        // Always a one-element array holding the edited submittal, which is null before setValues.
        DBObject[] dbos=new DBObject[1];
        dbos[0]=submittal;
        return dbos;
    }

    /**
     * Close and Save delegate to closeWindow and save; the empty command handlers below do nothing
     * in this editor.
     */
    public void CMDClose(){closeWindow();}
    public void CMDSave(){save();}
    public void CMDOpen(){}
    public void CMDDelete(){}
    public void CMDRefresh(){}
    public void CMDPrintListing(){}
    public void CMDPrint(){
        try{
            // Printing only happens after a successful save, and any exception from saving,
            // committing or printing is shown to the user instead of propagating.
            if(save()){
                context.commit();
                Print.activate(this,submittal);
            }
        }catch(Exception ex){Message.msg(this,"Error printing submittal",ex);}
    }
    public void CMDPreferences(){}

    public void setPreferencesFlavor(String strFlavor,String strDefault){/* no flavors */}
    public void setData(DBObject[] dbos,String strContent){/* no useable interface */}
    public void setData(TableModel modelPM,String strContentPM){/* no useable preference model */}

    public String getView(){return null;}
    public void setView(String strXML){}

    //ACTION LISTENER
    public void actionPerformed(ActionEvent e){
        String strCommand=e.getActionCommand();
        // Spaces and colons are stripped so commands such as "Project:" or "Project :" both match
        // "Project".
        strCommand=StringExtras.removeChars(strCommand," :");
        if(strCommand.equals("Project"))updateTitle();
        // Runs after every action from the controls, not only after project changes.
        getControls().table.testFrontAndBack();
    }

    public boolean isDirty(){return submittal.isDirty() || getControls().getAttachments().isDirty();}
    public boolean closeWindow(){
        boolean bClosed=false;
        // Controls are committed before the dirty check so edits still pending in them are
        // counted.
        getControls().setShowPopups(false);
        getControls().commit();
        if(isDirty()){
            // A reply of 2 saves and closes only when the save succeeds, 4 closes without saving,
            // and any other reply leaves the window open.
            int nReturn=Question.question(this,"Closing Submittal editor.","Save changes to submittal " + submittal.getProject() + "?",14);
            if(nReturn==2){if(save())bClosed=true;}
            else if(nReturn==4)bClosed=true;
        }else bClosed=true;
        // Window size and position are stored even when the window stays open.
        Preferences.set(getPreferencesBase() + ".window",this);
        if(bClosed){
            // The lock is released in its own transaction; a failure there is only logged and the
            // close still goes ahead.
            try(UserContext contextL=context.startTransaction()){
                submittal.setLock(contextL,false);
            }catch(Exception ex){Debug.log(ex);}
            Broadcaster.broadcast(new WindowEvent(this,submittal,"Close CMD"));
            // Disposing fires windowClosed, which disposes the catalog.
            this.dispose();
        }
        return bClosed;
    }

    public void getValues(){
        ControlFactory cf=getControls();
        // Values are copied from the controls into the data before the broadcast, so listeners see
        // the current edits.
        cf.getValues();
        Broadcaster.broadcast(new WindowEvent(this,submittal,"GetValues CMD"));
    }

    public boolean save(){
        // Without the required access, the user is told and nothing is read from the controls or
        // saved.
        if(!context.hasAccess(1024,4)){
            Message.msg(this,"No Access!","Not able to save changes to submittal. User does not have 'Update' access to 'Submittals'.");
            return false;
        }
        try{
            ControlFactory cf=getControls();
            // Values are pulled in before validation so the check sees what the user typed; on
            // invalid data they remain in the model but nothing is saved.
            getValues();
            // When data is invalid nothing is saved and the method returns false.
            if(isDataValid()){
                // The transaction set is saved before the attachments, and the context is
                // committed before the save event is broadcast.
                getTransactionSet().save();
                cf.getAttachments().save();
                context.commit();
                Broadcaster.broadcast(new WindowEvent(this,submittal,"Save CMD"));
            }else return false;
            context.commit();
            return true;
        }catch(SQLException ex){
            Message.msg(this,"Error saving submittal",ex);
            return false;
        }
    }

    public void windowOpened(java.awt.event.WindowEvent e) {
        // The catalog scan runs with checking on once the window is first shown, after setValues
        // has bound data.
        getControls().getBOM().scanCatalog(true);
    }
    public void windowClosing(java.awt.event.WindowEvent e) {closeWindow();}

    public void windowClosed(java.awt.event.WindowEvent e) {
        getControls().getCatalog().dispose();
    }

    public void windowDeactivated(java.awt.event.WindowEvent e) {}
    public void windowActivated(java.awt.event.WindowEvent e) {}
    public void windowDeiconified(java.awt.event.WindowEvent e) {}
    public void windowIconified(java.awt.event.WindowEvent e) {}
}
