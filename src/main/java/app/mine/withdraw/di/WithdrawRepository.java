package app.mine.withdraw.di;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.wallet.withdraw.bean.MineWithdrawInfo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WithdrawRepository extends com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote<MineWithdrawRemoteDataSource> {
    public WithdrawRepository(@NotNull MineWithdrawRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    @Nullable
    public final Object loadWithdrawInfo(@NotNull Continuation<? super Results<MineWithdrawInfo>> continuation) {
        return getRemoteDataSource().fetchWithdrawInfo(continuation);
    }

    @Nullable
    public final Object submitWithdraw(@NotNull String amount, @NotNull String account, @NotNull String realName, @NotNull String bankName, @NotNull String smsCode, int withdrawType, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().applyWithdraw(amount, account, realName, bankName, smsCode, withdrawType, continuation);
    }

    /**
     * This takes the same first four fields as submitWithdraw, without smsCode and withdrawType.
     * Keep their order aligned with the remote call.
     */
    @Nullable
    public final Object confirmWithdraw(@NotNull String amount, @NotNull String account, @NotNull String realName, @NotNull String bankName, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().fetchSmsCode(amount, account, realName, bankName, continuation);
    }
}
