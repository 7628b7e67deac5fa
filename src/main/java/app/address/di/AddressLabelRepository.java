/*
 * Fronts address-label operations by passing each request and its continuation straight to the
 * remote data source, so Results values and errors come back unchanged. The local label source is
 * stored by the base class but not read here.
 */
package app.address.di;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.pelrinia.yoga.base.Results;
import cn.pelrinia.yoga.ui.mall.submit.bean.AddressBean;
import cn.pelrinia.yoga.ui.mine.address.bean.AddressLabelListBean;

import com.dalnebex.architecture.core.base.repository.BaseRepositoryBoth;

import kotlin.coroutines.Continuation;

public final class AddressLabelRepository extends BaseRepositoryBoth<AddOrEditAddressRemoteDataSource, AddressLabelLocalDataSource> {

    public AddressLabelRepository(
            @NonNull AddOrEditAddressRemoteDataSource remoteDataSource, @NonNull AddressLabelLocalDataSource localDataSource
    ) {
        super(remoteDataSource, localDataSource);
    }

    /**
     * 添加地址标签
     */
    @Nullable
    public final Object addAddressLabel(@NonNull AddressBean bean, @NonNull Continuation<? super Results<String>> continuation) {
        // The label is sent as an AddressBean through the source's addOrEditAddressList method.
        return getRemoteDataSource().addOrEditAddressList(bean, continuation);
    }

    /**
     * 获取地址标签列表
     */
    @Nullable
    public final Object getAddressLabelList(@NonNull Continuation<? super Results<AddressLabelListBean>> continuation) {
        return getRemoteDataSource().fetchAddressLabel(continuation);
    }

    /**
     * 删除地址标签
     */
    @Nullable
    public final Object deleteAddressLabel(@NonNull String id, @NonNull Continuation<? super Results<String>> continuation) {
        // Removal goes through the source's deleteAddress, given the label id.
        return getRemoteDataSource().deleteAddress(id, continuation);
    }

}
