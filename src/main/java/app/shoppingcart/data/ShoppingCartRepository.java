/*
 * Sends shopping cart requests to the remote data source. These load the cart, page
 * recommendations, change quantities or selections, delete items and add a product. Two static
 * helpers fill default arguments from a bit mask before calling the matching instance method. The
 * constructor also hands a UserLocalDataSource to the base class.
 */
package app.shoppingcart.data;

import androidx.annotation.IntRange;
import androidx.annotation.MainThread;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.detail.bean.AddShopCarABean;
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShopRecListBean;
import cn.pelrinia.yoga.ui.shoppingcart.bean.ShoppingCartBean;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShoppingCartRepository extends com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth<ShoppingCartRemoteDataSource, UserLocalDataSource> {
    public ShoppingCartRepository(@NotNull ShoppingCartRemoteDataSource remoteDataSource, @NotNull UserLocalDataSource localDataSource) {
        super(remoteDataSource, localDataSource);
    }

    // Uses an empty list and "" for the arguments whose bits (1, 2) are set in mask.
    public static Object deleteCartItems$default(ShoppingCartRepository repository, List list, String shopId, Continuation continuation, int mask, Object ignored) {
        // Bit 1 swaps in Kotlin's empty read-only list. Mask 3 replaces both arguments, mask 0
        // keeps the caller's values, and higher bits are not read.
        if ((mask & 1) != 0) {
            list = CollectionsKt.emptyList();
        }
        if ((mask & 2) != 0) {
            shopId = "";
        }
        return repository.deleteCartItems(list, shopId, continuation);
    }

    // Uses 0 for the first two ids whose bits (1, 2) are set in mask.
    public static Object updateCartItem$default(ShoppingCartRepository repository, int cartId, int productId, int quantity, int operation, Continuation continuation, int mask, Object ignored) {
        // Example: mask 2 keeps cartId and sets productId to 0. quantity and operation never get
        // defaults and always pass through as given.
        if ((mask & 1) != 0) {
            cartId = 0;
        }
        if ((mask & 2) != 0) {
            productId = 0;
        }
        return repository.updateCartItem(cartId, productId, quantity, operation, continuation);
    }

    @MainThread
    @Nullable
    public final Object loadShoppingCart(@NotNull Continuation<? super Results<ShoppingCartBean>> continuation) {
        // Every call in this class goes through getRemoteDataSource(), and no method here reads the localDataSource
        // passed to the constructor.
        return getRemoteDataSource().fetchShoppingCartList(continuation);
    }

    @MainThread
    @Nullable
    public final Object loadShopRecommendations(
        int page,
        int pageSize,
        @NotNull
        Continuation<? super Results<ShopRecListBean>> continuation) {
        // page and pageSize reach fetchShopRecList unchanged, with no range check.
        return getRemoteDataSource().fetchShopRecList(page, pageSize, continuation);
    }

    @MainThread
    @Nullable
    public final Object addProductToCart(
        
        
        int cartId,
        
        
        int productId,
        @NotNull
        Continuation<? super Results> continuation) {
        // The third argument to updateShopQuantity is fixed at 2, so callers choose only cartId
        // and productId.
        return getRemoteDataSource().updateShopQuantity(cartId, productId, 2, continuation);
    }

    @MainThread
    @Nullable
    public final Object updateCartItem(int cartId, int productId, int quantity, @IntRange(from = 1, to = 3) int operation, @NotNull Continuation<? super Results> continuation) {
        // IntRange(1, 3) on operation is a lint hint. Values outside it are not rejected at
        // runtime and reach updateShopSelect as given.
        return getRemoteDataSource().updateShopSelect(cartId, productId, quantity, operation, continuation);
    }

    @MainThread
    @Nullable
    public final Object deleteCartItems(@NotNull List<String> list, @NotNull String shopId, @NotNull Continuation<? super Results> continuation) {
        // An empty list is still sent on; this method does not skip the remote call for it.
        return getRemoteDataSource().deleteShopCart(list, shopId, continuation);
    }

    @MainThread
    @Nullable
    public final Object loadCartAddResult(
        
        
        int productId,
        
        
        int quantity,
        @NotNull
        Continuation<? super Results<AddShopCarABean>> continuation) {
        // Unlike addProductToCart, this calls addShopToCar with productId and quantity and yields
        // a typed AddShopCarABean result.
        return getRemoteDataSource().addShopToCar(productId, quantity, continuation);
    }
}
