/*
 * The Moxy commands FrontDeskInstructionEditPresenter sends to the single-instruction screen. The
 * form's state (texts, dates, type, photo, editing lock, save button) uses AddToEndSingle.
 * Pickers, validation errors and the saved signal use OneExecution.
 */
package unnamed;

import com.welravia.mainapp.instructions.model.FrontDeskInstruction;

import java.util.Date;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/** The screen that shows, adds or edits one front-desk instruction (FrontDeskInstructionEditPresenter's view). */
public interface FrontDeskInstructionView extends MvpView {

    /**
     * AddToEndSingle keeps only the latest call of each command and replays it to a re-attached
     * view, so the form is rebuilt after recreation.
     */
    @AddToEndSingle
    void showTitle(String title);

    @AddToEndSingle
    void showText(String text);

    @AddToEndSingle
    void showPhoto(String path, boolean editable);

    @AddToEndSingle
    void showStartDate(String date);

    @AddToEndSingle
    void showExpirationDate(String date);

    @AddToEndSingle
    void showTypeName(String name);

    @AddToEndSingle
    void showTypeInstructions(String title, String instructions);

    @AddToEndSingle
    void disableEditing();

    @AddToEndSingle
    void showAccessMessage(String message);

    @AddToEndSingle
    void setSaveEnabled(boolean enabled);

    /**
     * OneExecution commands are delivered once and not replayed, so a picker or a save result does
     * not come back after rotation.
     */
    @OneExecution
    void showTypePicker(String typeLocalId);

    @OneExecution
    void showAttributeInput(FrontDeskInstruction instruction, boolean isNew);

    @OneExecution
    void showValidationError(String message);

    @OneExecution
    void onInstructionSaved(String localId);

    @OneExecution
    void showStartDatePicker(Date startDate, Date minDate);

    @OneExecution
    void showExpirationDatePicker(boolean required, Date minDate, Date date, Date maxDate);
}
