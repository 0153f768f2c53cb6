package unnamed;

import java.util.Date;

/** What a FrontDeskInstruction is built from on the legacy path; InstructionRecord is the row that gives it. */
public interface BlFrontDeskInstructionOld {
    boolean isCreated();
    boolean isUpdated();
    String getLocalId();
    Date getCreateDate();
    String getEnteredByName();
    Date getExpirationDate();
    Date getStartDate();
    String getText();
    PhotoRecord getPhoto();
    PhotoRecord getSignature();
}
