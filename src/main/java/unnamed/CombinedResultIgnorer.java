/*
 * Zip combiner for syncEverything: it receives the results of the three passes and drops them, so
 * the zipped Single only signals that all three finished. The per-row outcomes have already landed
 * in Realm through each pass's applier.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

final class CombinedResultIgnorer extends KotlinLambda implements Function3 {
    public static final CombinedResultIgnorer INSTANCE = new CombinedResultIgnorer();

    CombinedResultIgnorer() {
        super(3);
    }

    public final void apply(List<? extends Resource<RequestCreateBody>> updatedRequests,
            List<? extends Resource<RemoteAttachment>> attachments,
            List<? extends Resource<AttachmentDeleteRequest>> deletions) {
        Preconditions.checkNotNullParameter(updatedRequests, "<anonymous parameter 0>");
        Preconditions.checkNotNullParameter(attachments, "<anonymous parameter 1>");
        Preconditions.checkNotNullParameter(deletions, "<anonymous parameter 2>");
    }

    @Override
    public Object invoke(Object updatedRequests, Object attachments, Object deletions) {
        apply((List) updatedRequests, (List) attachments, (List) deletions);
        return Unit.INSTANCE;
    }
}
