/*
 * Tests the local store of front-desk instructions: rows written to the default Realm are read
 * back by the created-rows query and turned into a model by InstructionConverter. The model keeps
 * its instruction type by joining the row's type id to a stored type entity.
 */
package com.welravia.mainapp.instructions.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import io.realm.Realm;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.FrontDeskInstructionEntity;
import unnamed.InstructionEntity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstructionRowsTest {

    /**
     * Builds an instruction with only the created date, the text and the number 2 set, so each row
     * in the test differs only in its text.
     */
    private static FrontDeskInstruction instruction(String text) {
        return new FrontDeskInstruction(false, null, null, null, null, null, null, null, null, null, new Date(1000), text, null, null, null, 2, null);
    }

    @Before
    public void clear() {
        // Clears both entity tables before each test, because the default Realm persists across
        // tests and a leftover row would change the expected count of one.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.delete(InstructionEntity.class);
                r.delete(FrontDeskInstructionEntity.class);
            });
        }
    }

    @Test
    public void storedRowReadsBackWithItsTypeAndOnlyCreatedRowsAwaitUpload() {
        // Gson fills the type entity's fields straight from the JSON. Its "REQUIRED" expiration
        // rule is what makes isExpirationRequired come back true below.
        FrontDeskInstructionEntity type = new Gson().fromJson("{\"remoteId\":\"t1\",\"name\":\"Guest\",\"expirationRule\":\"REQUIRED\"}", FrontDeskInstructionEntity.class);
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.insertOrUpdate(type);
                // The two rows differ in their type id and their fourth argument. Only the row
                // passing true there is expected from the created-rows query.
                r.insertOrUpdate(new InstructionEntity(instruction("Let the plumber in"), "t1", false, true, 0, null));
                r.insertOrUpdate(new InstructionEntity(instruction("Already sent"), null, false, false, 0, null));
            });
            List<InstructionEntity> created = CreatedInstructionsQuery.INSTANCE.invoke(realm).findAll();
            assertEquals(1, created.size());
            // The converter takes the open Realm so it can look up the type entity by the row's
            // type id "t1".
            FrontDeskInstruction read = new InstructionConverter(realm).invoke(created.get(0));
            assertEquals("Let the plumber in", read.getText());
            assertEquals("Guest", read.getType().getName());
            assertEquals(true, read.getType().isExpirationRequired());
            assertFalse(read.isSynced());
        }
    }
}
