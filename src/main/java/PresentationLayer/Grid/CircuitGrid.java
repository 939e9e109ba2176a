/*
 * Holds the circuit editor's grid as a list of row lines, each a list of GridField cells, and
 * exposes one shared instance through the static self field. drawWire and deleteWire set or clear
 * connection sides along a straight run, the component methods swap the selected cell for a
 * source, resistor, node or wire, and extend and crop add or remove edge rows and columns. The
 * selection is the selected field plus selectedX and selectedY, which callers set separately and
 * which the component methods use as column and row. paint draws every cell into an offscreen
 * image sized from the panel in gp, and canProcess checks the grid before analysis.
 */
package PresentationLayer.Grid;

import ApplicationLayer.Circuit.Highlightable;
import ApplicationLayer.Circuit.Loop;
import ApplicationLayer.Direction;
import ApplicationLayer.Position;

import PresentationLayer.Forms.CircuitNotClosedException;
import PresentationLayer.Forms.NoCircuitException;
import PresentationLayer.Forms.NoResistorException;
import PresentationLayer.Forms.NoSourceException;
import PresentationLayer.GridPannel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

public class CircuitGrid {
	
	//static
	public static CircuitGrid self = new CircuitGrid(6,6);
	/**
	 * Shared GFNone sentinel stored in selected and lastDragSelected to mean that nothing is
	 * chosen, so these fields hold a field object rather than null.
	 */
	private static GFNone none = new GFNone();
	
	//structure
	private ArrayList<CircuitGridLine> gridlines;

	//size
	private int GRIDCONSTANT = 60;
	/**
	 * Crop never removes a row or column once that dimension is at or below this count, so a grid
	 * with only empty edges stops at 3 rows and 3 columns.
	 */
	private int MINGRIDSIZE = 3;
	/**
	 * The minimum and maximum field sizes are only handed out through getters; setGRIDCONSTANT
	 * applies neither of them.
	 */
	private int MINFIELDSIZE = 40;
	private int MAXFIELDSIZE = 150;
		
	//selected
	private GridField lastDragSelected = none;
	private GridField selected = none;
	/**
	 * Column and row of the selected cell. They are written by separate setters and never checked
	 * against selected, so callers must keep all three consistent.
	 */
	private int selectedX;
	private int selectedY;
	
	//grid panel
	public GridPannel gp;
	
	//constructor
	private CircuitGrid(int row, int col) {
		// Creates row lines with col cells each; the selection starts at the sentinel.
		gridlines = new ArrayList<CircuitGridLine>();
		selected = none;
		for(int i=0;i<row;i++) {
			gridlines.add(new CircuitGridLine(col));
		}
	}
	
	//grid control
	
	//reset grid
	public void resetGrid(int row, int col) {
		// Drops every previous row and field rather than resizing. row must be at least 1, because
		// getColCount reads row 0.
		gridlines.clear();
		for(int i=0;i<row;i++) {
			gridlines.add(new CircuitGridLine(col));
		}
		selected = none;
	}
	
