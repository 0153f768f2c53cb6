package unnamed;

/** A reservation's participant as the screens show it. */
public final class ParticipantModel {
    private final String name;

    public ParticipantModel(RealmString participant) {
        this.name = participant.getValue();
    }

    public String getName() {
        return name;
    }
}
