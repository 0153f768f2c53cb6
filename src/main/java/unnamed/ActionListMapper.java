/*
 * Converts each loaded snapshot of a request's actions into one list emission, mapping the rows
 * with ActionMapper and collecting them with toList. ActionListLoader flatMaps these lists, so
 * every Realm change yields a fresh, complete list.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestAction;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;

final class ActionListMapper extends KotlinLambda<Publisher<? extends List<MaintenanceRequestAction>>>
        implements Function1<RealmResults<RealmAction>, Publisher<? extends List<MaintenanceRequestAction>>> {
    public static final ActionListMapper INSTANCE = new ActionListMapper();

    ActionListMapper() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<MaintenanceRequestAction>> invoke(RealmResults<RealmAction> it) {
        Preconditions.checkNotNullParameter(it, "it");
        Flowable actions = Flowable.fromIterable(it);
        Function1 mapper = ActionMapper.INSTANCE;
        return actions.map(item -> (MaintenanceRequestAction) mapper.invoke(item)).toList().toFlowable();
    }
}
