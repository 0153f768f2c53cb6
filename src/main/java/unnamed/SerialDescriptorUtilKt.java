/*
 * Attaches a context class to a descriptor by wrapping it, and can read that class back through
 * any number of wrapper layers. With that class, resolveContextualDescriptor calls u58.c and
 * returns the descriptor of the serializer it gets back, or null.
 */
package unnamed;

public final class SerialDescriptorUtilKt {

	public static final ContextClass<?> contextOf(v48 descriptor) {
		Preconditions.checkNotNullParameter(descriptor, "<this>");
		// Recurses through DescriptorWrapper layers until it reaches a ContextualDescriptor. Any
		// other descriptor yields null.
		return (descriptor instanceof ContextualDescriptor) ? ((ContextualDescriptor) descriptor).context
				: (descriptor instanceof DescriptorWrapper) ? contextOf(((DescriptorWrapper) descriptor).getInnerDescriptor())
				: null;
	}


	public static final v48 resolveContextualDescriptor(u58 module, v48 descriptor) {
		Preconditions.checkNotNullParameter(module, "<this>");
		Preconditions.checkNotNullParameter(descriptor, "descriptor");
		var context = contextOf(descriptor);
		// Without a context there is nothing to look up, so null is returned before the module is
		// consulted.
		if(context == null) {
			return null;
		}
		var serializer = u58.c(module, context, null, 2, null);
		return serializer == null ? null : serializer.getDescriptor();
	}


	public static final v48 withContext(v48 descriptor, ContextClass<?> context) {
		Preconditions.checkNotNullParameter(descriptor, "<this>");
		Preconditions.checkNotNullParameter(context, "context");
		return new ContextualDescriptor(descriptor, context);
	}
}
