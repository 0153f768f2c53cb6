/*
 * Callback that handles an event for a target within a given context.
 */
package unnamed;

public interface EventHandler {
   void handle(EventTarget target, EventContext context);
}
