/*
 * Builds one closed loop from a spanning tree and one extra branch. The tree is copied and the
 * extra branch added, then branches at nodes touching fewer than two remaining branches are pruned
 * until only the cycle is left. order then chains the branches so neighbours share a node, making
 * nodes and branches parallel walking lists that toString and setPositions read pairwise.
 * setPositions caches the grid path that getPositions returns.
 */
package ApplicationLayer.Circuit;

import ApplicationLayer.EmptyLoopException;
import ApplicationLayer.Position;

import java.util.ArrayList;
import java.util.Iterator;

public class Loop implements Highlightable{
    public ArrayList<Branch> branches = new ArrayList<>();
    public ArrayList<Node> nodes = new ArrayList<>();

    private ArrayList<Position> positions = new ArrayList<>();

    public Loop(ArrayList<Node> nodes, ArrayList<Branch> tree, Branch branch) throws EmptyLoopException {
        // Copies keep the pruning below from changing the circuit's own lists.
        this.nodes = (ArrayList<Node>)nodes.clone();
        branches = (ArrayList<Branch>)tree.clone();
        branches.add(branch);
        while(removeExcessiveBranches());
        if(branches.isEmpty()) throw new EmptyLoopException();
        order();
        setPositions();

    }

    /**
     * Hleda nadbytecne vetve a odstrani je
     * @return true, kdyz odstrani vetev
     */
    private boolean removeExcessiveBranches(){
        Iterator<Node> it = nodes.iterator();
        boolean removed = false;
        // The scan stops after the first removal, and the caller starts a fresh pass on the
        // changed lists.
        while(!removed & it.hasNext()){
            Node node = it.next();
            if(branches(node).size() < 2){
                removeBranch(node);
                removed = true;
            }
        }
        return removed;
    }

    	/* Odstraní větev v 'this', která má spojený uzel se zadaným
    	 *
    	 */
    private void removeBranch(Node node){
        Iterator<Branch> it = branches.iterator();
        boolean removed = false;
        // Only the first branch touching the node is removed, but the node is dropped even when no
        // branch touched it.
        while(!removed && it.hasNext()){
            Branch br = it.next();
            if(br.hasNode(node)){
                branches.remove(br);
                removed = true;
            }
        }
        nodes.remove(node);
    }

    private ArrayList<Branch> branches(Node node){
        ArrayList<Branch> brs = new ArrayList<>();
        Iterator<Branch> itBr = branches.iterator();
        while(itBr.hasNext()){
            Branch br = itBr.next();
            if (br.hasNode(node)) brs.add(br);
        }
        return brs;
    }

    /**
     * @return String vypisujici uzly s jejich vetvemi v poradi jejich prochazeni
     */
    @Override
    public String toString(){
        String s = "Smyčka ";
        Iterator<Node> itN = nodes.iterator();
        Iterator<Branch> itB = branches.iterator();
        while(itN.hasNext()){
            s = s.concat(itN.next().node.getMark()+",");
            s = s.concat(Integer.toString(itB.next().getMark())+",");
        }
        return s.substring(0, s.length()-1);
    }

    private void setPositions(){
        positions.clear();
        Iterator<Node> itN = nodes.iterator();
        Iterator<Branch> itB = branches.iterator();
        while(itN.hasNext()){
            positions.addAll(itB.next().getPositions(itN.next()));
        }
    }

    	/* Přeřadí větve ve 'this', tak aby na sebe navazovaly. Každá další větev musí mít jeden
    	 * uzel společný s předchozí.
    	 */
    private void order(){
        ArrayList<Branch> list = (ArrayList<Branch>)branches.clone();

        branches.clear();
        branches.add(list.remove(0));

        nodes.clear();
        nodes.add(branches.get(0).nodes.get(0));
        // The walk appends the current node and then searches the remaining branches for one
        // touching it, so node i ends up as the start of branch i.
        int end = list.size();
        Node node = branches.get(0).nodes.get(1);
        for (int i = 1; i <= end; i++) {
            nodes.add(node);
            Iterator<Branch> it = list.iterator();
            // The check on branches.size() stops the scan after one match, so the iterator is not
            // advanced after list.remove has changed the list.
            while(i == branches.size() && it.hasNext()){
                Branch br = it.next();
                if (br.hasNode(node)){ // Pokud má vazbu na nový úzel
                    branches.add(br); // this má větev před novou větví
                    list.remove(br);
                    node = br.otherNode(node);
                }
            }
        }
    }

    public ArrayList<Position> getPositions() {
        return positions;
    }
}
