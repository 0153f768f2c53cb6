package unnamed;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server's bulletin board routes: the lists the sync merges, and the uploads of postings made
 * or edited here and of comments (a new item answers its remote id; an edit whether it was taken).
 */
public interface BulletinBoardApi {

    @GET("api/bulletinboard/categorytypes")
    Single<List<CategoryTypeEntity>> getCategoryTypes();

    @GET("api/bulletinboard/categories")
    Single<List<CategoryEntity>> getCategories();

    @GET("api/bulletinboard/postings")
    Single<List<PostingEntity>> getPostings();

    @GET("api/bulletinboard/comments")
    Single<List<CommentEntity>> getComments();

    @GET("api/bulletinboard/announcements")
    Single<List<AnnouncementEntity>> getAnnouncements();

    @POST("api/bulletinboard/postings")
    Single<String> createPosting(@Body PostingEntity posting);

    @POST("api/bulletinboard/postings/update")
    Single<Boolean> updatePosting(@Body PostingEntity posting);

    @POST("api/bulletinboard/comments")
    Single<String> createComment(@Body CommentEntity comment);
}