	//draw wire from point to point
	public void drawWire(int where, int from, int to, boolean horizontal) {
		// where is the row for a horizontal run and the column for a vertical one, and from and to
		// are inclusive indexes with from not above to. End cells gain only the side facing into
		// the run and interior cells gain both, so columns 2 to 5 set east on 2, east and west on
		// 3 and 4, and west on 5. GFWire's flags are passed as north, east, south, west.
		if(horizontal) {//horizontal
			GridField gf = get(where,from);
			
			// An empty cell becomes a new wire; an existing wire or node gains the side, and a
			// plain wire that then reports needNode is replaced by a node built from it.
			if(gf.getClass().equals(GFEmpty.class)) 			set(where,from,new GFWire(false, true, false, false));
			else if(gf.getClass().equals(GFWire.class)	|	
					gf.getClass().equals(GFNode.class))			{
																	((GFWire)gf).setEast(true);
																	if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(where,from,new GFNode((GFWire)gf));
																}

			
			
			
			for(int i=1;i<(to-from);i++) {
				gf = get(where,from+i);
				// The following check still sees the original object, so a cell just created from
				// an empty one is not touched a second time.
				if(gf.getClass().equals(GFEmpty.class)) 		set(where,from+i,new GFWire(false, true, false, true));
				if(gf.getClass().equals(GFWire.class)	|	
						gf.getClass().equals(GFNode.class))		{
																	((GFWire)gf).setEast(true);
																	((GFWire)gf).setWest(true);
																	if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(where,from+i,new GFNode((GFWire)gf));
																}
			}
			
			
			
			gf = get(where,to);
			if(gf.getClass().equals(GFEmpty.class)) 			set(where,to,new GFWire(false, false, false, true));
			else if(gf.getClass().equals(GFWire.class)	|	
					gf.getClass().equals(GFNode.class))			{
																	((GFWire)gf).setWest(true);
																	if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(where,to,new GFNode((GFWire)gf));
																}
			
		}
		
		
		else {//vertical
			// Mirrors the horizontal case with rows and columns swapped, using south and north
			// where the horizontal branch uses east and west.
			GridField gf = get(from,where);
			if(gf.getClass().equals(GFEmpty.class)) 		set(from,where,new GFWire(false, false, true, false));
			else if(gf.getClass().equals(GFWire.class)	|	
					gf.getClass().equals(GFNode.class))		{
																((GFWire)gf).setSouth(true);
																if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(from,where,new GFNode((GFWire)gf));
															}

			
			
			for(int i=1;i<(to-from);i++) {
				gf = get(from+i,where);
				if(gf.getClass().equals(GFEmpty.class)) 		set(from+i,where,new GFWire(true, false, true, false));
				if(gf.getClass().equals(GFWire.class)	|	
						gf.getClass().equals(GFNode.class))		{
																	((GFWire)gf).setNorth(true);
																	((GFWire)gf).setSouth(true);
																	if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(from+i,where,new GFNode((GFWire)gf));
																}
			}

			gf = get(to,where);
			if(gf.getClass().equals(GFEmpty.class)) 			set(to,where,new GFWire(true, false, false, false));
			else if(gf.getClass().equals(GFWire.class)	|	
					gf.getClass().equals(GFNode.class))			{
																	((GFWire)gf).setNorth(true);
																	if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(to,where,new GFNode((GFWire)gf));
																}
		}
		
	}
	
	//delete wire from point to point
	public void deleteWire(int where, int from, int to, boolean horizontal) {
		if(horizontal) {//horizontal
			GridField gf = get(where,from);
			if((gf.getClass() == GFWire.class) |(gf.getClass() == GFNode.class)) {
				((GFWire)gf).setEast(false);
				// Once a side is cleared, a node whose needNode reports false is turned back into
				// a plain wire.
				if(gf.getClass() == GFNode.class && !((GFNode)gf).needNode()) set(where,from,new GFWire(((GFNode)gf)));
				// gf is still the object from before the set above, so this only fires when the field
				// was a plain wire.
				if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(where,from,new GFNode((GFWire)gf));
			}
			// Sources and resistors lying along the run are cleared to empty; ones oriented across
			// it are kept.
			if((gf.getClass() == GFSource.class) |(gf.getClass() == GFResistor.class)) {
				if(((Orientable)gf).isHorizontal()) set(where,from,new GFEmpty());
			}
			for(int i=1;i<(to-from);i++) {
				gf = get(where,from+i);
				if((gf.getClass() == GFWire.class)	|(gf.getClass() == GFNode.class)) {
					((GFWire)gf).setEast(false);
					((GFWire)gf).setWest(false);
					if(gf.getClass() == GFNode.class && !((GFNode)gf).needNode()) set(where,from+i,new GFWire(((GFNode)gf)));
				}
				if((gf.getClass() == GFSource.class) |(gf.getClass() == GFResistor.class)) {
					if(((Orientable)gf).isHorizontal()) set(where,from+i,new GFEmpty());
				}
			}
			gf = get(where,to);
			if((gf.getClass() == GFWire.class)	|	(gf.getClass() == GFNode.class)) {
				((GFWire)gf).setWest(false);
				if(gf.getClass() == GFNode.class && !((GFNode)gf).needNode()) set(where,to,new GFWire(((GFNode)gf)));
				if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(where,to,new GFNode((GFWire)gf));
			}
			if((gf.getClass() == GFSource.class) |(gf.getClass() == GFResistor.class)) {
				if(((Orientable)gf).isHorizontal()) set(where,to,new GFEmpty());
			}
		}

		
		else {//vertical
			GridField gf = get(from,where);
			if((gf.getClass() == GFWire.class)	|(gf.getClass() == GFNode.class)) {
				((GFWire)gf).setSouth(false);
				if(gf.getClass() == GFNode.class && !((GFNode)gf).needNode()) set(from,where,new GFWire(((GFNode)gf)));
				if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(from,where,new GFNode((GFWire)gf));
			}
			if((gf.getClass() == GFSource.class) |(gf.getClass() == GFResistor.class)) {
				if(!((Orientable)gf).isHorizontal()) set(from,where,new GFEmpty());
			}
			for(int i=1;i<(to-from);i++) {
				gf = get(from+i,where);
				if((gf.getClass() == GFWire.class)	|(gf.getClass() == GFNode.class)) {
					((GFWire)gf).setNorth(false);
					((GFWire)gf).setSouth(false);
					if(gf.getClass() == GFNode.class && !((GFNode)gf).needNode()) set(from+i,where,new GFWire(((GFNode)gf)));
				}
				if((gf.getClass() == GFSource.class) |(gf.getClass() == GFResistor.class)) {
					if(!((Orientable)gf).isHorizontal()) set(from+i,where,new GFEmpty());
				}
			}
			gf = get(to,where);
			if((gf.getClass() == GFWire.class)	|	(gf.getClass() == GFNode.class)) {
				((GFWire)gf).setNorth(false);
				if(gf.getClass() == GFNode.class && !((GFNode)gf).needNode()) set(to,where,new GFWire(((GFNode)gf)));
				if(gf.getClass().equals(GFWire.class)&((GFWire)gf).needNode()) 			set(to,where,new GFNode((GFWire)gf));
			}
			if((gf.getClass() == GFSource.class) |(gf.getClass() == GFResistor.class)) {
				if(!((Orientable)gf).isHorizontal()) set(to,where,new GFEmpty());
			}
		}
		
		// After all sides are cleared, the per-row clearEmptyWires pass runs over every line.
		clearEmptyWires();
	}

