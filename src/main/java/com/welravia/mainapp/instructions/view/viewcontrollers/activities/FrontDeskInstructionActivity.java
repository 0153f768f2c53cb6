/*
 * Shows, adds or edits one front-desk instruction for FrontDeskInstructionEditPresenter. Each show
 * call writes one fixed slot in rows, and render rebuilds the whole list from the slots, then the
 * messages, then a Save row when saving is enabled. Taps on the list are matched to presenter
 * calls by the row's text prefix. The text field and the two photo buttons are added under the
 * list in its parent layout. When the screen is opened with neither an instruction id nor a type
 * id, a type is picked first and the screen restarts with that type's id.
 */
package com.welravia.mainapp.instructions.view.viewcontrollers.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.welravia.elle.R;
import com.welravia.mainapp.instructions.model.FrontDeskInstruction;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionRepository;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionType;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionTypeRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;
import unnamed.BetaRepository;
import unnamed.FrontDeskInstructionEditPresenter;
import unnamed.FrontDeskInstructionView;
import unnamed.UserProfileRepository;

import static org.koin.java.KoinJavaComponent.get;

/**
 * Shows, adds or edits one front-desk instruction (FrontDeskInstructionEditPresenter's view), as rows of
 * the shared simple_screen list: title, type, text, dates, photo, messages and a Save row. A new
 * instruction opened without a type asks for one first; the type picker answers with the broadcast
 * the presenter listens for.
 */
public class FrontDeskInstructionActivity extends MvpAppCompatActivity implements FrontDeskInstructionView {
    /**
     * The action showTypePicker broadcasts, limited to this app's package; KEY_TYPE carries the
     * chosen type's local id.
     */
    public static final String ACTION_TYPE = "com.welravia.elle.front_desk_type";
    public static final String KEY_TYPE = "key_front_desk_type";
    /**
     * Request code that onActivityResult matches to tell a photo pick apart from other results.
     */
    private static final int PICK_PHOTO = 1;

    @InjectPresenter
    public FrontDeskInstructionEditPresenter presenter;

    /**
     * Slots 0 to 7 hold title, type, type instructions, text, start, expires, photo and read-only.
     * getRows skips a null slot, so passing null to showTypeInstructions or showPhoto hides that
     * row.
     */
    private final String[] rows = new String[8];
    /**
     * Nothing in this class clears this list, so each access message, validation message and
     * picker note stays on screen until the activity closes.
     */
    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Stays false, with no Save row, until the presenter calls setSaveEnabled(true).
     */
    private boolean saveEnabled;
    /**
     * The latest type-list subscription; onDestroy disposes it.
     */
    private Disposable typeSource;
    /** The instruction's text, as typed (it goes to the presenter on each change). */
    public EditText text;

    public static Intent newIntent(Context context, String instructionId) {
        return newIntent(context, instructionId, false);
    }

    /**
     * typeId is not set here; onCreate adds it when it restarts the screen after a type is picked.
     */
    public static Intent newIntent(Context context, String instructionId, boolean openNewSubmission) {
        return new Intent(context, FrontDeskInstructionActivity.class)
                .putExtra("instructionId", instructionId)
                .putExtra("openNewSubmission", openNewSubmission);
    }

