/*
 * Declares the receiving side of a coroutine channel: cancelling, suspending receives with or
 * without failure results, select clauses, an iterator and a non-suspending try. DefaultImpls
 * supplies cancel's default cause for Java callers.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.selects.SelectClause1;

public interface ReceiveEndpoint<E> {
   void cancel(CancellationException cause);

   SelectClause1<E> getOnReceive();

   Object receive(Continuation<? super E> continuation);

   Object receiveCatching(Continuation<? super ChannelResult<? extends E>> continuation);

   SelectClause1<ChannelResult<E>> getOnReceiveCatching();

   ChannelIterator<E> iterator();

   Object tryReceive();

   final class DefaultImpls {
      /**
       * Bit 0 of mask means cause was left out, so null is passed on; a non-null marker always
       * throws.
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
