/*
 * Walks up a chain of nodes from an element's node to find the element held at the chain's tail.
 */
package unnamed;

public final class ChainUtils {
    public static final ChainElement findTail(ChainElement element) {
        ChainNode node = element.getNode();
        while (true) {
            ChainNode parent = node.getParent();
            ChainNode sibling = null;
            // The walk stops once the current node has no parent or its parent has no sibling; the
            // element held by that final node is returned.
            if ((parent != null ? parent.getSibling() : null) == null) {
                break;
            }
            ChainNode currentParent = node.getParent();
            if (currentParent != null) {
                sibling = currentParent.getSibling();
            }
            // A boundary sibling sends the walk up to the parent, otherwise it moves on to the sibling.
            if (sibling.isBoundary()) {
                node = node.getParent();
                continue;
            }
            ChainNode nextParent = node.getParent();
            node = nextParent.getSibling();
        }
        ChainElement tail = node.getHolder().getElement();
        return tail;
    }
}
