package PresentationLayer.Forms;

import ApplicationLayer.ApplicationLayer_2;
import ApplicationLayer.Circuit.Branch;
import ApplicationLayer.Circuit.Circuit;
import ApplicationLayer.Circuit.Highlightable;
import ApplicationLayer.Circuit.Loop;
import ApplicationLayer.Circuit.Node;
import ApplicationLayer.Equation;

import PresentationLayer.Grid.CircuitGrid;
import PresentationLayer.Grid.GFNode;
import PresentationLayer.Grid.GFWire;
import PresentationLayer.GridPannel;
import PresentationLayer.IPresentationLayer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLEditorKit;

public class MainForm extends JFrame implements IPresentationLayer {
    // hlavní panel, ve kterém se nachází ostatní panely
    private JPanel mainPanel;
    // panel s nástroji - výchozí je zobrazený
    private JPanel toolPanel;
    private JPanel topPanel;
    private ResizePanel resizePanel; // panel prvků pro změnu velikosti mřížky
    private ComponentPanel componentPanel; // panel prvků pro vkládání součástek do obvodu
    private CircuitPanel circuitPanel; // panel, který se bude zobrazovat při získání obvodu
    // tlačítka
    private JButton btnNewGrid;
    private ImageIcon newGridII;
    private JButton btnZoomIn;
    private ImageIcon zoomInII;
    private JButton btnZoomOut;
    private ImageIcon zoomOutII;
    private JButton btnNewNode;
    private ImageIcon newNodeII;
    private JButton btnRemNode;
    private ImageIcon remNodeII;
    private JButton btnProcess;
    private ImageIcon processII;
    private JButton btnReturn;
    private JButton btnAbout;
    private ImageIcon returnII;
    private GridPannel gridPanel; // mřížkový panel, zde je nakreslen aktuální stav obvodu
    private JScrollPane scrollPane; // panel, který poskytuje scrollování v panelu mřížky, když je menší než velikost mřížky
    private JScrollPane scrollPaneMessages; // panel, ve kterém se zobrazují návody a zprávy o tvorbě rovnic, řešení atp.
    private JEditorPane edPaneMessages;
    private JScrollPane scrollPaneEqs; // panel, ve kterém se budou zobrazovat získané rovnice
    private JEditorPane edPaneEqs;
    private JScrollPane scrollPaneSol; // panel, ve kterém se budou zobrazovat výsledky výpočtu
    private JEditorPane edPaneSol;
    private String navod_obvod;
    private String navod_rce;
    private String header; // zjednodušené kaskadové styly pro edPane*
    private JTabbedPane tabbedPane; // správce karet pro návody, rovnice a řešení
    private MFState edPaneMessagesState; // tento panel může mít více stavů, zde se uchovává aktuální stav
    private JScrollPane scrollPaneList; // scrollování panelu se seznamem komponent obvodu
    private JSplitPane splitPane; // oddělovací panel mezi výkresem obvodu a zprávami
    private JList list;  // zobrazuje seznam jednotlivých větví a smyček
    private JPanel listPanel; // kontejner kolem seznamu
    private DefaultListModel listModel;
    private JFrame frame; // nadřazený kontejner celé aplikace
    private int x;
    private int y; // souřadnice myši
    private CircuitGrid cg = CircuitGrid.self; // - další odkazy na Circuit grid bychom mohli ještě potřebovat <- je Singleton, proto lze tuto instanci použít v libovolné třídě
    private MFState state; // - aktuální stav aplikace
    // odkazy na některé objekty a jejich členských proměnných
    private Circuit circuit; // - aktuální obvod
    private boolean needInterpret = false; // indikuje, zda je třeba interpretovat výsledky při řešení obvodu
    
    // proměnné pro nastavení písma
    public static final String FONT_NAME = "Arial";
    public static final Font FONT = new Font(FONT_NAME, Font.PLAIN, 12);
    public static final Font FONT_B = new Font(FONT_NAME, Font.BOLD, 12);
    public static final Font FONT_I = new Font(FONT_NAME, Font.ITALIC, 12);
    
