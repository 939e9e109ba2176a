/*
 * Side panel for adding, editing and removing components on the selected field of the shared
 * CircuitGrid singleton. updatePannel reads the exact class of the selected field and enables only
 * the controls that fit it. The buttons then check the value field, apply the change to the grid
 * and ask the main form to repaint. The value field accepts only digits and one decimal comma, and
 * it is filtered and trimmed on every keystroke. The panel has no listener on the grid, so
 * updatePannel must be called after each selection change to keep the controls in step.
 */
package PresentationLayer.Forms;

import ApplicationLayer.NumOp;

import PresentationLayer.Grid.CircuitGrid;
import PresentationLayer.Grid.GFEmpty;
import PresentationLayer.Grid.GFNode;
import PresentationLayer.Grid.GFNone;
import PresentationLayer.Grid.GFResistor;
import PresentationLayer.Grid.GFSource;
import PresentationLayer.Grid.GFWire;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <b> Panel pridavani a editace komponent</b>
 */
public class ComponentPanel extends JPanel {
	
	private MainForm mf;
	/**
	 * Every button acts on this grid's current selection, not on state kept in the panel.
	 */
	private CircuitGrid cg = CircuitGrid.self;
	private JLabel lblComponent;
	private JLabel lblParameter;
	/**
	 * Starts at 1, the same fallback that setN writes for invalid or zero input.
	 */
	public JTextField tfValue;
	private ImageIcon confirmII = createImageIcon("confirm.jpg");
	private JButton btnConfirm;
	private ImageIcon remII = createImageIcon("remove.jpg");
	private JButton btnRemove;
	private ImageIcon sourceII = createImageIcon("newSource.jpg");
	private JButton btnChangePolarity;
	private ImageIcon changePolarityII = createImageIcon("changePolarity.jpg");
	private JButton btnSource;
	private ImageIcon resistorII = createImageIcon("newResistor.jpg");
	private JButton btnResistor;
	private Font textEnabled = MainForm.FONT;
	private Font textDisabled = MainForm.FONT_I;
	
	public ComponentPanel(MainForm mf){
		this.setPreferredSize(new Dimension(128, 248));
		this.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Úprava komponent", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,MainForm.FONT_B));
		this.mf=mf;
		init();
	}
	
	private void init(){
		this.setLayout(new GridBagLayout());
		GridBagConstraints c=new GridBagConstraints();
			
				lblComponent=new JLabel(" ");
				c.insets=new Insets(-2,7,2,0);
				c.gridwidth=2;
				c.gridheight=1;
				c.anchor = GridBagConstraints.NORTHWEST;
				c.fill = GridBagConstraints.NONE;
				c.gridx = 0;
				c.gridy = 0;
				c.weightx = 1;
				c.weighty = 1;
				this.add(lblComponent, c);
			
				lblParameter=new JLabel("Odpor/Napětí (Ω/V)");
				c.insets=new Insets(0,7,0,0);
				c.anchor=GridBagConstraints.WEST;
				c.gridx = 0;
				c.gridy = 1;
				this.add(lblParameter, c);
				
				tfValue=new JTextField("1");
				tfValue.setHorizontalAlignment(JTextField.RIGHT);
				tfValue.setPreferredSize(new Dimension(65, 20));
				c.insets=new Insets(2,8,2,0);
				c.gridx = 0;
				c.gridy = 3;
				c.weightx = 0;
				c.weighty = 1;
				this.add(tfValue, c);
				
				btnConfirm=new JButton(confirmII);
				btnConfirm.setPreferredSize(new Dimension(30, 30));
				btnConfirm.setToolTipText("Potvrdit změnu hodnoty (Enter)");
				c.insets=new Insets(2,8,2,8);
				c.fill=GridBagConstraints.NONE;
				c.ipadx=0;
				c.anchor=GridBagConstraints.EAST;
				c.gridx = 1;
				c.gridy = 3;
				c.weightx = 1;
				c.weighty = 1;
				this.add(btnConfirm, c);
				
				btnResistor=new JButton(resistorII);
				btnResistor.setPreferredSize(new Dimension(100, 50));
				btnResistor.setToolTipText("Přidat rezistor");
				c.anchor = GridBagConstraints.CENTER;
				c.gridx = 0;
				c.gridy = 4;
				this.add(btnResistor, c);
				
				btnSource=new JButton(sourceII);
				btnSource.setPreferredSize(new Dimension(100, 50));
				btnSource.setToolTipText("Přidat zdroj");
				c.gridx = 0;
				c.gridy = 5;
				this.add(btnSource, c);
				
				btnChangePolarity=new JButton(changePolarityII);
				btnChangePolarity.setPreferredSize(new Dimension(40, 40));
				btnChangePolarity.setToolTipText("Změnit polaritu zdroje");
				c.insets=new Insets(2,8,2,8);
				c.anchor=GridBagConstraints.WEST;
				c.gridx = 0;
				c.gridy = 6;
				// From here each cell is one column wide, so the polarity and remove buttons share
				// row 6, one per column, while the rows above span both columns.
				c.gridwidth=1;
				this.add(btnChangePolarity, c);

				btnRemove=new JButton(remII);
				btnRemove.setPreferredSize(new Dimension(40, 40));
				btnRemove.setToolTipText("Odebrat komponentu");
				c.anchor=GridBagConstraints.EAST;
				c.gridx = 1;
				c.gridy = 6;
				this.add(btnRemove, c);					
			
		// All controls start disabled until updatePannel sees a selection that allows editing.
		disableAll();
		
		tfValue.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				// Enter confirms the value when an existing component is being edited, and
				// otherwise tries to add a resistor; doClick on a disabled button fires no action,
				// so Enter does nothing when neither is enabled.
				if(e.getKeyCode()==KeyEvent.VK_ENTER){
					if(btnConfirm.isEnabled())
						btnConfirm.doClick();
					else
						btnResistor.doClick();
				}
			}
			
