package unnamed;

/** The name SortedByComparator and ReversedComparator give a listed request (ServiceRequest): its sort key. */
public interface ServiceRequestItem {
    String getSortKey();
}
