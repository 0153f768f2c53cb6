/*
 * Creates the initial state for a view model, letting optional overrides replace the view model
 * class, the state class and the final state.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import kotlin.jvm.functions.Function1;

public final class ViewModelStateFactory<VM extends StateViewModel<S>, S extends ViewState> implements StateFactory<VM, S> {
   @Override
   public S create(Class<? extends VM> viewModelClass, Class<? extends S> stateClass, ViewModelScopeContext viewModelContext, ViewModelOverrides<VM, S> overrides) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
      if (overrides != null) {
         Class<? extends VM> overrideViewModelClass = overrides.getViewModelClass();
         if (overrideViewModelClass != null) {
            viewModelClass = overrideViewModelClass;
         }
      }

      if (overrides != null) {
         Class<? extends S> overrideStateClass = overrides.getStateClass();
         if (overrideStateClass != null) {
            stateClass = overrideStateClass;
         }
      }

      // Companion-based creation is tried first. Only when it returns null is the state built from
      // the state class's constructor, using the context's arguments.
      ViewState state = StateCreation.fromCompanion(viewModelClass, viewModelContext);
      if (state == null) {
         state = StateCreation.fromConstructor(viewModelClass, stateClass, viewModelContext.getArgs());
      }

      if (overrides != null) {
         Function1<S, S> stateMapper = overrides.getStateMapper();
         if (stateMapper != null) {
            // A mapper that returns null is ignored and the unmapped state is kept. For example,
            // overrides giving only a state class change the constructor target but leave the
            // state unmapped.
            ViewState mappedState = (ViewState) ((Function1) stateMapper).invoke(state);
            if (mappedState != null) {
               state = mappedState;
            }
         }
      }

      return (S) state;
   }
}