			public void keyTyped(KeyEvent e){
				super.keyTyped(e);
					char c=e.getKeyChar();
					// Only digits and the comma are handled; any other typed character is dropped
					// by the consume call below.
					if((c==','|c=='1'|c=='2'|c=='3'|c=='4'|c=='5'|c=='6'|c=='7'|c=='8'|c=='9'|c=='0')){
							int cursor=tfValue.getCaretPosition();
							String number=tfValue.getText();
							int backup=number.length();
							
							// The candidate text is built by hand: the typed character either
							// replaces the current selection or is inserted at the caret.
							if(tfValue.getSelectedText()!=null){
								number=number.substring(0,tfValue.getSelectionStart())+c+number.substring(tfValue.getSelectionEnd());
								// When the caret sits at the start of the selection, the selected
								// length is taken off the old length so the caret lands after the
								// new character; e.g. "1234" with "23" selected from the right
								// gives caret 1, "154", backup 2, and new caret 1+3-2=2.
								if(cursor<tfValue.getSelectionEnd())
									backup-=tfValue.getSelectedText().length();
							}else{
								number=number.substring(0, cursor)+c+number.substring(cursor);
							}					
							if(isValidN(number))
								changeTFValue(number);
							// The caret moves by the change in length, e.g. text "12", caret 2,
							// type 3 gives 2+3-2=3; typing "," into an empty field gives "0," and
							// caret 0+2-0=2.
							tfValue.setCaretPosition(cursor+tfValue.getText().length()-backup);
					}
				// Consuming every key stops the field from inserting the character itself, because
				// the text was already set above or rejected.
				e.consume();
			}
		});
			
		btnResistor.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// setN runs first so parseDouble only sees text that passed isValidN, or the
				// fallback 1.
				setN();
				double val=NumOp.parseDouble(tfValue.getText());
				cg.setResistor(val);
				mf.repaintGrid();
				mf.updateP();
			}
		});
			
		btnSource.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setN();
				double val=NumOp.parseDouble(tfValue.getText());
				cg.setSource(val);
				mf.repaintGrid();
				mf.updateP();
			}
		});
			
		btnRemove.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cg.removeComponent();
				mf.repaintGrid();
				mf.updateP();
			}
		});
			
		btnConfirm.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Changes the value of the component already selected; this handler only repaints
				// and does not call updateP.
				setN();
				double val=NumOp.parseDouble(tfValue.getText());
				cg.changeComponentValue(val);
				mf.repaintGrid();
			}
		});
		
		btnChangePolarity.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cg.changeSourcePolarity();
				mf.repaintGrid();
			}
		});
	}
	
	/**
	 * Chooses the control state from the selected field; disableAll at the start of each branch
	 * clears anything left over from the previous selection.
	 */
	public void updatePannel(){
		// Exact class comparison, so subclasses of these types fall through. A selected field of
		// some other class leaves the panel as it was. getSelected must not return null, or
		// getClass throws.
		if((cg.getSelected().getClass().equals(GFNone.class))|cg.getSelected().getClass().equals(GFEmpty.class)|cg.getSelected().getClass().equals(GFNode.class)){
			disableAll();
			return;
		}
		if(cg.getSelected().getClass().equals(GFResistor.class)){
			disableAll();
			enableComponentEdit();
			// Only a source can flip its polarity; a resistor gets the other edit controls.
			btnChangePolarity.setEnabled(false);	
			lblComponent.setText("Rezistor");
			lblParameter.setText("Odpor (Ω):");
			tfValue.setText(NumOp.writeDouble(((GFResistor)cg.getSelected()).getResistance()));
			return;
		}
		if(cg.getSelected().getClass().equals(GFSource.class)){
			disableAll();
			enableComponentEdit();
			btnChangePolarity.setEnabled(true);	
			lblComponent.setText("Zdroj");
			lblParameter.setText("Napětí (V):");
			tfValue.setText(NumOp.writeDouble(((GFSource)cg.getSelected()).getVoltage()));
			return;
		}
		// On a wire only the add buttons and the value field come on, and only when
		// canPutComponent allows a component there; confirm and remove stay off.
		if(cg.getSelected().getClass().equals(GFWire.class)){
			disableAll();
			if(((GFWire)cg.getSelected()).canPutComponent()){
				lblComponent.setText("Zadejte hodnotu:");
				lblComponent.setFont(textEnabled);
				lblComponent.setForeground(Color.BLACK);
				btnResistor.setEnabled(true);
				btnSource.setEnabled(true);
				tfValue.setEnabled(true);
				lblParameter.setFont(textEnabled);
				lblParameter.setForeground(Color.BLACK);
				lblParameter.setText("Odpor/Napětí (Ω/V)");
			}return;
		}
	}
	
	/**
	 * Grays out the labels and turns off the edit controls, but leaves the two add buttons as they
	 * are.
	 */
	private void disableComponentEdit(){
		lblComponent.setText(" ");
		lblComponent.setFont(textDisabled);
		lblComponent.setForeground(Color.GRAY);
		lblParameter.setFont(textDisabled);
		lblParameter.setForeground(Color.GRAY);
		tfValue.setEnabled(false);
		btnConfirm.setEnabled(false);
		btnRemove.setEnabled(false);
		btnChangePolarity.setEnabled(false);
	}
	
	/**
	 * Leaves the polarity button to the caller, which sets it by component type.
	 */
	private void enableComponentEdit(){
		lblComponent.setFont(textEnabled);
		lblComponent.setForeground(Color.BLACK);
		lblParameter.setFont(textEnabled);
		lblParameter.setForeground(Color.BLACK);
		tfValue.setEnabled(true);
		btnConfirm.setEnabled(true);
		btnRemove.setEnabled(true);
	}

	/**
	 * Also turns off the add buttons, so nothing on the panel can act.
	 */
	private void disableAll(){
		disableComponentEdit();
		btnResistor.setEnabled(false);
		btnSource.setEnabled(false);
	}
	
	private static ImageIcon createImageIcon(String path) {
	        return MainForm.createImageIcon(path);
	}
	
	/**
	 * Has a side effect: invalid or zero text in the field is first replaced by 1.
	 */
	public Double getComponentValue(){
		setN();
		return NumOp.parseDouble(tfValue.getText());
	}
	
	/**
	 * <b> Vrací true pokud je parametr v formatu, ktery lze zkusit parsovat.</b>
	 * <p> Nemusi to byt uplne ciste cislo.
	 * @param number - zkoumany retezec
	 */
	private boolean isValidN(String number){
		// The + in the pattern needs at least one character, so empty text is rejected, and setN
		// then writes 1.
		if (!number.matches("[0-9,]+"))
			return false;
		int comma = number.indexOf(",");
		if (comma!=number.lastIndexOf(","))
			return false;
		// With a comma the text may have at most 8 characters and at most 3 decimals, and the
		// comma cannot be at index 7: "1234,567" passes, "1234567," and "1,2345" fail.
		if (comma>-1){
			if(comma==7|(number.length()>8))
				return false;
			if(number.substring(comma+1).length()>3)
				return false;
		} else {
			// Without a comma the limit is 7 digits: "1234567" passes, "12345678" fails.
			if(number.length()>7)
				return false;
		}
		return true;
	}
	
	/**
	 * <b> Zkratila zadane cislo na nezbytne minimum a zobrazi ho.</b>
	 * <p> Vcetne vedouciho desetinneho rádu 0.
	 * @param number - upravovany retezec
	 */
	private void changeTFValue(String number){
		// charAt(0) is safe here, because both callers pass only text that passed isValidN. A
		// leading comma gets a zero: ",5" becomes "0,5".
		if (number.charAt(0)==','){
			number = '0' + number;
		}
		// Cuts runs of leading zeros down to one zero: "0007" becomes "07" and "000,5" becomes
		// "0,5"; a single leading zero stays.
		while (number.startsWith("00")){
			number = number.substring(1);
		}
		tfValue.setText(number);
	}
	
	/**
	 * <b> Upravi hodnotu v poli; pri neplatne nebo nulove hodnote nastavi 1.</b>
	 */
	private void setN(){
		// Trims valid text and turns zero into 1, so both zero and invalid text end up as 1.
		String number = tfValue.getText();
		if (isValidN(number)){
			changeTFValue(number);
			double val=NumOp.parseDouble(tfValue.getText());
			if (val==0)
				tfValue.setText("1");
		}else {
			tfValue.setText("1");
		}
	}
}
