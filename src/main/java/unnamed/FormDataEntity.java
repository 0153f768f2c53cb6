package unnamed;

import io.realm.RealmObject;

/** One answer of a service request's form, stored under the request. */
public class FormDataEntity extends RealmObject {
    private String promptId;
    private String value;

    public FormDataEntity() {
    }

    public FormDataEntity(FormData formData) {
        this.promptId = formData.getPromptId();
        this.value = formData.getValue();
    }

    public String getPromptId() {
        return promptId;
    }

    public String getValue() {
        return value;
    }
}
