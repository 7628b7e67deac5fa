/*
 * Wraps SystemMessageRemoteDataSource for system messages: fetchSystemMessages passes page and
 * pageSize to fetchMessageList, fetchMessageDetail passes a message id to readMessage, and
 * clearMessages passes an id to delMessage. Each returns the remote call's object unchanged; only
 * the list call has a typed payload, Results<SystemMessageListBean>, and none checks paging values
 * or ids.
 */
package app.ui.mine.message.system.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.message.bean.SystemMessageListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 描述: 封装消息数据
 */
public final class SystemMessageSource extends BaseRepositoryRemote<SystemMessageRemoteDataSource> {
    public SystemMessageSource(@NotNull SystemMessageRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object fetchSystemMessages(int page, int pageSize, @NotNull Continuation<? super Results<SystemMessageListBean>> continuation) {
        return getRemoteDataSource().fetchMessageList(page, pageSize, continuation);
    }

    @Nullable
    public final Object fetchMessageDetail(@NotNull String id, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().readMessage(id, continuation);
    }

    @Nullable
    public final Object clearMessages(@NotNull String id, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().delMessage(id, continuation);
    }
}
