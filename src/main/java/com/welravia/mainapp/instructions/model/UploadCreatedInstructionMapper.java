/*
 * Prepares a locally created instruction and starts its create request. It first shifts the start
 * and expiration dates forward by the zone offset at each date, the reverse of the shift
 * syncInstructionsTransaction applies to incoming rows. It then picks the plain or the attachment
 * endpoint depending on whether an attachment id is set.
 */
package com.welravia.mainapp.instructions.model;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ApiService;
import unnamed.InstructionEntity;
import unnamed.ResourceData;
import io.reactivex.Single;
import unnamed.TimeUtils;

final class UploadCreatedInstructionMapper extends Lambda implements Function1<InstructionEntity, Single<ResourceData>> {
    final FrontDeskInstructionRepository repository;

    UploadCreatedInstructionMapper(FrontDeskInstructionRepository frontDeskInstructionRepository) {
        super(1);
        this.repository = frontDeskInstructionRepository;
    }

    @Override
    public final Single<ResourceData> invoke(InstructionEntity instruction) {
        Date startDate = instruction.getStartDate();
        Date shiftedExpiration = null;
        Date shiftedStart;
        if (startDate != null) {
            TimeUtils timeUtils = TimeUtils.INSTANCE;
            Calendar calendar = timeUtils.getCalendar();
            // Example: in a zone at UTC+2 on that date, getOffset returns 7,200,000, so a start of
            // 08:00 UTC becomes 10:00 UTC. A zone west of UTC gives a negative offset and moves
            // the date back.
            calendar.setTimeInMillis(startDate.getTime() + timeUtils.getTimeZone().getOffset(startDate.getTime()));
            shiftedStart = calendar.getTime();
        } else {
            shiftedStart = null;
        }
        instruction.setStartDate(shiftedStart);
        Date expirationDate = instruction.getExpirationDate();
        if (expirationDate != null) {
            TimeUtils timeUtils = TimeUtils.INSTANCE;
            Calendar calendar = timeUtils.getCalendar();
            calendar.setTimeInMillis(expirationDate.getTime() + timeUtils.getTimeZone().getOffset(expirationDate.getTime()));
            shiftedExpiration = calendar.getTime();
        }
        // The shifted dates are written onto the entity passed in, which is then itself the body
        // of the request.
        instruction.setExpirationDate(shiftedExpiration);
        // A null or empty attachment id means a plain create. Any other value, even whitespace,
        // goes to the attachment endpoint with that id.
        if (instruction.getAttachmentId() == null || ((CharSequence) instruction.getAttachmentId()).length() == 0) {
            return FrontDeskInstructionRepository.getApiService(this.repository).createInstruction(instruction);
        }
        ApiService apiService = FrontDeskInstructionRepository.getApiService(this.repository);
        String str = instruction.getAttachmentId();
        if (str == null) {
            str = "";
        }
        Intrinsics.checkNotNull(instruction);
        return apiService.createInstructionWithAttachment(str, instruction);
    }
}
