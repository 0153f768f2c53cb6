/*
 * Sends one edited instruction to the server. Each photo flagged as created that still holds a
 * local image URL has that image encoded into its data, and the URL is cleared. The record then
 * goes to the owner-specific update call or to the general one. UpdateResultApplier applies the
 * server's reply for the rows that UpdatedInstructionsQuery selects.
 */
package com.welravia.mainapp.instructions.model;

import kotlin.jvm.functions.Function1;

import unnamed.ImageEncoder;
import unnamed.InstructionRecord;
import unnamed.InstructionService;
import unnamed.PhotoRecord;
import unnamed.ServiceProvider;
import io.reactivex.Single;
import unnamed.zl4;

final class UpdateInstructionUploader extends zl4<Single<InstructionRecord>> implements Function1<InstructionRecord, Single<InstructionRecord>> {
    public static final UpdateInstructionUploader INSTANCE = new UpdateInstructionUploader();

    UpdateInstructionUploader() {
        super(1);
    }

    @Override
    public final Single<InstructionRecord> invoke(final InstructionRecord record) {
        String imageUrl;
        PhotoRecord photo = record.getPhoto();
        // Only photos marked created are encoded; any other photo is sent unchanged and keeps its
        // URL.
        if (photo != null && photo.isCreated() && (imageUrl = photo.getImageUrl()) != null) {
            photo.setImageData(ImageEncoder.encode(imageUrl));
            photo.setImageUrl(null);
        }
        PhotoRecord secondPhoto = record.getSecondPhoto();
        if (secondPhoto != null && secondPhoto.isCreated()) {
            String imageUrl2 = secondPhoto.getImageUrl();
            if (imageUrl2 != null) {
                secondPhoto.setImageData(ImageEncoder.encode(imageUrl2));
                secondPhoto.setImageUrl(null);
            }
        }
        CharSequence ownerId = record.getOwnerId();
        Single<InstructionRecord> upload;
        // Same routing as the create uploader: an owner id that is null or empty, for example "",
        // goes to updateInstruction.
        if (ownerId != null && ownerId.length() != 0) {
            InstructionService service = ServiceProvider.INSTANCE.getInstructionService();
            String id = record.getOwnerId();
            // getOwnerId is read again here, and the "" fallback applies only if that second read
            // yields null.
            upload = service.updateInstructionForOwner(id == null ? "" : id, record);
        } else {
            InstructionService service = ServiceProvider.INSTANCE.getInstructionService();
            upload = service.updateInstruction(record);
        }
        return upload;
    }
}
