package unnamed;


/** Builds the legacy services against the signed-in server (NetworkClient's session). */
public final class ServiceProvider {
    public static final ServiceProvider INSTANCE = new ServiceProvider();

    private ServiceProvider() {
    }

    public InstructionService getInstructionService() {
        return NetworkClient.getInstance().create(InstructionService.class);
    }
}
