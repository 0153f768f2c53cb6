package unnamed;

import com.welravia.mainapp.announcements.model.AnnouncementEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The content creator's announcements of the signed-in building. */
public interface ContentCreatorWebService {

    @GET("api/contentcreator/announcements")
    Single<List<AnnouncementEntity>> fetchAnnouncements(@QueryMap Map<String, String> query);

    /** The call with its query options left out (bit 0 of mask). */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static Single<List<AnnouncementEntity>> fetchAnnouncements$default(ContentCreatorWebService service, Map<String, String> query, int mask, Object marker) {
            return service.fetchAnnouncements((mask & 1) != 0 || query == null ? Collections.emptyMap() : query);
        }
    }
}
