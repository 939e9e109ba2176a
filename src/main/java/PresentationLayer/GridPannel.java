/*
 * Swing panel that draws the shared CircuitGrid and turns mouse input, given in pixels, into grid
 * edits. Each handler divides pixel positions by the grid's current cell size to get a row and
 * column. It then selects a field, cycles the component on a right-click, draws or deletes a
 * straight run of wire, or highlights the run being dragged. The constructor and
 * paintWholeComponent put this panel into the grid's gp field, and all painting is handed to the
 * grid. The zoom methods change the cell size in steps of 10.
 */
package PresentationLayer;

import PresentationLayer.Forms.MFState;
import PresentationLayer.Forms.MainForm;
import PresentationLayer.Grid.CircuitGrid;
import PresentationLayer.Grid.GFResistor;
import PresentationLayer.Grid.GFSource;
import PresentationLayer.Grid.GFWire;
import PresentationLayer.Grid.GridField;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class GridPannel extends JPanel {

	private CircuitGrid cg;
	private MainForm mf;
	
	public GridPannel(MainForm mf) {
		this.mf=mf;
		this.cg=CircuitGrid.self;
		cg.gp=this;
	}
	
	public void paintWholeComponent(Graphics g,int width,int height){
		cg.gp=this;
		// The preferred size follows the grid's pixel size, so an enclosing scroll pane can size
		// itself to the whole grid.
		this.setPreferredSize(new Dimension(cg.getWidth(), cg.getHeight()));
		paintComponent(g);
	}

	@Override
	public void paintComponent(Graphics g) {
		cg.paint(g,mf.needMarks());	
	}
	
	/**
	 * Integer division maps pixels to cells: with cell size 40, X=95 and Y=130 give column 2 and
	 * row 3. A first click on a field selects it. A right-click on the field already selected
	 * cycles it: a placeable wire gets a resistor, a resistor is replaced by a source, and a
	 * source is removed.
	 */
	public void mouseClick(int X,int Y,int mouseButton){
		int GC=cg.getGRIDCONSTANT();
		if((X<cg.getWidth())&(Y<cg.getHeight())){
			GridField gf = cg.get(Y/GC, X/GC);
			if (!gf.equals(cg.getSelected())){
				cg.setSelected(cg.get(Y/GC,X/GC));
				cg.setSelectedX(X/GC);
				cg.setSelectedY(Y/GC);
			}else {
				if(mouseButton==MouseEvent.BUTTON3){
						gf = cg.getSelected();
						// gf keeps the class read before any change, so only one of the three
						// branches runs per click, even though a branch may turn the field into a
						// class tested later.
						if(((gf.getClass()==GFWire.class)&&((GFWire)gf).canPutComponent()))
							cg.setResistor(mf.getComponentValue());
						if(gf.getClass()==GFResistor.class){
							cg.removeComponent();
							cg.setSource(mf.getComponentValue());
						}
						if(gf.getClass()==GFSource.class)
							cg.removeComponent();
				}
			}
		}
	}
	
	public void mouseDrag(int startX,int startY,int endX,int endY,int button,MFState state){
		int GC=cg.getGRIDCONSTANT();
		if((startX<cg.getWidth())&(startY<cg.getHeight())&(endX<cg.getWidth())&(endY<cg.getHeight())&(endX>=0)&(endY>=0)){
			// A press and release in the same cell with the left or right button counts as a
			// click; the drag highlight is cleared first.
			if(((startY/GC==endY/GC)&(startX/GC==endX/GC))&((button==MouseEvent.BUTTON1)|(button==MouseEvent.BUTTON3))){
				cg.deDragSelect();
				mouseClick(endX,endY,button);
				return;
			}else if(state.ordinal()>MFState.EDITING.ordinal()){
				return;
			}else if(((startY/GC==endY/GC)&(startX/GC!=endX/GC))){
				if(button==MouseEvent.BUTTON1)
					cg.drawWire(startY/GC,Math.min(startX/GC,endX/GC),Math.max(startX/GC,endX/GC),true);
				if(button==MouseEvent.BUTTON3)
					cg.deleteWire(startY/GC,Math.min(startX/GC,endX/GC),Math.max(startX/GC,endX/GC),true);
			}
			if(((startY/GC!=endY/GC)&(startX/GC==endX/GC))){
				if(button==MouseEvent.BUTTON1)
					cg.drawWire(startX/GC,Math.min(startY/GC,endY/GC),Math.max(startY/GC,endY/GC),false);
				if(button==MouseEvent.BUTTON3)
					cg.deleteWire(startX/GC,Math.min(startY/GC,endY/GC),Math.max(startY/GC,endY/GC),false);
			}
		}
		cg.deselect();
	}
	
	/**
	 * Called while dragging. The straight run is highlighted again only when the end cell differs
	 * from the last one highlighted, so motion inside one cell does no work. Returns true when the
	 * highlight changed, so the caller knows a repaint is needed.
	 */
	public boolean mouseDraging(int startX,int startY,int endX,int endY){
		boolean changed=false;
		int GC=cg.getGRIDCONSTANT();
		if((startX<cg.getWidth())&(startY<cg.getHeight())&(endX<cg.getWidth())&(endY<cg.getHeight())&(endX>=0)&(endY>=0)){
			if (((startY/GC==endY/GC)&(startX/GC!=endX/GC))&(!(cg.get(endY/GC,endX/GC).equals(cg.getLastDragSelected())))){
				cg.dragSelect(startY/GC,Math.min(startX/GC,endX/GC),Math.max(startX/GC,endX/GC),true);
				cg.setLastDragSelected(cg.get(endY/GC,endX/GC));
				changed=true;
			}
			if (((startY/GC!=endY/GC)&(startX/GC==endX/GC))&(!(cg.get(endY/GC, endX/GC).equals(cg.getLastDragSelected())))){
				cg.dragSelect(startX/GC,Math.min(startY/GC,endY/GC),Math.max(startY/GC,endY/GC),false);
				cg.setLastDragSelected(cg.get(endY/GC, endX/GC));
				changed=true;
			}
		}
		return changed;
	}
	
	public boolean zoomIn(){
		if(cg.getGRIDCONSTANT()<cg.getMAXFIELDSIZE()){
			cg.setGRIDCONSTANT(cg.getGRIDCONSTANT()+10);
		}
		// Returns whether more zoom is possible, e.g. cell size 50 with maximum 60 becomes 60 and
		// returns false.
		return cg.getGRIDCONSTANT()<cg.getMAXFIELDSIZE();
	}
	
	public boolean zoomOut(){
		if(cg.getGRIDCONSTANT()>cg.getMINFIELDSIZE()){
			cg.setGRIDCONSTANT(cg.getGRIDCONSTANT()-10);
		}
		return cg.getGRIDCONSTANT()>cg.getMINFIELDSIZE();
	}
}