	//dragSelect
	public void dragSelect(int where, int from, int to, boolean horizontal) {
		// Clears the old selection and drag marks first, then marks from to to inclusive, so from
		// 2 to 5 marks 4 cells.
		deselect();
		if(horizontal) {
			for(int i=0;i<(to-from)+1;i++) {
				get(where,from+i).setDragSelected(true);
			}
		}
		
		else {
			for(int i=0;i<(to-from)+1;i++) {
				get(from+i,where).setDragSelected(true);
			}
		}
	}
	
	public void extend(Direction dir, int number) {
		// North and west insert at index 0, shifting every existing cell's row or column by
		// number, while east and south append. New rows use the current column count, so all rows
		// stay the same length. For example, 6x6 with NORTH and 2 gives 8x6, and the old top row
		// is now row 2.
		if(dir.equals(Direction.NORTH))for(int i=0; i<number;i++)gridlines.add(0,new CircuitGridLine(getColCount()));
		if(dir==Direction.EAST)for(int i=0; i<number;i++)for(int r=0;r<getRowCount();r++)gridlines.get(r).fields.add(new GFEmpty());
		if(dir==Direction.SOUTH)for(int i=0; i<number;i++)gridlines.add(new CircuitGridLine(getColCount()));
		if(dir==Direction.WEST)for(int i=0; i<number;i++)for(int r=0;r<getRowCount();r++)gridlines.get(r).fields.add(0,new GFEmpty());
	
	}
	
	//crop grid to minimal size
	public void crop() {		
		//unselect
		selected = none;
		//clear empty wires
		clearEmptyWires();
		//crop north
			while(getRowCount()>MINGRIDSIZE & isEmpty(Direction.NORTH)) gridlines.remove(0);
		//crop south
			while(getRowCount()>MINGRIDSIZE & isEmpty(Direction.SOUTH)) gridlines.remove(getRowCount()-1);
		//crop west
			while(getColCount()>MINGRIDSIZE & isEmpty(Direction.WEST)) for(int i=0;i<getRowCount();i++) gridlines.get(i).fields.remove(0);
		//crop east
			while(getColCount()>MINGRIDSIZE & isEmpty(Direction.EAST)) {
				// getColCount reads row 0, which loses its last cell on the first pass of the loop
				// below; caching the count first makes every row remove the same index. Each crop
				// loop stops at MINGRIDSIZE or at the first edge holding a non-empty cell.
				int formerColCount = getColCount();
				for(int i=0;i<getRowCount();i++) gridlines.get(i).fields.remove(formerColCount-1);
			}		
		
	}
	
	//clear empty wires from grid
	private void clearEmptyWires() {
		// Delegates to each row line's own clearEmptyWires.
		for(int i=0; i<getRowCount();i++) {
			gridlines.get(i).clearEmptyWires();
		}
	}
	
