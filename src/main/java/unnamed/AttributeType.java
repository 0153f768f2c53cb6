package unnamed;

/** The kind of extra value an instruction type asks for on save (FrontDeskInstructionType.getAttributeTypeId). */
public enum AttributeType {
    STRING(1), BOOLEAN(2);

    private final int id;

    AttributeType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
