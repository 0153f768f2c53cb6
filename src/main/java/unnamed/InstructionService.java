/*
 * Retrofit endpoints that create or update a front-desk instruction and return the server's
 * InstructionRecord as an RxJava Single; each owner variant puts the given ownerId into the path.
 */
package unnamed;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/** The legacy front-desk instruction calls of the building server. */
public interface InstructionService {

    @POST("api/instructions")
    Single<InstructionRecord> createInstruction(@Body InstructionRecord instruction);

    @POST("api/owners/{ownerId}/instructions")
    Single<InstructionRecord> createInstructionForOwner(@Path("ownerId") String ownerId, @Body InstructionRecord instruction);

    /**
     * Updates are sent as a POST to a separate update path, not to the create path.
     */
    @POST("api/instructions/update")
    Single<InstructionRecord> updateInstruction(@Body InstructionRecord instruction);

    @POST("api/owners/{ownerId}/instructions/update")
    Single<InstructionRecord> updateInstructionForOwner(@Path("ownerId") String ownerId, @Body InstructionRecord instruction);
}
