/*
 * Shows the program name in bold above a three-line HTML description in the about dialog. The two
 * labels sit in one GridBagLayout column, anchored west with 2-pixel insets, using MainForm's
 * shared fonts.
 */
package PresentationLayer.Forms;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <b> Panel s informacemi o programu.</b>
 * <p> zobrazuje se v dialogu "O programu"
 */
public class InfoPanel extends JPanel {
	
	public InfoPanel(){
		this.setLayout(new GridBagLayout());
		// One constraints object serves both labels, and only gridy changes, so the description
		// lands in row 1 with the same anchor and insets.
		GridBagConstraints c=new GridBagConstraints();
		c.anchor=GridBagConstraints.WEST;
		c.insets=new Insets(2,2,2,2);
		c.gridx=0;
		c.gridy=0;
		JLabel lblName=new JLabel("Kirchhoff");
		lblName.setFont(MainForm.FONT_B);
		this.add(lblName,c);
		c.gridy=1;
		JLabel lblText=new JLabel("<html>Program pro výpočet proudů ve stejnosměrném obvodu<br>"
				+ "pomocí Kirchhoffových zákonů. Obvod nakreslený v mřížce rozloží<br>"
				+ "na uzly, větve a smyčky, sestaví rovnice a vypočte proudy větvemi.</html>");
		lblText.setFont(MainForm.FONT);
		this.add(lblText,c);
	}
}
