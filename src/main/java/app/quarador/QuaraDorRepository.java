/*
 * Submits a coach identity application and checks its status through the remote source.
 */
package app.quarador;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.auth.bean.QuaraDorStatusBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

/**
 * 教练身份认证
 */
public final class QuaraDorRepository extends BaseRepositoryRemote<QuaraDorRemoteDataSource> {
    public QuaraDorRepository(@NonNull QuaraDorRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * Passes the nine application fields in the same order to toAuthCoach. Images travel as
     * Strings and the card type as an int code, and none of them is checked here.
     */
    @MainThread
    @Nullable
    public final Object submitQuaraDor(
            @NonNull String realName,
            @NonNull String phoneMob,
            int cardType,
            @NonNull String cardNo,
            @NonNull String explain,
            @NonNull String certImg,
            @NonNull String headImg,
            @NonNull String cardFrontImg,
            @NonNull String cardBackImg,
            @NonNull Continuation<? super Results<? extends Object>> continuation
    ) {
        return getRemoteDataSource().toAuthCoach(realName, phoneMob, cardType, cardNo, explain, certImg, headImg, cardFrontImg, cardBackImg, continuation);
    }

    @Nullable
    public final Object getQuaraDorStatus(@NonNull Continuation<? super Results<QuaraDorStatusBean>> continuation) {
        // Status comes from the source's isAuth call, wrapped in Results as a QuaraDorStatusBean;
        // the repository keeps no copy of it between calls.
        return getRemoteDataSource().isAuth(continuation);
    }
}
