/*
 * Loads the user's coupons page by page by forwarding page and size to the remote source.
 */
package app.coupon.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mine.coupon.bean.MineCouponListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

/**
 * 我的优惠券
 */
public final class CouponRepository extends BaseRepositoryRemote<MineCouponListRemoteDataSource> {
    public CouponRepository(@NonNull MineCouponListRemoteDataSource remoteDataSource) {
        super(remoteDataSource);
    }

    /**
     * 优惠券列表
     */
    @Nullable
    public final Object getCouponList(int page, int size, @NonNull Continuation<? super Results<MineCouponListBean>> continuation) {
        // Page and size get no bounds check here, and the result or suspension marker from the
        // source is returned unchanged.
        return getRemoteDataSource().fetchCouponList(page, size, continuation);
    }
}
