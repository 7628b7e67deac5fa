/*
 * Wraps ChatRemoteDataSource for one call: fetchImSignToken passes userId and the continuation to
 * the remote getIMSign and returns its object unchanged, the signature arriving as
 * Results<IMSignBean>. An empty userId is passed on as is.
 */
package app.mine.chat.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.message.chat.bean.IMSignBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述: 封装IM签名
 */
public final class ImSignSource extends BaseRepositoryRemote<ChatRemoteDataSource> {
    public ImSignSource(@NotNull ChatRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object fetchImSignToken(@NotNull String userId, @NotNull Continuation<? super Results<IMSignBean>> continuation) {
        return getRemoteDataSource().getIMSign(userId, continuation);
    }
}
