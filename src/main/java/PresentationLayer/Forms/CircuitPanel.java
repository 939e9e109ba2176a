/*
 * Read-only properties panel that shows HTML text passed to setText in a scrolling, non-editable
 * editor pane, under a titled etched border with a fixed preferred size.
 */
package PresentationLayer.Forms;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.HTMLEditorKit;

/**
 * <b> Panel s vlastnostmi prvku obvodu.</b>
 * <p> zobrazuje HTML text
 * 
 */
public class CircuitPanel extends JPanel {
	private MainForm mf;
	private JScrollPane scrollPane;
	private JEditorPane text;
	
	public CircuitPanel(MainForm mf){
		this.setPreferredSize(new Dimension(250, 120));
		this.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Vlastnosti prvku obvodu", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION,MainForm.FONT_B));
		this.mf=mf;
		init();
	}
	
	private void init(){
		this.setLayout(new GridBagLayout());
		GridBagConstraints c=new GridBagConstraints();
		// Fill BOTH with both weights at 1 lets the scroll pane take the whole single grid cell,
		// so the text area grows and shrinks with the panel.
		c.fill=GridBagConstraints.BOTH;
		c.weightx=1;
		c.weighty=1;
		text=new JEditorPane();
		text.setEditable(false);
		scrollPane=new JScrollPane(text);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.add(scrollPane,c);
		// With the HTML kit installed, each later setText call parses its argument as HTML markup
		// instead of showing it as plain text.
		text.setEditorKit(new HTMLEditorKit());
	}
	
	public void setText(String s){
		text.setText(s);
	}
}
