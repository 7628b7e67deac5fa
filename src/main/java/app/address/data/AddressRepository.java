/*
 * Gives the address screens one entry point for listing, adding or editing, setting a default and
 * deleting addresses. Each call goes to the remote data source. The local source is held by the
 * base class, but none of these methods reads it. Each method returns Object under Kotlin's
 * suspend convention: either the Results value or the suspension marker, with the result delivered
 * later through the continuation it was given.
 */
package app.address.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean;
import cn.pelrinia.yoga.ui.mine.address.bean.AddressListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth;

import kotlin.coroutines.Continuation;

public final class AddressRepository extends BaseRepositoryBoth<AddressManagerRemoteDataSource, AddressLocalDataSource> {

    public AddressRepository(
            @NonNull AddressManagerRemoteDataSource remoteDataSource, @NonNull AddressLocalDataSource localDataSource
    ) {
        super(remoteDataSource, localDataSource);
    }

    /**
     * 获取地址列表
     */
    @Nullable
    public final Object getAddressList(@NonNull Continuation<? super Results<AddressListBean>> continuation) {
        return getRemoteDataSource().fetchAddressList(continuation);
    }

    /**
     * 添加/编辑地址
     */
    @Nullable
    public final Object addAddress(@NonNull AddressBean bean, @NonNull Continuation<? super Results<String>> continuation) {
        // One call serves both add and edit; which one happens depends on the bean's contents as
        // read by the remote source.
        return getRemoteDataSource().addOrEditAddress(bean, continuation);
    }

    /**
     * 设置默认地址
     */
    @Nullable
    public final Object setDefaultAddress(@NonNull String id,int isDefault,@NonNull Continuation<? super Results<String>> continuation) {
        return getRemoteDataSource().setDefaultAddress(id, isDefault, continuation);
    }

    /**
     *  删除地址
     */
    @Nullable
    public final Object deleteAddress(@NonNull String id, @NonNull Continuation<? super Results<String>> continuation) {
        return getRemoteDataSource().deleteAddress(id, continuation);
    }

}