    public MainForm() {
        super("Kirchhoff"); // nastaví titulek aplikace
        setSize(1024, 700);
        setResizable(true);
        setMinimumSize(new Dimension(800, 600));
        setLocation(0, 0);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        state = MFState.EDITING;
        // Icons and guide texts must be loaded before the panels that use them are built.
        init();
        addComponentsToPane(this.getContentPane());
        setVisible(true);
    }

    private void init() { // inicializační metoda formuláře
        // načtení ikon pro jednotlivé funkce aplikace
        newGridII = createImageIcon("newGrid.jpg");
        zoomInII = createImageIcon("zoomIn.jpg");
        zoomOutII = createImageIcon("zoomOut.jpg");
        newNodeII = createImageIcon("newNode.jpg");
        remNodeII = createImageIcon("remNode.jpg");
        processII = createImageIcon("process.jpg");
        returnII = createImageIcon("return.jpg");
        // načtení výchozích návodů pro uživatele
        navod_obvod = ApplicationLayer_2.loadFileToString("html/navod_obvod.html");
        navod_rce = ApplicationLayer_2.loadFileToString("html/navod_rce.html");
        header = ApplicationLayer_2.loadFileToString("html/header.html");
    }
    private void addComponentsToPane(Container pane) { // sestavení celého GUI
        // A separate frame that is never shown, used only as the owner of the dialogs.
        frame = new JFrame();
        // rozložení prvků dělá BorderLayout
        pane.setLayout(new BorderLayout());
        // panel pro kreslení
        gridPanel = new GridPannel(this);
        scrollPane = new JScrollPane(gridPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // výchozí panel s prvky pro změnu velikosti a paletou součástek
        toolPanel = new JPanel(new GridBagLayout());
        // Keeps the tool column from being squeezed when the window is made small.
        toolPanel.setMinimumSize(new Dimension(128, 450)); // minimální rozměry panelu s nástroji, aby nedocházelo k příliš velkému přizpůsobení rozložení prvků
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.FIRST_LINE_START; // přilepení nahoru, je-li více místa než prvků
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;
        resizePanel = new ResizePanel(this); // vnořené součásti - panel pro změnu velikosti
        toolPanel.add(resizePanel, c);
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 0.0;
        // Weight 1 lets the lower rows take the spare height while the resize panel stays its
        // natural size at the top.
        c.weighty = 1.0;
        componentPanel = new ComponentPanel(this); // vnořené součásti - panel s komponentami
        componentPanel.setVisible(true);
        toolPanel.add(componentPanel, c);
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 0.0;
        c.weighty = 1.0;
        // The constraints object is reused, so this fill also applies to the list panel in row 3
        // until it is reset for the top panel.
        c.fill = GridBagConstraints.BOTH; // panel bude zabírat veškeré dostupné místo
        circuitPanel = new CircuitPanel(this); // vnořené součásti - panel s informacemi o obvodu
        circuitPanel.setVisible(false);
        toolPanel.add(circuitPanel, c);
        // seznam komponent obvodu při zpracování obvodu
        listPanel = new JPanel(new BorderLayout());
        listPanel.setPreferredSize(new Dimension(260, 120));
        listPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Seznam prvků obvodu", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, FONT_B));
        listPanel.setVisible(false);
        listModel = new DefaultListModel();
        list = new JList(listModel); // list - seznam prvků na obvodu
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); // povolit pouze jednoduchý výběr
        list.setFixedCellHeight(20);
        list.setFont(FONT);
        scrollPaneList = new JScrollPane(list);
        scrollPaneList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        listPanel.add(scrollPaneList); // vnoření seznamu do jeho kontejneru
        c.fill = GridBagConstraints.BOTH; // panel bude zabírat veškeré dostupné místo
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 0.0;
        c.weighty = 1.0;
        toolPanel.add(listPanel, c); // přidání celého panelu
        // panel pro zprávy a návody
        edPaneMessages = new JEditorPane();
        edPaneMessages.setEditable(false);
        edPaneMessages.setEditorKit(new HTMLEditorKit()); // zprávy budou ve formátu HTML
        // Records which guide the panel shows so updateP only swaps texts when the stage changes.
        edPaneMessagesState = MFState.EDITING; // indikace, že panel právě zobrazuje návod pro zpracování obvodu
        edPaneMessages.setText(navod_obvod); // na začátku vypiš návod
        scrollPaneMessages = new JScrollPane(edPaneMessages);
        scrollPaneMessages.setPreferredSize(new Dimension(520, 200));
        scrollPaneMessages.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // panel pro rovnice
        edPaneEqs = new JEditorPane();
        edPaneEqs.setEditable(false);
        edPaneEqs.setEditorKit(new HTMLEditorKit()); // panel obsahuje text v HTML
        scrollPaneEqs = new JScrollPane(edPaneEqs);
        scrollPaneEqs.setPreferredSize(new Dimension(520, 200));
        scrollPaneEqs.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // panel pro popis řešení
        edPaneSol = new JEditorPane();
        edPaneSol.setEditable(false);
        edPaneSol.setEditorKit(new HTMLEditorKit()); // panel obsahuje text v HTML
        scrollPaneSol = new JScrollPane(edPaneSol);
        scrollPaneSol.setPreferredSize(new Dimension(520, 200));
        scrollPaneSol.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // TabbedPane - správce karet pro jednotlivé popisné panely
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.addTab("Návod", scrollPaneMessages);
        // horní panel
        topPanel = new JPanel(new GridBagLayout());
        topPanel.setPreferredSize(new Dimension(450, 30));
        // tlačítko pro nový obvod
        btnNewGrid = new JButton(newGridII);
        btnNewGrid.setToolTipText("Nový obvod");
        btnNewGrid.setPreferredSize(new Dimension(30, 30));
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.0;
        c.weighty = 0.0;
        topPanel.add(btnNewGrid, c);
        // tlačítko pro přiblížení
        btnZoomIn = new JButton(zoomInII);
        btnZoomIn.setToolTipText("Přiblížit");
        btnZoomIn.setPreferredSize(new Dimension(30, 30));
        c.gridx = 1;
        topPanel.add(btnZoomIn, c);
        // tlačítko pro oddálení
        btnZoomOut = new JButton(zoomOutII);
        btnZoomOut.setToolTipText("Oddálit");
        btnZoomOut.setPreferredSize(new Dimension(30, 30));
        c.gridx = 2;
        topPanel.add(btnZoomOut, c);
        // tlačítko pro přidání uzlu
        btnNewNode = new JButton(newNodeII);
        // Node buttons start disabled; updateP enables them from the current selection.
        btnNewNode.setEnabled(false);
        btnNewNode.setToolTipText("Přidat uzel");
        btnNewNode.setPreferredSize(new Dimension(30, 30));
        c.gridx = 3;
        topPanel.add(btnNewNode, c);
        // tlačítko pro odstranění uzlu
        btnRemNode = new JButton(remNodeII);
        btnRemNode.setEnabled(false);
        btnRemNode.setToolTipText("Odstranit uzel");
        btnRemNode.setPreferredSize(new Dimension(30, 30));
        c.gridx = 4;
        topPanel.add(btnRemNode, c);
        // tlačítko pro zpracování obvodu
        btnProcess = new JButton("Zpracovat obvod", processII);
        btnProcess.setEnabled(true);
        btnProcess.setFont(FONT);
        btnProcess.setToolTipText("Pokud máte obvod hotový, klepněte sem");
        btnProcess.setHorizontalTextPosition(AbstractButton.RIGHT);
        btnProcess.setPreferredSize(new Dimension(140, 30));
        btnProcess.setMargin(new Insets(0, -17, 0, 0));
        btnProcess.setFocusPainted(false);
        c.insets = new Insets(0, 0, 0, 0);
        c.gridx = 5;
        topPanel.add(btnProcess, c);
        // tlačítko pro návrat do režimu úprav
        btnReturn = new JButton("Změnit obvod", returnII);
        btnReturn.setEnabled(false);
        btnReturn.setFont(FONT);
        btnReturn.setHorizontalTextPosition(AbstractButton.RIGHT);
        btnReturn.setPreferredSize(new Dimension(115, 30));
        btnReturn.setMargin(new Insets(0, -6, 0, 0));
        btnReturn.setFocusPainted(false);
        c.gridx = 6;
        topPanel.add(btnReturn, c);
        // tlačítko pro zobrazení informací o programu
        btnAbout = new JButton("O programu");
        btnAbout.setFont(FONT);
        btnAbout.setFocusPainted(false);
        // Together with weight 1 this pushes the about button to the right edge of the top bar.
        c.anchor = GridBagConstraints.EAST;
        c.gridx = 7;
        c.weightx = 1.0;
        topPanel.add(btnAbout, c);
        // hlavní panel s kreslícím okénkem a ovládacím panelem
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setPreferredSize(new Dimension(660, 400));
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(toolPanel, BorderLayout.EAST);
        // rozdělovací panel mezi kreslícím a informativním okénkem
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, mainPanel, tabbedPane);
        splitPane.getLeftComponent().setMinimumSize(new Dimension(460, 400));
        splitPane.getRightComponent().setMinimumSize(new Dimension(200, 400));
        splitPane.setOneTouchExpandable(true);
        // Extra width from resizing goes to the drawing side, leaving the message panel its width.
        splitPane.setResizeWeight(1.0);
        // Matches the 660 px preferred width of the main panel; showMessages restores this same
        // position.
        splitPane.setDividerLocation(660);
        // vložení rozdělovacího pnale do hlavního
        pane.add(splitPane, BorderLayout.CENTER);
        // vložení horního panelu
        pane.add(topPanel, BorderLayout.NORTH);
        // přidání událostí
        this.addComponentListener(new ComponentListener() { // při změně velikost formuláře automaticky přepočítat velikost mřížky
            @Override
            public void componentResized(ComponentEvent e) {
                repaintWholeGrid();
            }
            @Override
            public void componentMoved(ComponentEvent e) {
                // do nothing
            }
            @Override
            public void componentShown(ComponentEvent e) {
                // do nothing
            }
            @Override
            public void componentHidden(ComponentEvent e) {
                // do nothing
            }
        });
        gridPanel.addMouseListener(new MouseListener() { // zachycení kliku myši na panel výkresu obvodu
            @Override
            public void mouseClicked(MouseEvent e) {
                if (state == MFState.EDITING) {
                    gridPanel.mouseClick(e.getX(), e.getY(), e.getButton());
                    repaintGrid();
                    updateP();
                }
            }
            @Override
            public void mousePressed(MouseEvent e) {
                x = e.getX();
                y = e.getY();
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                if (state == MFState.EDITING) {
                    // A press and release at the same point counts as a click and is left to
                    // mouseClicked; only a change in position is treated as a drag, measured from
                    // the point saved in mousePressed.
                    if (x != e.getX() | y != e.getY()) {
                        gridPanel.mouseDrag(x, y, e.getX(), e.getY(), e.getButton(), state); // šlo by i komponovat jen kliknutí
                        repaintGrid();
                        updateP();
                    }
                }
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                // do nothing
            }
            @Override
            public void mouseExited(MouseEvent e) {
                // do nothing
            }
        });
        gridPanel.addMouseMotionListener(new MouseMotionListener() { // zachycení pohybu myši při mačkání tlačítka (drag operace)
            @Override
            public void mouseDragged(MouseEvent e) {
                // Relies on the editing state being the first MFState constant, so any later state
                // means the circuit is locked for editing; reordering the enum changes this test
                // and the one in updateP.
                if (state.ordinal() > MFState.EDITING.ordinal()) {
                    return;
                }
                // The drag runs from the press point stored in x and y, not from the previous
                // motion event, and the grid is redrawn only when mouseDraging reports a change.
                if (gridPanel.mouseDraging(x, y, e.getX(), e.getY())) {
                    repaintGrid();
                }
            }
            @Override
            public void mouseMoved(MouseEvent e) {
                // do nothing
            }
        });
        btnNewGrid.addActionListener(new ActionListener() { // zachycení kliku na tlačítko vytvoření nového obvodu
            @Override
            public void actionPerformed(ActionEvent e) {
                Object[] options = {"OK", "Storno"};
                int response = JOptionPane.showOptionDialog(frame, "Nový obvod přemaže ten stávající. Pokračovat?", "Nový obvod", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);
                if(response == JOptionPane.OK_OPTION) {
                    // A new grid is always 6 x 6; the tool panels and state return to editing just
                    // as with the return button.
                    CircuitGrid.self.resetGrid(6, 6); // výchozí velikost je 6 x 6
                    circuitPanel.setVisible(false);
                    listPanel.setVisible(false);
                    componentPanel.setVisible(true);
                    resizePanel.setVisible(true);
                    state = MFState.EDITING;
                    repaintWholeGrid();
                    updateP();
                    // The list is emptied after updateP; in editing, updateP hides the list
                    // anyway.
                    listModel.clear();
                }
            }
        });
        btnZoomIn.addActionListener(new ActionListener() { // zachycení kliku na tlačítko "zoomIn" (přiblížit)
            @Override
            public void actionPerformed(ActionEvent e) {
                // zoomIn's result decides whether the button stays usable; zooming in always makes
                // zooming out possible again.
                btnZoomIn.setEnabled(gridPanel.zoomIn());
                btnZoomOut.setEnabled(true);
                repaintWholeGrid();
            }
        });
        btnZoomOut.addActionListener(new ActionListener() { // zachycení kliku na tlačítko "zoomOut" (oddálit)
            @Override
            public void actionPerformed(ActionEvent e) {
                // Mirrors the zoom-in handler: zoomOut's result sets its own button, and zoom-in
                // is enabled again.
                btnZoomOut.setEnabled(gridPanel.zoomOut());
                btnZoomIn.setEnabled(true);
                repaintWholeGrid();
            }
        });
        btnNewNode.addActionListener(new ActionListener() { // zachycení kliku na tlačítko vložení uzlu na drát
            @Override
            public void actionPerformed(ActionEvent e) {
                cg.setNode();
                repaintGrid();
                updateP();
            }
        });
        btnRemNode.addActionListener(new ActionListener() { // zachycení kliku na tlačítko odstranění uzlu
            @Override
            public void actionPerformed(ActionEvent e) {
                cg.removeNode();
                repaintGrid();
                updateP();
            }
        });
        // Each click advances one step of a fixed sequence: editing, forming equations, equations,
        // solved, and interpreted when needed. The handler only starts a step; the matching show*
        // callback moves the state on.
        btnProcess.addActionListener(new ActionListener() { // kliknutí na tlačítko "zpracovat"
            @Override
            public void actionPerformed(ActionEvent e) {
                if (state == MFState.EDITING) {
                    try {
                        // The check must run before crop and processing, so a rejected circuit is
                        // left exactly as drawn and the state stays at editing.
                        cg.canProcess();
                        cg.crop();
                        ApplicationLayer_2.self.processCG();
                        repaintGrid();
                    }
                    catch (CircuitNotClosedException ex) {
                        JOptionPane.showMessageDialog(frame, "Obvod není uzavřený!\nOdstraňte slepé vodiče nebo doplňte ty chybějící.", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    catch (NoCircuitException ex) {
                        JOptionPane.showMessageDialog(frame, "Žádný nebo nerozvětvený obvod!", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    catch (NoSourceException ex) {
                        JOptionPane.showMessageDialog(frame, "Obvod nemá zdroj!", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                    catch (NoResistorException ex) {
                        JOptionPane.showMessageDialog(frame, "Obvod nemá žádný odpor!", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
                else if (state == MFState.FORMING_EQUATIONS) {
                    ApplicationLayer_2.self.generateEquations();
                }
                else if (state == MFState.EQUATIONS) {
                    ApplicationLayer_2.self.solveEquations();
                }
                else if (state == MFState.SOLVED & needInterpret) {
                    ApplicationLayer_2.self.interpretSolution();
                }
            }
        });
        btnReturn.addActionListener(new ActionListener() { // kliknutí na tlačítko "Vrátit se do režimu úprav obvodu"
            @Override
            public void actionPerformed(ActionEvent e) {
                state = MFState.EDITING;
                cg.deselect();
                cg.unHighlight();
                updateP();
                repaintGrid();
            }
        });
        btnAbout.addActionListener(new ActionListener() { // kliknutí na tlačítko "Info"
            @Override
            public void actionPerformed(ActionEvent e) {
                JOptionPane.showMessageDialog(frame, new InfoPanel(), "O programu Kirchhoff", JOptionPane.PLAIN_MESSAGE);
            }
        });
        list.addListSelectionListener(new ListSelectionListener() { // při změně výběru v seznamu v panelu s tvořícím se obvodem zvýraznit větev případně smyčku
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (list.getSelectedIndex() != -1) { // je něco vybrané?
                    // A selection of -1 comes from clearSelection in the show* methods. It lands
                    // in the else branch and clears the description.
                    cg.highlight((Highlightable)listModel.getElementAt(list.getSelectedIndex()), gridPanel.getGraphics()); // změnit seznamu i stav v mřížce (zvýraznit)
                    circuitPanel.setText(circuit.getPartDescription(state, list.getSelectedValue())); // vložit popis vybrané části obvodu
                }
                else {
                    circuitPanel.setText("");
                }
            }
        });
        edPaneMessages.addHyperlinkListener(new HyperlinkListener() { // událost zachyující kliky na odkazy v edPaneMessages (zejména návod)
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only clicks open a link; hover enter and exit events are ignored.
                if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) { // typ kliku - pouze jednoduchý klik
                    Desktop d = Desktop.getDesktop();
                    try {
                        // Failures to open a link are ignored, so a bad link does nothing.
                        d.browse(e.getURL().toURI());
                    } catch (IOException ex) {
                        // vyvolá se v případě nenalezení souboru v uvedeném local path
                    } catch (URISyntaxException ex) {
                        // vyvolá se, pokud odkaz nemá platný tvar URI
                    }
                }
            }
        });
    }
    // manipulace v mřížce
    @Override
    public double getComponentValue() {
        return componentPanel.getComponentValue();
    }
    @Override
    public void repaintGrid() {
        // Paints straight onto the panel's current graphics, outside Swing's usual repaint queue.
        gridPanel.paintComponent(gridPanel.getGraphics());
    }
    @Override
    public void repaintWholeGrid() {
        // The grid is sized to the scroll pane's current size, so this runs on every frame resize
        // as well.
        gridPanel.paintWholeComponent(gridPanel.getGraphics(), scrollPane.getWidth(), scrollPane.getHeight());
        // Resetting the viewport view stops an enlarged grid from opening scrolled to its middle.
        scrollPane.setViewportView(gridPanel); // přenastavit výřez scollovaného panelu - v případě zvětšení mřížky by se obyčejně zobrazil středek
    }
    // obecné funkce
    public static ImageIcon createImageIcon(String path) {
        // byte pole - ikony nebudou velké 
        try (InputStream input = MainForm.class.getResourceAsStream("images/" + path);
             BufferedInputStream bis = new BufferedInputStream(input)) {
            // Icons must fit in 10000 bytes, and a single read call fills the buffer.
            byte[] buffer  = new byte[10000];
            bis.read(buffer, 0, buffer.length);
            return new ImageIcon(buffer);
        }
        catch (Exception ex) {
        }
        // Any failure while reading the resource, including a missing one, falls back to loading
        // the file by path relative to the working directory.
        return new ImageIcon("images/" + path);
    }
    // funkce vyvolávané event listenery
    @Override
    public void updateP() { // volá se při změně výběru na výkresu obvodu, případně při změně stavu aplikace
        componentPanel.updatePannel();
        if (state == MFState.EDITING) {
            // An exact class match, so subclasses of GFWire or GFNode do not enable the node
            // buttons.
            if (cg.getSelected().getClass().equals(GFWire.class)) {
                btnNewNode.setEnabled(true);
            }
            else {
                btnNewNode.setEnabled(false);
            }
            // Removing is offered only for a node the grid reports as not needed.
            if (cg.getSelected().getClass().equals(GFNode.class) && !((GFNode)cg.getSelected()).needNode()) {
                btnRemNode.setEnabled(true);
            }
            else {
                btnRemNode.setEnabled(false);
            }
            btnProcess.setEnabled(true);
            btnProcess.setText("Zpracovat obvod");
            btnProcess.setToolTipText("Pokud máte obvod hotový, klepněte sem");
            btnProcess.setMargin(new Insets(0, -17, 0, 0));
            btnReturn.setEnabled(false);
            circuitPanel.setVisible(false);
            listPanel.setVisible(false);
            componentPanel.setVisible(true);
            resizePanel.setVisible(true);
            // The guide is only reloaded when the panel shows a different guide, which keeps its
            // scroll position on repeated updates.
            if (!state.equals(edPaneMessagesState)) {
                edPaneMessagesState = MFState.EDITING;
                edPaneMessages.setText(navod_obvod);
            }
            // Leaving the later stages drops the equation and solution tabs, so the guide is again
            // tab 0 and showEquations and showSolution can add theirs at indices 1 and 2.
            tabbedPane.removeAll();
            tabbedPane.add("Návod", scrollPaneMessages);
        }
        if (state.ordinal() > MFState.EDITING.ordinal()) {
            btnNewNode.setEnabled(false);
            btnRemNode.setEnabled(false);
            btnReturn.setEnabled(true);
        }
        if (state == MFState.FORMING_EQUATIONS) {
            btnProcess.setEnabled(true);
            btnProcess.setText("Ukázat rovnice");
            btnProcess.setToolTipText("Klepnutím sem zobrazíte vytvořené rovnice");
            // The negative left margin differs for each label so icon and text fit the fixed 140
            // px button; changing the text needs a new margin.
            btnProcess.setMargin(new Insets(0, -27, 0, 0));
            if (!state.equals(edPaneMessagesState)) {
                edPaneMessagesState = MFState.FORMING_EQUATIONS;
                edPaneMessages.setText(navod_rce);
            }
        }
        if (state == MFState.EQUATIONS) {
            btnProcess.setEnabled(true);
            btnProcess.setText("Spočítat rovnice");
            btnProcess.setToolTipText("Klepnutím sem zobrazíte řešení rovnic");
            btnProcess.setMargin(new Insets(0, -19, 0, 0));
        }
        if (state == MFState.SOLVED) {
            if (!needInterpret) {
                btnProcess.setEnabled(false);
            }
            else {
                btnProcess.setText("Aktualizovat obvod");
                btnProcess.setToolTipText("Klepnutím sem zobrazíte výsledné směry proudu");
                btnProcess.setMargin(new Insets(0, -8, 0, 0));
            }
        }
        if (state == MFState.INTERPRETED) {
            btnProcess.setEnabled(false);
        }
    }
    @Override
    public void showBranches(Circuit c) { // zobrazit informace o větvích a smyčkách (v šabloně objekt)
        circuit = c;
        circuitPanel.setVisible(true);
        listPanel.setVisible(true);
        listModel.clear();
        componentPanel.setVisible(false);
        // Marking the guide as already loaded before updateP stops updateP from setting the same
        // text a second time.
        edPaneMessagesState = MFState.FORMING_EQUATIONS;
        edPaneMessages.setText(navod_rce);
        resizePanel.setVisible(false);
        cg.deselect();
        state = MFState.FORMING_EQUATIONS;
        repaintGrid();
        updateP();
        // The list holds nodes, then branches, then loops. Every element must implement
        // Highlightable, because the selection listener casts to it.
        Iterator<Node> itN = c.nodes.iterator();
        while (itN.hasNext()) {
            listModel.addElement(itN.next());
        }
        Iterator<Branch> itB = c.branches.iterator();
        while (itB.hasNext()) {
            listModel.addElement(itB.next());
        }
        Iterator<Loop> itL = c.loops.iterator();
        while (itL.hasNext()) {
            listModel.addElement(itL.next());
        }
        showMessages();
    }
    @Override
    public void showEquations(ArrayList<Equation> equations) { // zobrazit rovnice
        list.clearSelection();
        cg.unHighlight();
        repaintGrid();
        state = MFState.EQUATIONS;
        tabbedPane.addTab("Rovnice", scrollPaneEqs);
        edPaneEqs.setText(getEquationsText(equations));
        // Index 1 assumes the guide tab is the only one before this; the order guide, equations,
        // solution comes from updateP rebuilding the tabs in editing.
        tabbedPane.setSelectedIndex(1);
        updateP();
        showMessages();
    }
    @Override
    public void showSolution(double[] solution, boolean needInterpret) { // zobrazit řešení rovnic
        // Must be stored before updateP, which reads it to decide whether the process button
        // offers the update step.
        this.needInterpret = needInterpret;
        list.clearSelection();
        cg.unHighlight();
        repaintGrid();
        tabbedPane.addTab("Řešení", scrollPaneSol);
        edPaneSol.setText(getSolutionsText(solution));
        tabbedPane.setSelectedIndex(2);
        state = MFState.SOLVED;
        updateP();
        showMessages();
    }
    private void showMessages() {
        int dl = splitPane.getDividerLocation();
        // A divider within 30 px of the right edge means the message side is collapsed, so it is
        // reopened. Example: width 1000 and divider 980 is beyond 970, so it moves to 660.
        if (dl > splitPane.getWidth() - 30) { // zprávy jsou skryté, pokud je divider méně než 30px od konce - zobraz je
            splitPane.setDividerLocation(660);
        }
        // Keeps the drawing side just above its 460 px minimum set on the split pane.
        if (dl < 461) {
            splitPane.setDividerLocation(461);
        }
    }
    @Override
    public void interpretSolution() { // interpretovat řešení - zobrazit směry proudů na GUI
        // Set before repainting so the grid is drawn in the interpreted state.
        state = MFState.INTERPRETED;
        list.clearSelection();
        repaintGrid();
        updateP();
    }
    @Override
    public void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(frame, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
    @Override
    public boolean needMarks() {
        // No marks are drawn in the editing state.
        if (state == MFState.EDITING) {
            return false;
        }
        return true;
    }
    // pomocné funkce
    private String getEquationsText(ArrayList<Equation> equations) {
        String s = "";
        // The first `first` equations are first-law ones and the rest second-law ones, so the list
        // must arrive in that order with at least that many entries.
        int first = circuit.firstLawEquationsNeeded();
        s = s.concat(header);
        s = s.concat("<h2>Vytvořené rovnice</h2><h3>První Kirchhoffův zákon</h3>");
        for (int i = 0; i < first; i++) {
            s = s.concat("<p>" + equations.get(i).toString() + "</p>");
        }
        s = s.concat("<h3>Druhý Kirchhoffův zákon</h3>");
        for (int i = first; i < equations.size(); i++) {
            s = s.concat("<p>" + equations.get(i).toString() + "</p>");
        }
        return s;
    }
    private String getSolutionsText(double[] solution) {
        String s = "";
        // Only the first entries, one per branch, are printed as currents I1..In; anything after
        // them in the array is not shown.
        int branches = circuit.branches.size();
        boolean zapor = false;
        s = s.concat(header);
        s = s.concat("<h2>Vypočtené hodnoty proudu</h2>");
        for (int i = 0; i < branches; i++) {
            // A single negative current is enough to add the note about reversed directions.
            if (solution[i] < 0) {
                zapor = true;
            }
            // Four decimals in amperes: values below 0.00005 A print as 0.0000, which is why the
            // note below speaks of less than 0.1 mA. The decimal separator follows the default
            // locale.
            s = s.concat("<p>" + " <i>I</i><sub>" + (i + 1) + "</sub> = " + String.format("%.4f", solution[i]) + " A</p>");
        }
        if (zapor) {
            s = s.concat("<p>Záporné hodnoty u některých velikostí proudů znamenají, že proud danou větví proudí ve skutečnosti opačným směrem, než jsem zvolili. Jeho směr je tedy opačný, než jak ukazují šipky v nákresu.</p>");
            s = s.concat("<p>Pokud zvolené směry proudu nesouhlasí s výslednými, můžete jejich směry v nákresu změnit klepnutím na tlačítko <strong>Aktualizovat obvod</strong> (budou upraveny i příslušné hodnoty proudů v popisech prvků obvodu).</p>");
        }
        s = s.concat("<p>Pokud je hodnota proudu nula, proud touto větví vůbec neteče, nebo je menší než 0,1 mA.</p>");
        return s;
    }
}