	/**
	 * North and south defer to the row line's isEmpty. East and west count an edge as empty only
	 * when every cell there is exactly GFEmpty, so any other field type blocks the crop.
	 */
	private boolean isEmpty(Direction dir) {
		if(dir==Direction.NORTH) return gridlines.get(0).isEmpty();
		if(dir==Direction.SOUTH) return gridlines.get(getRowCount()-1).isEmpty();
		if(dir==Direction.EAST)
			for(int i=0;i<getRowCount();i++)if(!gridlines.get(i).fields.get(getColCount()-1).getClass().equals(GFEmpty.class))return false;
		if(dir==Direction.WEST)
			for(int i=0;i<getRowCount();i++)if(!gridlines.get(i).fields.get(0).getClass().equals(GFEmpty.class))return false;
		return true;
	}
	
	//getters
	
	//getWidth
	public int getWidth() {
		// Pixel size; for example, 6 columns at the default GRIDCONSTANT of 60 give 360.
		return getColCount() * getGRIDCONSTANT();
	}
	
	//getHeight
	public int getHeight() {
		return getRowCount() * getGRIDCONSTANT();
	}
	
	//rowCount
	public int getRowCount() {
		return gridlines.size();
	}

	//colCount
	public int getColCount() {
		// Rows are kept the same length, so row 0 gives the width; the grid must have at least one
		// row.
		return gridlines.get(0).getColCount();
	}

	//gridlines get
	public GridField get(int row, int col) {
		// row selects the line and col the cell; indexes out of range throw
		// IndexOutOfBoundsException from ArrayList.
		return gridlines.get(row).fields.get(col);
	}
	
	//get
	public GridField get(Position pos) {
		return get(pos.row,pos.col);
	}

	//setter
	private void set(int row, int col, GridField field) {
		// Replaces the cell object, so anything still holding the old field, including selected,
		// keeps pointing at the replaced one until it is updated.
		gridlines.get(row).fields.set(col,field);}
	
	//paint grid
	public void paint(Graphics g, boolean paintMarks) {
		//buffered image
		BufferedImage buf = new BufferedImage(gp.getWidth(),gp.getHeight(),BufferedImage.TYPE_INT_RGB);
		// Draws into an offscreen image sized from gp, which must be assigned before painting,
		// then copies the image to g with one drawImage call.
		Graphics offG = buf.getGraphics();
		//displayed background color		
			offG.setColor(Color.GRAY);
		//start painting grid
			offG.fillRect(0, 0, buf.getWidth(), buf.getHeight());
			// Each cell is drawn at col*GRIDCONSTANT, row*GRIDCONSTANT; for example, row 2, column
			// 3 at 60 lands at (180,120). The selected flag is decided by equals against
			// getSelected.
			for(int row=0;row<getRowCount();row++){
				for(int col=0;col<getColCount();col++){
					get(row,col).paint(offG,col*getGRIDCONSTANT(),row*getGRIDCONSTANT(), getGRIDCONSTANT(),get(row,col).equals(getSelected()), paintMarks);
				}
			}
		//draw image
			offG.dispose();
			g.drawImage(buf, 0,0, null);
	}
	
	//deselect all
	public void deselect() {
		// Resets the selection to the sentinel and clears every drag mark.
		setSelected(none);
		deDragSelect();
	}
	
	//deDragSelect all
	public void deDragSelect() {
		for(int c=0; c<getColCount();c++) {
			for(int r=0; r<getRowCount();r++) {
				get(r,c).setDragSelected(false);
			}
		}
	}
	
	//unHighlight all
	public void unHighlight() {
		for(int c=0; c<getColCount();c++) {
			for(int r=0; r<getRowCount();r++) {
				get(r,c).setHighlighted(false);
			}
		}
	}
	
	//╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗╔═╗
	//║Adding Elements
	//╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝╚═╝
	
	//add source
	public void setSource(double voltage) {
		// The selection must be a wire, or the cast throws. The new source is built from it,
		// placed at row selectedY and column selectedX, then made the selection so later edits
		// reach the new object.
		GFSource source = new GFSource(((GFWire)getSelected()),voltage);
		set(selectedY,selectedX,source);
		setSelected(source);
	}
	
	//add resistor
	public void setResistor(double resistance) {
		GFResistor resistor = new GFResistor(((GFWire)getSelected()),resistance);
		set(selectedY,selectedX,resistor);
		setSelected(resistor);
	}
	
	//set node
	public void setNode() {
		// setNode and removeNode swap between wire and node at the selected cell; each cast
		// requires the selection to be of the matching type.
		GFNode node = new GFNode(((GFWire)getSelected()));
		set(selectedY,selectedX,node);
		setSelected(node);
	}
	
	//remove node
	public void removeNode() {
		GFWire wire = new GFWire(((GFNode)getSelected()));
		set(selectedY,selectedX,wire);
		setSelected(wire);
	}
	
