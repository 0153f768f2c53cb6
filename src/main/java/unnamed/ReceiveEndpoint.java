package unnamed;

import java.util.concurrent.CancellationException;

public interface ReceiveEndpoint<E> {
   void cancel(CancellationException cause);

   ReceiveClause<E> getOnReceive();

   Object receive(SuspendContinuation<? super E> continuation);

   Object receiveCatching(SuspendContinuation<? super ReceiveResult<? extends E>> continuation);

   ReceiveClause<ReceiveResult<E>> getOnReceiveCatching();

   ReceiveIterator<E> iterator();

   Object tryReceive();

   final class DefaultImpls {
      /**
       * Default-argument bridge: bit 0 of mask means cause was omitted and becomes null; a
       * non-null marker means an unsupported super call.
       */
      public static void cancel(ReceiveEndpoint receiver, CancellationException cause, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cancel");
         } else {
            if ((mask & 1) != 0) {
               cause = null;
            }

            receiver.cancel(cause);
         }
      }
   }
}
