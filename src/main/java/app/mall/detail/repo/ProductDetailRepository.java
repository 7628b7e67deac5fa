/*
 * Backs product detail operations as single suspendable remote calls. These are loading the
 * detail, the user's default address and the cart count, adding a sku to the cart, and collecting
 * or un-collecting a product.
 */
package app.mall.detail.repo;

import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.detail.bean.AddShopCarABean;
import cn.pelrinia.yoga.ui.mall.detail.bean.ProductDetailWarpBean;
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryRemote;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each method forwards its product id, or quantity and sku id, and the continuation, and returns the remote result
 * unchanged. Nothing is cached between calls.
 */
public final class ProductDetailRepository extends BaseRepositoryRemote<ProductDetailRemoteDataSource> {
    public ProductDetailRepository(@NotNull ProductDetailRemoteDataSource productDetailRemoteDataSource) {
        super(productDetailRemoteDataSource);
    }

    @MainThread
    @Nullable
    public final Object addToCart(int quantity, int skuId, @NotNull Continuation<? super Results<AddShopCarABean>> continuation) {
        // Argument order is quantity first, then skuId. Both are ints, so swapping them still
        // compiles but sends the wrong values.
        return ((ProductDetailRemoteDataSource) getRemoteDataSource()).addShopToCar(quantity, skuId, continuation);
    }

    @MainThread
    @Nullable
    public final Object getAddress(@NotNull Continuation<? super Results<AddressBean>> continuation) {
        // Takes no user id, so which user's default address comes back is decided by the remote
        // call.
        return ((ProductDetailRemoteDataSource) getRemoteDataSource()).fetchUserDefaultAddress(continuation);
    }

    @MainThread
    @Nullable
    public final Object getCartCount(@NotNull Continuation<? super Results<Integer>> continuation) {
        return ((ProductDetailRemoteDataSource) getRemoteDataSource()).queryShopCartProductCount(continuation);
    }

    @MainThread
    @Nullable
    public final Object shopCollect(int productId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // shopCollect and cancelShopCollect take the same product id. The Results payload is typed
        // as any Object, so callers can rely only on success or failure.
        return ((ProductDetailRemoteDataSource) getRemoteDataSource()).shopCollect(productId, continuation);
    }

    @MainThread
    @Nullable
    public final Object getProductDetail(int productId, @NotNull Continuation<? super Results<ProductDetailWarpBean>> continuation) {
        return ((ProductDetailRemoteDataSource) getRemoteDataSource()).fetchProductDetail(productId, continuation);
    }

    @MainThread
    @Nullable
    public final Object cancelShopCollect(int productId, @NotNull Continuation<? super Results<? extends Object>> continuation) {
        // Reaches cancelShopCollectInternal on the source, not a method of the same name as this
        // one.
        return ((ProductDetailRemoteDataSource) getRemoteDataSource()).cancelShopCollectInternal(productId, continuation);
    }
}
