package PresentationLayer.Grid;

import java.util.ArrayList;

/**
 * One row of CircuitGrid.
 */
public class CircuitGridLine {
	public ArrayList<GridField> fields;
	
	//constructor
	public CircuitGridLine(int col) {
		fields = new ArrayList<GridField>();
		for(int i=0;i<col;i++) {
			fields.add(new GFEmpty());
		}
	}
	
	//colCount
	public int getColCount() {
		return fields.size();
	}
	
	//true when every field is exactly GFEmpty
	public boolean isEmpty() {
		for(int i=0;i<getColCount();i++) if(!fields.get(i).getClass().equals(GFEmpty.class)) return false;
		return true;
	}
	
	//clear empty wires from line
	public void clearEmptyWires() {
		for(int i=0;i<getColCount();i++) if(fields.get(i).isCleared()) fields.set(i,new GFEmpty());
	}
}
