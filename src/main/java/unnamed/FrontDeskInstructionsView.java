/*
 * The Moxy commands FrontDeskInstructionPresenter sends to the instruction list. The
 * AddToEndSingle commands keep their latest call and replay it on re-attach, which is how
 * FrontDeskInstructionsFragment restores its rows after recreation. Dialogs, navigation and errors
 * use OneExecution and run once.
 */
package unnamed;

import com.welravia.mainapp.core.view.adapters.ImageViewerItem;
import com.welravia.mainapp.instructions.model.FrontDeskInstruction;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/** The front-desk instruction list (FrontDeskInstructionPresenter's view). */
public interface FrontDeskInstructionsView extends MvpView {

    @AddToEndSingle
    void showEmptyState(String title, String description, int iconRes);

    @AddToEndSingle
    void showInstructions(List<FrontDeskInstruction> instructions);

    @AddToEndSingle
    void setAddInstructionAvailable(boolean available);

    @AddToEndSingle
    void updateInstructionsCount(int count);

    @AddToEndSingle
    void updateNetworkState(boolean connected);

    @OneExecution
    void showDeleteConfirmation();

    @OneExecution
    void openInstructionDetails(String localId);

    @OneExecution
    void showErrorMessage(String message);

    @OneExecution
    void openInstructionEditor(boolean quickAdd);

    @OneExecution
    void openImageViewer(ViewPosition transition, List<ImageViewerItem> items);
}
