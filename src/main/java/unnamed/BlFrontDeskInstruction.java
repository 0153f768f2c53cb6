package unnamed;

import java.util.Date;

/** What a FrontDeskInstruction is built from on the beta path; InstructionEntity is the row that gives it. */
public interface BlFrontDeskInstruction {
    boolean isCreated();
    boolean isUpdated();
    String getLocalId();
    String getRemoteId();
    Date getCreateDate();
    String getEnteredById();
    String getEnteredByName();
    Date getExpirationDate();
    String getOccupancyId();
    Date getStartDate();
    String getText();
    BlFrontDeskInstructionDocument getPhoto();
    BlFrontDeskInstructionDocument getSignature();
}
