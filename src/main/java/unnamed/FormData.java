package unnamed;

/** One answer of a service-request form: the prompt it answers and the text given. */
public class FormData {
    private final String promptId;
    private final String value;

    public FormData(String promptId, String value) {
        this.promptId = promptId;
        this.value = value;
    }

    public FormData(FormDataEntity entity) {
        this(entity.getPromptId(), entity.getValue());
    }

    public String getPromptId() {
        return promptId;
    }

    public String getValue() {
        return value;
    }
}
