package unnamed;

/**
 * Shared no-op action; the initial Home item uses it as its click handler.
 */
final class EmptyAction extends zl4 implements wb3 {
    public static final EmptyAction instance = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        invoke_2();
        return nc9.a;
    }

    public final void invoke_2() {
    }
}
