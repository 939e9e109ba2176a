package PresentationLayer.Forms;

/**
 * <b>Stavy hlavniho okna aplikace</b>
 */
public enum MFState {EDITING,FORMING_EQUATIONS,EQUATIONS,SOLVED,INTERPRETED};
