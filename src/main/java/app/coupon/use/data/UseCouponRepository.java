/*
 * Fetches the coupons usable for a purchase by passing a type code and goods ids to the remote
 * data source.
 */
package app.coupon.use.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.coupon.use.bean.UseCouponListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

/**
 * 使用优惠券
 */
public final class UseCouponRepository extends BaseRepositoryRemote<UseCouponRemoteDataSource> {
    public UseCouponRepository(@NonNull UseCouponRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * 优惠券列表
     */
    @Nullable
    public final Object getUseCouponList(int type, @NonNull int[] gIds, @NonNull Continuation<? super Results<UseCouponListBean>> continuation) {
        // The gIds array reference is passed on as is; an empty array is not rejected here.
        return getRemoteDataSource().fetchUseCouponList(type, gIds, continuation);
    }
}
