/*
 * Routes three string-keyed calls to MessageRemoteDataSource, each passing its argument and
 * continuation unchanged and returning the remote call's object. registerIm goes to deleteMessage,
 * fetchImSign to getIMSign and updateImProfile to readMessage.
 */
package app.messagelist.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.message.chat.bean.IMSignBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述: 封装im请求
 */
public final class ImSource extends BaseRepositoryRemote<MessageRemoteDataSource> {
    public ImSource(@NotNull MessageRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object registerIm(@NotNull String id, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().deleteMessage(id, continuation);
    }

    /**
     * The only call here with a typed payload, Results<IMSignBean>; userId is not checked before
     * it goes out.
     */
    @Nullable
    public final Object fetchImSign(@NotNull String userId, @NotNull Continuation<? super Results<IMSignBean>> continuation) {
        return getRemoteDataSource().getIMSign(userId, continuation);
    }

    @Nullable
    public final Object updateImProfile(@NotNull String id, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().readMessage(id, continuation);
    }

}
