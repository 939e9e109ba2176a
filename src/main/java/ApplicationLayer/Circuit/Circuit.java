/*
 * Holds the circuit as nodes and branches and picks the set of independent loops used for the
 * second-law equations. generateLoopSystems builds one spanning tree for every pairing of a node
 * with one of its branches as the start. It turns each out-of-tree branch into a Loop and keeps,
 * in tree, outoftree and loops, the system with the smallest size estimated by
 * Equations.getPredictedSize. markBranches numbers the branches from the node order and reorders
 * the lists so a branch with mark k sits at index k-1, which getPartDescription relies on when it
 * reads currents. getPartDescription and the solution methods produce the HTML text and normalise
 * branch currents after solving.
 */
package ApplicationLayer.Circuit;

import ApplicationLayer.ApplicationLayer_2;
import ApplicationLayer.Direction;
import ApplicationLayer.EmptyLoopException;
import ApplicationLayer.Equations;
import ApplicationLayer.IndependentCircuitsException;
import ApplicationLayer.NumOp;
import ApplicationLayer.Position;
import ApplicationLayer.ShortCircuitException;

import PresentationLayer.Forms.MFState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class Circuit {

    /**
     * After orderNodes, index i holds the node whose char mark is 'A' + i.
     */
    public ArrayList<Node> nodes = new ArrayList<>(20);
    public ArrayList<Branch> branches = new ArrayList<>(20);

    /**
     * Working lists during the tree search; after selectLoopSystem they hold the chosen tree, its
     * leftover branches and its loops.
     */
    public ArrayList<Branch> tree = new ArrayList<>(20);
    public ArrayList<Branch> outoftree = new ArrayList<>();
    public ArrayList<Loop> loops = new ArrayList<>();

    /**
     * Parallel candidate lists: entry i of each belongs to the same start node and first branch.
     */
    private ArrayList<ArrayList<Branch>> trees = new ArrayList<>();
    private ArrayList<ArrayList<Branch>> outOfTrees = new ArrayList<>();
    private ArrayList<ArrayList<Loop>> loopSystems = new ArrayList<>();

    public Circuit(){}

    /**
     * Shares the given lists without copying; selectLoopSystem uses it to wrap one candidate for
     * estimation.
     */
    public Circuit(ArrayList<Node> nd, ArrayList<Branch> br, ArrayList<Branch> tr, ArrayList<Branch> oTr,
                   ArrayList<Loop> lp){
        nodes = nd;
        branches = br;
        tree = tr;
        outoftree = oTr;
        loops = lp;
    }

    public boolean hasNode(Position pos){
        Iterator<Node> it = nodes.iterator();
        while(it.hasNext()){
            if(it.next().pos.is(pos)) return true;
        }
        return false;
    }

    public Node getNode(Position pos){
        Iterator<Node> it = nodes.iterator();
        while(it.hasNext()){
            Node node = it.next();
            if(node.pos.is(pos)) return node;
        }
        return null;
    }

    /**
     * Matches by node position rather than identity, checking both ends of every branch.
     */
    public boolean hasBranch(Node node, Direction dir){
        Iterator<Branch> it = branches.iterator();
        while(it.hasNext()){
            Branch br = it.next();
            if(br.nodes.get(0).pos.is(node.pos) & br.directions.get(0) == dir) return true;
            if(br.nodes.get(1).pos.is(node.pos) & br.directions.get(1) == dir) return true;
        }
        return false;
    }


    /**
     * With unmarked true, only branches still at mark 0 are returned, which markBranches uses to
     * skip branches that are already numbered.
     */
    public ArrayList<Branch> branches(Node node, boolean unmarked){
        ArrayList<Branch> nextBr = new ArrayList<>();
        Iterator<Branch> itBr = branches.iterator();
        while(itBr.hasNext()){
            Branch br = itBr.next();
            if(br.hasNode(node) & (!unmarked | br.getMark() == 0)) nextBr.add(br);
        }
        return nextBr;
    }

    /**
     * Example: 4 nodes give 3 node equations and, with 6 branches, 6 - 4 + 1 = 3 loop equations.
     */
    public int firstLawEquationsNeeded(){
        return nodes.size()-1;
    }

    public int secondLawEquationsNeeded(){
        return branches.size() - nodes.size() + 1;
    }

    /**
     * Hledá možné kostry. tree je do ní přidávána větev po větvi. outoftree je výchozí pole
     * všech větví, ne nutně správně seřazené. Z něho se postupně vybírají větve do stromu,
     * jiné z tohoto pole se neproberou.
     */
    private void findTrees(){
        trees.clear();
        // Every node paired with every index of its branches gives one start, so a node with 3
        // branches yields 3 trees; the same tree can appear more than once.
        for(int n = 0; n < nodes.size(); n++){
            Node node = nodes.get(n);
            for(int b = 0; b < branches(node, false).size(); b++){
                tree.clear();
                // outoftree restarts as a full copy and loses each branch added to the tree, so
                // what remains are the branches that close loops.
                outoftree = (ArrayList<Branch>) branches.clone();

                firstTreeBranch(node, b);

                // Clones are stored because tree and outoftree are reused for the next start.
                trees.add((ArrayList<Branch>)tree.clone());
                outOfTrees.add((ArrayList<Branch>)outoftree.clone());
            }
        }
    }

    private void firstTreeBranch(Node node, int index){
        ArrayList<Branch> possible = branches(node, false);

        Branch br = possible.get(index);
        tree.add(br);
        outoftree.remove(br);

        findTreeBranch(br.otherNode(node));
    }

    /**
     * Depth-first growth: a branch joins the tree only when its far node is not yet touched by the
     * tree, so no cycle can form, and the search continues from that far node.
     */
    private void findTreeBranch(Node node){
        ArrayList<Branch> possible = branches(node, false);
        Iterator<Branch> it = possible.iterator();
        while(it.hasNext()){
            Branch br = it.next();
            if(!treeHasNode(br.otherNode(node))){
                tree.add(br);
                outoftree.remove(br);
                findTreeBranch(br.otherNode(node));
            }
        }
    }

    /**
     * A node counts as in the tree only through a tree branch that touches it.
     */
    private boolean treeHasNode(Node node){
        Iterator<Branch> itBr = tree.iterator();
        while(itBr.hasNext()){
            Branch br = itBr.next();
            if (br.hasNode(node)) return true;
        }
        return false;
    }

    /**
     * Určí možné soustavy smyček
     */
    public void generateLoopSystems() throws ShortCircuitException, EmptyLoopException{

        findTrees();
        //Všechny stromy projdou a pro každý se vytvoří jedna soustava smyček.
        loopSystems.clear();
        for(int i = 0; i < trees.size(); i++){
            // loops is reused as a buffer, and a clone is kept per system. Each out-of-tree branch
            // plus the tree yields one Loop, and any EmptyLoopException it raises passes to the
            // caller.
            loops.clear();

            Iterator<Branch> it = outOfTrees.get(i).iterator();
            // Vygeneruj soustavu smyček
            while(it.hasNext()){
                loops.add(new Loop(nodes, trees.get(i), it.next()));
            }
            loopSystems.add((ArrayList<Loop>) loops.clone());
        }
        // V polích již jsou vygenerovány soustavy smyček. Teď je třeba vybrat nejlepší.
        selectLoopSystem();
    }

    /**
     * Vybere se rovnice soustavy a nejlepší se uloží jako aktuální. Odhadují se počty kroků.
     */
    private void selectLoopSystem() throws ShortCircuitException{
        // The first candidate is the baseline, and a later one replaces it only when strictly
        // smaller, so ties keep the earlier tree. With no candidates, trees.get(0) throws
        // IndexOutOfBoundsException.
        int predictedSize; // Odhadovaná složitost řešení
        int lastSize; // Současně nejlepší odhadovaná velikost

        //Vezme první soustavu a označí ji za nejlepší.
        lastSize = Equations.getPredictedSize(new Circuit(nodes, branches, trees.get(0), outOfTrees.get(0), loopSystems.get(0)));
        tree = trees.get(0);
        outoftree = outOfTrees.get(0);
        loops = loopSystems.get(0);

        for(int i = 1; i < trees.size(); i++){
            predictedSize
                    = Equations.getPredictedSize(new Circuit(nodes, branches, trees.get(i), outOfTrees.get(i), loopSystems.get(i)));
            if(predictedSize < lastSize){
                tree = trees.get(i);
                outoftree = outOfTrees.get(i);
                loops = loopSystems.get(i);
                lastSize = predictedSize;
            }
        }
    }

    /**
     * Větvím přiřadí jejich pořadí
     */
    public void markBranches() throws IndependentCircuitsException {
        // Nodes are sorted first so numbering starts at the node marked 'A'.
        orderNodes();// Uzly v poli označím od A postupně
        Iterator<Node> itN = nodes.iterator();
        Node node = itN.next(); // Prvá iterace samostatně, jsou vypuštěny ty už označkované větve
        // Each pass gives mark i + 1 to one unmarked branch at the current node, preferring the
        // lowest Direction ordinal at that node; if none is left there,
        // IndependentCircuitsException is thrown.
        for(int i = 0; i < branches.size(); i++) {
            Iterator<Branch> it = branches(node, true).iterator();
            Branch selected;
            try {
                selected = it.next();
            } catch (NoSuchElementException e) { throw new IndependentCircuitsException();}

            // When the chosen branch is the last unmarked one at this node, the next pass moves to
            // the next node. Example: at A, with unmarked branches of ordinals 2, 0, 1 in list
            // order, marks 1, 2 and 3 go to ordinals 0, 1 and 2, and the third pass moves on to
            // the next node.
            if (!(it.hasNext()) & itN.hasNext()) node = itN.next(); // postup k dalšímu uzlu
            while (it.hasNext()) {
                Branch br = it.next();
                // Vybere větev ze smeru která má ve smeru.ordinal() nejbliž k 0
                if (br.getDirection(node).ordinal() < selected.getDirection(node).ordinal()) selected = br;
            }
            selected.setMark(i + 1); // Vybranou větev označkuji pořadovým číslem
        }
        orderBranches(); // přeřadí se větve podle označek
    }

    	/* Přeřadí větve v kolekci tak, aby jejich index odpovídal jejich označení - 1. */
    private void orderBranches(){
        // Rebuilds the list so index i holds the branch marked i + 1; a missing mark prints a
        // message and adds null.
        ArrayList<Branch> bs = (ArrayList<Branch>)branches.clone(); // kopie listu
        branches.clear();
        for(int i = 1; i <= bs.size(); i++){ // Větve probírám od 1.
            branches.add(getBranch(i, bs)); // Hledám větev s označkou stejnou jako je pozice 'i'. Daná větev se přidá do 'branches'
        }
    }

    	/* Přeřadí uzly v kolekci tak, aby jejich index odpovídal jejich označení - 65. */
    private void orderNodes(){
        ArrayList<Node> ns = (ArrayList<Node>)nodes.clone(); // kopie listu
        nodes.clear();
        // c runs from 'A' to 'A' + size - 1, so 3 nodes are looked up as A, B and C.
        for(char c = 'A'; c <= 'A' + ns.size() - 1; c++){ // uzly od A po N.
            nodes.add(getNode(c, ns)); // Hledám uzel, jehož označka je c. 'c' probíhá od 65 ('A')
        }
    }

    	/* Hledá větev mezi v listu větví. Tato větev musí mít jako označku zadané číslo.
    	 * Nalezená větev se vrátí.
    	 */
    private Branch getBranch(int hasMark, ArrayList<Branch> bs){
        Iterator<Branch> it = bs.iterator();
        while(it.hasNext()){
            Branch b = it.next();
            if (b.getMark() == hasMark) return b;
        }
        System.out.println("Error in Circuit:getBranch(int)");
        return null;
    }

    	/* Hledá uzel v listu uzlů. Tento uzel musí mít jako označku zadaný znak.
    	 * Nalezený uzel se vrátí.
    	 */
    private Node getNode(char hasMark, ArrayList<Node> ns){
        Iterator<Node> it = ns.iterator();
        while(it.hasNext()){
            Node n = it.next();
            if (n.node.getCharMark() == hasMark) return n;
        }
        System.out.println("Error in Circuit:getNode(char)");
        return null;
    }


    public String toString(){
        String s = "\nCircuit";

        Iterator<Node> itN = nodes.iterator();
        while(itN.hasNext()) s = s.concat(itN.next().toString());

        Iterator<Branch> itB = branches.iterator();
        while(itB.hasNext()) s = s.concat(itB.next().toString());

        s = s.concat("\nTree");
        itB = tree.iterator();
        while(itB.hasNext()) s = s.concat(itB.next().toString());

        s = s.concat("\nOut of Tree");
        itB = outoftree.iterator();
        while(itB.hasNext()) s = s.concat(itB.next().toString());

        Iterator<Loop> itL = loops.iterator();
        while(itL.hasNext()) s = s.concat(itL.next().toString());

        return s + "\n--------";
    }

    /**
     * Starts from the HTML header file and chooses the section by exact runtime class, so
     * subclasses of Node, Branch or Loop match nothing. The states FORMING_EQUATIONS and EQUATIONS
     * show only the assumed current names, while states ordered after EQUATIONS add the solved
     * values.
     */
    public String getPartDescription(MFState state, Object part){
        String s = ApplicationLayer_2.loadFileToString("html/header.html");
        if(part.getClass() == Node.class){
            Node n = (Node)part;
            s = s.concat("<h3>Uzel " + n.node.getMark() + "</h3>");
            if(state == MFState.FORMING_EQUATIONS | state == MFState.EQUATIONS){
                s = s + "<p>Podle zvolených směrů proudu:</p>";
                String sDo = ""; // Proudy, které do něj prý vchází
                String sZ = ""; // Proudy, které z něho prý vychází
                // Each of the first four Direction values is checked: a positive current lists the
                // branch as entering, a negative one as leaving, and zero lists nothing.
                for(int i = 0; i < 4; i++) {
                    int branch = n.node.getCurrent(Direction.values()[i]);
                    if (branch > 0) sDo = sDo + "<i>I</i><sub>" + n.node.branches[i] + "</sub><br>";
                    if (branch < 0) sZ  = sZ + "<i>I</i><sub>" + n.node.branches[i] + "</sub><br>";
                }
                s = s + "<p>Do uzlu vchází proud/y</p><p class=\"tab\">" + sDo + "</p>"
                        + "<p>Z uzlu odchází proud/y</p><p class=\"tab\"> " + sZ + "</p>";
            }
            if(state.ordinal() > MFState.EQUATIONS.ordinal()) {
                String sDo = ""; // Proudy, které do něj prý vchází
                String sZ = ""; // Proudy, které z něho prý vychází
                for (int i = 0; i < 4; i++) {
                    int branch = n.node.getCurrent(Direction.values()[i]);
                    // The branch is found at index mark - 1, so branches must already be in mark
                    // order from markBranches.
                    if (branch > 0) sDo = sDo + "<i>I</i><sub>" + n.node.branches[i] + "</sub> = " + NumOp.writeDouble(branches.get(n.node.branches[i] - 1).getI()) + "&nbsp;A<br>";
                    if (branch < 0) sZ  = sZ + "<i>I</i><sub>" + n.node.branches[i] + "</sub> = " + NumOp.writeDouble(branches.get(n.node.branches[i] - 1).getI()) + "&nbsp;A<br>";
                }
                s = s + "<p>Do uzlu vchází proud/y</p><p class=\"tab\">" + sDo + "</p>"
                        + "<p>Z uzlu odchází proud/y</p><p class=\"tab\"> " + sZ + "</p>";
            }
        }
        if(part.getClass() == Branch.class){
            Branch b = (Branch)part;
            // In a state that is neither FORMING_EQUATIONS nor EQUATIONS nor ordered after
            // EQUATIONS, neither block runs, and the component heading is left without entries.
            Iterator<Component> it = b.components.iterator();
            String comps = "<h4>Komponenty</h4>";
            s = s + "<h3>Větev " + b.getMark() + "</h3>";
            if(state == MFState.FORMING_EQUATIONS | state == MFState.EQUATIONS) {
                s = s + "<p>Větví prochází proud <i>I</i><sub>" + b.getMark() + "</sub></p>";
                while (it.hasNext()) {
                    Component comp = it.next();

                    if (comp.isSource) {
                        comps = comps + "<p><strong>Zdroj</strong> <i>U</i>&nbsp;=&nbsp;"
                                + NumOp.writeDouble(comp.voltage) + "&nbsp;V</p>";
                    } else {
                        comps = comps + "<p><strong>Rezistor</strong> <i>R</i>&nbsp;=&nbsp;"
                                + NumOp.writeDouble(comp.resistance) + "&nbsp;\u03A9</p>";
                    }
                }
            }
            if(state.ordinal() > MFState.EQUATIONS.ordinal()) {
                s = s + "<p>Větví prochází proud <i>I</i><sub>" + b.getMark() + "</sub> = " + NumOp.writeDouble(b.getI()) + "&nbsp;A</p>";
                while (it.hasNext()) {
                    Component comp = it.next();

                    if (comp.isSource) {
                        comps = comps + "<p><strong>Zdroj</strong> <i>U</i>&nbsp;=&nbsp;"
                                + NumOp.writeDouble(comp.voltage) + "&nbsp;V</p>";
                    } else {
                        // The voltage across a resistor is |R·I| after rounding; for example, R =
                        // 4 Ω and I = 0.5 A give 2 V.
                        comps = comps + "<p><strong>Rezistor</strong> <i>R</i>&nbsp;=&nbsp;"
                                + NumOp.writeDouble(comp.resistance) + "&nbsp;\u03A9; <i>U</i>&nbsp;=&nbsp;"
                                + NumOp.writeDouble(Math.abs(NumOp.roundDouble(comp.resistance * b.getI()))) + "&nbsp;V</p>";
                    }
                }
            }
            s = s + "<p>Celkový odpor větve je <i>R</i>&nbsp;=&nbsp;" + NumOp.writeDouble(b.getResistance()) + "&nbsp;\u03A9</p>";
            s = s + comps;

        }
        if(part.getClass() == Loop.class){
            Loop l = (Loop)part;
            // The heading is the loop's own text: its nodes and branches in walking order.
            s = s + "<h3>" + l + "</h3>";
        }

        return s;
    }

    /**
     * Scans every branch without stopping early; returns true when any current is zero or
     * negative.
     */
    public boolean needInterpretSolution(){
        Iterator<Branch>it = branches.iterator();
        boolean need = false;
        while(it.hasNext()) if(it.next().needInterpret()) need = true;
        return need;
    }

    /**
     * Each branch flips a negative current or clears a zero one, updating its end cells in the
     * grid.
     */
    public void interpretSolution(){
        Iterator<Branch> it = branches.iterator();
        while(it.hasNext()) it.next().interpretSolution();
    }
}
