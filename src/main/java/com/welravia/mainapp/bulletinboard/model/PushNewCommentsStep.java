/*
 * Second step of pushNewPostingsWithImages. It ignores the list of posting results it receives and
 * starts pushNewComments, so comments are sent only after the posting push has succeeded.
 */
package com.welravia.mainapp.bulletinboard.model;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.Resource;
import io.reactivex.SingleSource;
import unnamed.zl4;

final class PushNewCommentsStep
        extends zl4<SingleSource<? extends List<? extends Resource<String>>>>
        implements Function1<List<? extends Resource<String>>, SingleSource<? extends List<? extends Resource<String>>>> {

    public static final PushNewCommentsStep INSTANCE = new PushNewCommentsStep();

    @Override
    public final SingleSource<? extends List<Resource<String>>> invoke(
            final List<? extends Resource<String>> it
    ) {
        return BulletinBoardRepository.INSTANCE.pushNewComments();
    }

    PushNewCommentsStep() {
        super(1);
    }
}