    @ProvidePresenter
    FrontDeskInstructionEditPresenter createPresenter() {
        // Both ids come from the intent extras and may be null. Every repository comes from Koin's
        // global context.
        return new FrontDeskInstructionEditPresenter(getIntent().getStringExtra("instructionId"), getIntent().getStringExtra("typeId"),
                get(FrontDeskInstructionRepository.class), get(FrontDeskInstructionTypeRepository.class),
                get(UserProfileRepository.class), get(BetaRepository.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_screen);
        ListView list = findViewById(R.id.screen_list);
        // Starts empty; each render clears it and refills it from getRows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // render returns early while the adapter is null, so this first call is where the list
        // first shows the slots.
        render();
        text = new EditText(this);
        ((LinearLayout) list.getParent()).addView(text);
        text.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            // Each edit sends the whole current text, so typing "abc" sends "a", then "ab", then
            // "abc".
            @Override public void afterTextChanged(Editable s) { presenter.updateDescription(s.toString()); }
        });
        // The photo: picked with the system's picker (the presenter keeps its file), or removed.
        Button photo = new Button(this);
        photo.setText("Add photo");
        photo.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO));
        ((LinearLayout) list.getParent()).addView(photo);
        Button removePhoto = new Button(this);
        removePhoto.setText("Remove photo");
        removePhoto.setOnClickListener(v -> presenter.clearPhoto());
        ((LinearLayout) list.getParent()).addView(removePhoto);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Rows are told apart only by their text, so these prefixes must stay the same as the
            // ones the show methods write.
            String row = adapter.getItem(position);
            if (row.startsWith("Type: ")) presenter.showTypeLocalId();
            else if (row.startsWith("Starts: ")) presenter.showDateRange();
            else if (row.startsWith("Expires: ")) presenter.showExpirationLimits();
            else if (row.equals("Save")) presenter.submitInstruction(false);
        });
        // A new instruction is built from its type: picked here first, the screen reopens with it.
        if (getIntent().getStringExtra("instructionId") == null && getIntent().getStringExtra("typeId") == null) {
            // No type is checked at first. The new Intent copies this one's extras and adds
            // typeId, and finish drops this typeless copy so Back does not return to it.
            pickType(null, type -> {
                startActivity(new Intent(getIntent()).putExtra("typeId", type.getLocalId()));
                finish();
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a data Uri, leaves the photo as it was.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            presenter.loadPhotoFromUri(data.getData());
        }
    }

    /** The rows shown, in order. */
    public List<String> getRows() {
        // Order is the slots by index, then messages in arrival order, then Save. For example,
        // title "Leak", type "Pipe", one validation message and saving enabled give ["Leak",
        // "Type: Pipe", message, "Save"].
        List<String> shown = new ArrayList<>();
        for (String row : rows) if (row != null) shown.add(row);
        shown.addAll(messages);
        if (saveEnabled) shown.add("Save");
        return shown;
    }

    private void render() {
        // Show calls that arrive before onCreate has built the adapter only fill their slot.
        if (adapter == null) return;
        adapter.clear();
        adapter.addAll(getRows());
    }

    private void row(int index, String text) {
        // Every slot write rebuilds the whole adapter.
        rows[index] = text;
        render();
    }

    private interface TypeChoice {
        void chosen(FrontDeskInstructionType type);
    }

    /** The types in a single-choice dialog, the current one checked. */
    private void pickType(String currentLocalId, TypeChoice choice) {
        FrontDeskInstructionTypeRepository types = get(FrontDeskInstructionTypeRepository.class);
        // firstOrError takes one snapshot of the list and does not stay subscribed. If there is no
        // list or an error occurs, the empty error handler means no dialog opens.
        typeSource = types.observeAllInstructions()
                .firstOrError().observeOn(AndroidSchedulers.mainThread())
                .subscribe(all -> {
                    String[] names = new String[all.size()];
                    // -1 leaves nothing checked when currentLocalId is null or matches no type.
                    int checked = -1;
                    for (int i = 0; i < all.size(); i++) {
                        names[i] = all.get(i).getName();
                        if (all.get(i).getLocalId().equals(currentLocalId)) checked = i;
                    }
                    // which is the index into names, so it also indexes all. The dialog is
                    // dismissed before the callback runs, which may restart the activity.
                    new AlertDialog.Builder(this).setSingleChoiceItems(names, checked, (dialog, which) -> {
                        dialog.dismiss();
                        choice.chosen(all.get(which));
                    }).show();
                }, error -> { });
    }

    @Override public void showTitle(String title) { setTitle(title); row(0, title); }
    @Override public void showTypeName(String name) { row(1, "Type: " + name); }
    /**
     * A null title clears slot 2; otherwise the row reads "title: instructions".
     */
    @Override public void showTypeInstructions(String title, String instructions) { row(2, title == null ? null : title + ": " + instructions); }
    @Override public void showText(String text) { row(3, "Text: " + text); }
    @Override public void showStartDate(String date) { row(4, "Starts: " + date); }
    @Override public void showExpirationDate(String date) { row(5, "Expires: " + date); }
    /**
     * A null path hides the photo row.
     */
    @Override public void showPhoto(String path, boolean editable) { row(6, path == null ? null : "Photo: " + path); }
    @Override public void disableEditing() { row(7, "Read only"); }
    @Override public void showAccessMessage(String message) { messages.add(message); render(); }
    @Override public void setSaveEnabled(boolean enabled) { saveEnabled = enabled; render(); }
    /**
     * Validation messages are trimmed before they are shown.
     */
    @Override public void showValidationError(String message) { messages.add(message.trim()); render(); }

    /** The picker answers through the broadcast the presenter listens for. */
    @Override
    public void showTypePicker(String typeLocalId) {
        // setPackage keeps the broadcast inside this app; the presenter's receiver reads KEY_TYPE.
        pickType(typeLocalId, type -> sendBroadcast(new Intent(ACTION_TYPE).setPackage(getPackageName()).putExtra(KEY_TYPE, type.getLocalId())));
    }

    @Override
    public void showAttributeInput(FrontDeskInstruction instruction, boolean isNew) {
        messages.add("Value for " + instruction.getType().getName());
        render();
    }

    @Override
    public void onInstructionSaved(String localId) {
        // Returns the saved instruction's local id to the caller under the same extra name that
        // newIntent uses.
        setResult(RESULT_OK, new Intent().putExtra("instructionId", localId));
        finish();
    }

    @Override
    public void showStartDatePicker(Date startDate, Date minDate) {
        // The note is added to messages before the dialog opens. This picker gets a minimum date
        // but no maximum.
        messages.add("Start date picker");
        render();
        pickDate(startDate, minDate, null, date -> presenter.updateDueDate(date));
    }

    private interface DateChoice {
        void chosen(Date date);
    }

    /** A date picker dialog from date (or today), between min and max where given. */
    private void pickDate(Date date, Date min, Date max, DateChoice choice) {
        // Defaults to today when no date is given.
        Calendar shown = Calendar.getInstance();
        if (date != null) shown.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Only year, month and day are set, so the result keeps the current time of day.
            // Calendar months are zero-based, like the picker's.
            picked.set(year, month, day);
            choice.chosen(picked.getTime());
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        // The picker takes its limits in epoch milliseconds.
        if (min != null) dialog.getDatePicker().setMinDate(min.getTime());
        if (max != null) dialog.getDatePicker().setMaxDate(max.getTime());
        dialog.show();
    }

    @Override
    public void showExpirationDatePicker(boolean required, Date minDate, Date date, Date maxDate) {
        // maxDate appears in the note as raw epoch milliseconds.
        messages.add("Expiration date picker" + (maxDate != null ? " up to " + maxDate.getTime() : ""));
        render();
        pickDate(date, minDate, maxDate, picked -> presenter.updateStartDate(picked));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending type list from opening a dialog on a destroyed activity.
        if (typeSource != null) typeSource.dispose();
        super.onDestroy();
    }
}
