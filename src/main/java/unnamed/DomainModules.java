package unnamed;

public final class DomainModules {
    /**
     * Built once at class load. Every getModule call returns this same instance.
     */
    private static final gc5 module = ic5.b(false, ModuleDefinition.INSTANCE, 1,  null);

    public static final gc5 getModule() {
        return module;
    }
}
