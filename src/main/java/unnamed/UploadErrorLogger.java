/*
 * Logs the message of any error in an attachment upload chain under the tag "error";
 * String.valueOf turns a null message into "null". The error still flows on through doOnError.
 */
package unnamed;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class UploadErrorLogger extends KotlinLambda implements Function1 {
    public static final UploadErrorLogger INSTANCE = new UploadErrorLogger();

    UploadErrorLogger() {
        super(1);
    }

    @Override
    public Object invoke(Object error) {
        invoke((Throwable) error);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable error) {
        Log.e("error", String.valueOf(error.getMessage()));
    }
}