	//remove component
	public void removeComponent() {
		// At most one branch runs, because after the first replaces the selection with a wire the
		// second class check fails. Selections of other types are left unchanged.
		if(getSelected().getClass()==GFResistor.class) {
			GFWire wire = new GFWire(((GFResistor)getSelected()));
			set(selectedY,selectedX,wire);
			setSelected(wire);
		}
		
		if(getSelected().getClass()==GFSource.class) {
			GFWire wire = new GFWire(((GFSource)getSelected()));
			set(selectedY,selectedX,wire);
			setSelected(wire);
		}
	}
	
	//change component value
	public void changeComponentValue(double value) {
		// The single value is a resistance or a voltage depending on the selected type; other
		// selections are ignored.
		if(getSelected().getClass()==GFResistor.class) 
			((GFResistor)getSelected()).setResistance(value);
		if(getSelected().getClass()==GFSource.class)
			((GFSource)getSelected()).setVoltage(value);
	}
	
	//change source polarity
	public void changeSourcePolarity() {
		((GFSource)getSelected()).changePolarity();
	}
	
	//highlight
	public void highlight(Highlightable part, Graphics g) {
		// Clears the selection and earlier highlights so that only this part is marked.
		deselect();
		unHighlight();
		Iterator<Position> it = part.getPositions().iterator();
		double green = 0;
		double greenInc = 0;
		
		boolean loop = false;
		// For a loop, green steps by 1/(n-1) over its n positions, so 5 positions get 0, 0.25,
		// 0.5, 0.75 and 1. Other parts keep the colour from the plain setHighlightColor call.
		if(part.getClass()==Loop.class) {
			loop = true;
			double d = part.getPositions().size()-1;
			greenInc = 1/d;
		}
		
		while(it.hasNext()) {
			Position pos = it.next();
			GridField field = get(pos.row,pos.col);
			field.setHighlighted(true);
			field.setHighlightColor();
			if(loop) {
				field.setHighlightColor(green);
				green += greenInc;
			}
		}
		paint(g,true);
	}
	
	//set marks
	public void setMarks() {
		// Nodes are lettered in row-major order starting at A; each node advances the character by
		// one, so the second node gets B.
		char c = 'A';
		for(int row=0;row<getRowCount();row++)for(int col=0;col<getColCount();col++) {
			GridField gf = get(row,col);
			if(gf.getClass().equals(GFNode.class)) {
				((GFNode)gf).setMark(Character.toString(c));
				c = (char) (c + 1);
			}
		}
	}

	//getters and setters
	public int getGRIDCONSTANT() {
		return GRIDCONSTANT;
	}

	public void setGRIDCONSTANT(int gRIDCONSTANT) {
		GRIDCONSTANT = gRIDCONSTANT;
	}

	public GridField getLastDragSelected() {
		return lastDragSelected;
	}

	public void setLastDragSelected(GridField lastDragSelected) {
		this.lastDragSelected = lastDragSelected;
	}

	public GridField getSelected() {
		return selected;
	}

	public void setSelected(GridField selected) {
		this.selected = selected;
	}

	public void setSelectedX(int selectedX) {
		this.selectedX = selectedX;
	}

	public void setSelectedY(int selectedY) {
		this.selectedY = selectedY;
	}

	public int getMINFIELDSIZE() {
		return MINFIELDSIZE;
	}

	public void canProcess() throws CircuitNotClosedException, NoCircuitException, NoSourceException, NoResistorException{
		// Scans every cell once, and a plain wire whose numberOfWires is 1 throws
		// CircuitNotClosedException at once. Node currents are reset during the scan, so an early
		// throw leaves later nodes unreset. After the scan, nodes, sources and resistors are
		// checked in that order, and the first zero count decides the exception.
		int sources = 0;
		int nodes = 0;
		int resistors = 0;

		for(int row=0;row<getRowCount();row++)for(int col=0;col<getColCount();col++){
			GridField gf = get(row,col);
			if(gf.getClass().equals(GFWire.class))
				if(((GFWire)gf).numberOfWires()==1)
					throw new CircuitNotClosedException();
			if(gf.getClass().equals(GFSource.class)) sources++;
			if(gf.getClass().equals(GFResistor.class)) resistors++;
			if(gf.getClass().equals(GFNode.class)) {
				((GFNode)gf).resetCurrents();
				nodes++;
			}
		}
		if(nodes==0)
			throw new NoCircuitException();
		if(sources==0)
			throw new NoSourceException();
		if(resistors==0)
			throw new NoResistorException();
	}

	public int getMAXFIELDSIZE() {
		return MAXFIELDSIZE;
	}

}
