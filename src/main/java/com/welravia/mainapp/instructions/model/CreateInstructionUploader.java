/*
 * Turns one stored instruction into a server create request. Each attached photo that still holds
 * a local image URL gets that image encoded into its data field, and the URL is then cleared. The
 * record is then sent to the owner-specific create call or to the general one. The record is
 * changed in place before the request is built. uploadCreatedInstructions pairs this step with
 * CreateResultApplier.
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

final class CreateInstructionUploader extends zl4<Single<InstructionRecord>> implements Function1<InstructionRecord, Single<InstructionRecord>> {
    public static final CreateInstructionUploader INSTANCE = new CreateInstructionUploader();

    CreateInstructionUploader() {
        super(1);
    }

    @Override
    public final Single<InstructionRecord> invoke(final InstructionRecord record) {
        PhotoRecord photo = record.getPhoto();
        if (photo != null) {
            String imageUrl = photo.getImageUrl();
            if (imageUrl != null) {
                // The URL is cleared only after encoding, so a photo whose URL is already null is
                // sent unchanged. Unlike the update uploader, this runs whether or not the photo
                // is marked created.
                photo.setImageData(ImageEncoder.encode(imageUrl));
                photo.setImageUrl(null);
            }
        }
        PhotoRecord secondPhoto = record.getSecondPhoto();
        if (secondPhoto != null) {
            String imageUrl2 = secondPhoto.getImageUrl();
            if (imageUrl2 != null) {
                secondPhoto.setImageData(ImageEncoder.encode(imageUrl2));
                secondPhoto.setImageUrl(null);
            }
        }
        CharSequence ownerId = record.getOwnerId();
        Single<InstructionRecord> upload;
        // A null owner id and a zero-length one both take the general createInstruction call. For
        // example, an owner id of "" goes there rather than to createInstructionForOwner.
        if (ownerId != null && ownerId.length() != 0) {
            InstructionService service = ServiceProvider.INSTANCE.getInstructionService();
            String id = record.getOwnerId();
            // getOwnerId is read a second time here, and the "" fallback applies only if that
            // second read yields null.
            upload = service.createInstructionForOwner(id == null ? "" : id, record);
        } else {
            InstructionService service = ServiceProvider.INSTANCE.getInstructionService();
            upload = service.createInstruction(record);
        }
        return upload;
    }
}
