package unnamed;

import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

/**
 * The new bars' config: the server's flags (fetched once) with the building's modules and the
 * bulletin board's category types, again on every change of either store.
 */
public final class GetBottomNavigationConfigUseCase {

    interface Service {
        @GET("api/navigation-config")
        Single<BottomNavigationConfig> getNavigationConfig();
    }

    public Flowable<BottomNavigationConfig> execute() {
        Flowable<BottomNavigationConfig> flags = ApiClient.INSTANCE.create(Service.class).getNavigationConfig()
                .subscribeOn(Schedulers.io()).toFlowable().cache();
        return Flowable.combineLatest(flags, ModulesRepository.INSTANCE.observeModules(),
                BulletinBoardRepository.INSTANCE.observeCategoryTypes(),
                (config, modules, categoryTypes) -> config.with(modules, categoryTypes));
    }
}
