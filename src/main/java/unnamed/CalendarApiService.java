package unnamed;

import com.welravia.mainapp.calendar.model.CategoryEntity;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/** The events calendar's calls of the building server: the categories of both stores and the older store's occurrences. */
public interface CalendarApiService {
    @GET("api/calendar/categories")
    Single<List<CategoryEntity>> getCategories();

    @GET("api/calendars")
    Single<List<CalendarCategoryEntity>> getCalendars();

    @GET("api/calendar/occurrences")
    Single<List<OccurrenceDbo>> getOccurrences();

    /** Sends an occurrence's RSVP; the body names the occurrence by its remote id. */
    @POST("api/calendar/occurrences/update")
    Single<OccurrenceDbo> updateOccurrence(@Body OccurrenceDbo occurrence);
}
