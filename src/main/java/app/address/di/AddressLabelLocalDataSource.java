/*
 * Wraps the user database handle as the local data source paired with the remote source in
 * AddressLabelRepository.
 */
package app.address.di;

import androidx.annotation.NonNull;

import cn.pelrinia.yoga.data.db.UserDatabase;

import com.dalnebex.architecture.core.base.repository.ILocalDataSource;

public final class AddressLabelLocalDataSource implements ILocalDataSource {

    public final UserDatabase database;

    public AddressLabelLocalDataSource(@NonNull UserDatabase db){
        this.database = db;
    }
}
