package unnamed;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.Date;
import java.util.List;

/**
 * The front-desk instruction calls of the building server (beta path). Written in Java so that the
 * callers' default-argument bridge DefaultImpls.getInstructions$default exists for javac.
 */
public interface ApiService {

    @GET("api/frontdesk/instructions")
    Single<InstructionsWrapper> getInstructions(@Query("$filter") String filter);

    /** Asks for an upload slot for a new file of the given kind. */
    @POST("api/frontdesk/uploads/{kind}")
    Single<PageResponse> getInstructionPage(@Path("kind") int kind);

    @POST("api/frontdesk/instructions")
    Single<ResourceData> createInstruction(@Body InstructionEntity instruction);

    @POST("api/frontdesk/instructions/attachment/{attachmentId}")
    Single<ResourceData> createInstructionWithAttachment(@Path("attachmentId") String attachmentId, @Body InstructionEntity instruction);

    @POST("api/frontdesk/instructions/update")
    Single<ResourceData> updateInstruction(@Body InstructionEntity instruction);

    @POST("api/frontdesk/instructions/update/{attachmentId}")
    Single<ResourceData> updateInstructionWithAttachment(@Path("attachmentId") String attachmentId, @Body InstructionEntity instruction);

    @GET("api/frontdesk/instructiontypes")
    Single<RealmResultsHolder> getFrontDeskInstructions();

    /** The beta calendar's events between two dates. */
    @GET("api/calendar/events")
    Single<List<CalendarEventDbo>> fetchEvents(@Query("start") Date start, @Query("end") Date end);

    @POST("api/calendar/rsvps")
    Single<RsvpResult> createRsvp(@Body PendingRsvpDbo rsvp);

    /** The body names the RSVP by its remote id. */
    @POST("api/calendar/rsvps/update")
    Single<RsvpResult> updateRsvp(@Body PendingRsvpDbo rsvp);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** Bit 0 of mask: no filter. */
        public static Single<InstructionsWrapper> getInstructions$default(ApiService service, String filter, int mask, Object marker) {
            return service.getInstructions((mask & 1) != 0 ? null : filter);
        }
    }
}
