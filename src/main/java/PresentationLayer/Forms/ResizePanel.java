/*
 * Builds a Swing panel of five icon buttons, laid out as a cross, that resizes the shared circuit
 * grid. The four outer buttons call extend on the CircuitGrid.self singleton with extensionPower
 * for their side, and the centre button calls crop. Every handler then asks the MainForm passed to
 * the constructor to repaint the whole grid, and the crop handler also calls its updateP. Icons
 * are loaded in field initialisers through MainForm.createImageIcon, so they exist before the
 * constructor body calls init.
 */
package PresentationLayer.Forms;

import ApplicationLayer.Direction;

import PresentationLayer.Grid.CircuitGrid;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ResizePanel extends JPanel{
	//elements
	private MainForm mf;
	private JButton addNorth;
	private JButton addEast;
	private JButton addSouth;
	private JButton addWest;
	private JButton cropGrid;
	//layout
	private ImageIcon addNorthIcon = createImageIcon("addNorth.jpg");
	private ImageIcon addEastIcon = createImageIcon("addEast.jpg");
	private ImageIcon addSouthIcon = createImageIcon("addSouth.jpg");
	private ImageIcon addWestIcon = createImageIcon("addWest.jpg");
	private ImageIcon cropGridIcon = createImageIcon("cropGrid.jpg");
	//settings
	private int extensionPower = 2;
	
	//constructor
	public ResizePanel(MainForm mf){
		super();
		//style
		this.setPreferredSize(new Dimension(128,142));
		this.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Velikost mřížky", TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, MainForm.FONT_B));
		//program
		this.mf = mf;
		// mf is stored before init because the listeners registered there read the mf field when a
		// button is clicked.
		init();
	}
	
	//method for building elements
	private void init(){
		//layout manager
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		//north
		addNorth = new JButton(addNorthIcon);
		addNorth.setPreferredSize(new Dimension(36,36));
		// The tooltips hold the literal count 2, which matches extensionPower only by value, so
		// changing one means changing the other.
		addNorth.setToolTipText("Přidá 2 řádky mřížky nahoře");
		//east
		addEast = new JButton(addEastIcon);
		addEast.setPreferredSize(new Dimension(36,36));
		addEast.setToolTipText("Přidá 2 sloupce mřížky vpravo");
		//south
		addSouth = new JButton(addSouthIcon);
		addSouth.setPreferredSize(new Dimension(36,36));
		addSouth.setToolTipText("Přidá 2 řádky mřížky dole");
		//west
		addWest = new JButton(addWestIcon);
		addWest.setPreferredSize(new Dimension(36,36));
		addWest.setToolTipText("Přidá 2 sloupce mřížky vlevo");
		//crop grid
		cropGrid = new JButton(cropGridIcon);
		cropGrid.setPreferredSize(new Dimension(36,36));
		cropGrid.setToolTipText("Oříznout mřížku");
		//add elements to container
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(1,1,1,1);
		c.gridwidth = 1;
		//north
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0;
		c.weighty = 0;
		this.add(addNorth,c);
		//west
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 0;
		c.weighty = 0;
		this.add(addWest,c);
		//crop grid
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 0;
		c.weighty = 0;
		this.add(cropGrid,c);
		//east
		c.gridx = 2;
		c.gridy = 1;
		// The east column and the south row are the only ones with non-zero weight, so they absorb
		// all spare space and the other cells keep their preferred size.
		c.weightx = 0.1;
		c.weighty = 0;
		this.add(addEast,c);
		//south
		c.gridx = 1;
		c.gridy = 2;
		c.weightx = 0;
		c.weighty = 0.1;
		this.add(addSouth,c);
		//listeners
		addNorth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// Grows the grid by extensionPower rows or columns on that side; for example, a
				// 6x6 grid becomes 8x6 after north. The whole grid is repainted because inserting
				// at the top or left shifts every existing field.
				CircuitGrid.self.extend(Direction.NORTH, extensionPower);//add two fields north of grid
				mf.repaintWholeGrid();
			}
		});
		addEast.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				CircuitGrid.self.extend(Direction.EAST, extensionPower);//add two fields east of grid
				mf.repaintWholeGrid();
			}
		});
		addSouth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				CircuitGrid.self.extend(Direction.SOUTH, extensionPower);//add two fields south of grid
				mf.repaintWholeGrid();
			}
		});
		addWest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				CircuitGrid.self.extend(Direction.WEST, extensionPower);//add two fields west of grid
				mf.repaintWholeGrid();
			}
		});
		cropGrid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// Crop may remove rows and columns and resets the grid's selection; only this path
				// also calls updateP after the repaint.
				CircuitGrid.self.crop();
				mf.repaintWholeGrid();
				mf.updateP();
			}
		});
				
	}
	
/**
 * Static, so the field initialisers can call it while the panel is still being constructed.
 */
protected static ImageIcon createImageIcon(String path) {
		return MainForm.createImageIcon(path);
}
}
