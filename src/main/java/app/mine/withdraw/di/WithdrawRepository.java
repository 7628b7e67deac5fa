/*
 * Carries withdraw data to the remote data source. One call loads MineWithdrawInfo, one submits
 * name, phone, bank, card number, SMS code and amount, and one requests the code. Nothing here
 * enforces an order between these calls; each returns its data source result unchanged.
 */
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
        // No arguments besides the continuation are sent; the result carries a MineWithdrawInfo.
        return getRemoteDataSource().fetchWithdrawInfo(continuation);
    }

    @Nullable
    public final Object submitWithdraw(@NotNull String realName, @NotNull String phoneMob, @NotNull String bankName, @NotNull String cardNo, @NotNull String smsCode, int amount, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // amount is a plain int with no range check here, so zero or negative values reach
        // applyWithdraw unchanged. The five Strings must stay in this order, since swaps compile.
        return getRemoteDataSource().applyWithdraw(realName, phoneMob, bankName, cardNo, smsCode, amount, continuation);
    }

    /**
     * This asks for the withdraw SMS code, sending the same phone and bank details as submitWithdraw.
     * Keep their order aligned with the remote call.
     */
    @Nullable
    public final Object confirmWithdraw(@NotNull String phone, @NotNull String realName, @NotNull String bankName, @NotNull String cardNo, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        return getRemoteDataSource().fetchSmsCode(phone, realName, bankName, cardNo, continuation);
    }
}
