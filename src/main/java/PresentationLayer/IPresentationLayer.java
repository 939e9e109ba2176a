/*
 * Operations a presentation implementation provides: showing branches, equations and solutions,
 * reporting errors, giving the entered component value, repainting the grid and saying whether
 * marks are needed.
 */
package PresentationLayer;

import ApplicationLayer.Circuit.Circuit;
import ApplicationLayer.Equation;

import java.util.ArrayList;

public interface IPresentationLayer {
	
	public void showBranches(Circuit c);
		
	public void showEquations(ArrayList<Equation> equations);
	
	public void showSolution(double[] solution,boolean needInterpret);
	
	public void interpretSolution();
	
	public void showErrorMessage(String message);
	
	public double getComponentValue();
	
	public void repaintGrid();
	
	public void repaintWholeGrid();
	
	public void updateP();
	
	public boolean needMarks();

}
