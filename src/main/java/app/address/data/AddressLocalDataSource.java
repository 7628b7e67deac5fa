/*
 * Wraps the user database handle as the local data source paired with the remote address source in
 * AddressRepository.
 */
package app.address.data;

import androidx.annotation.NonNull;

import cn.pelrinia.yoga.data.db.UserDatabase;

import com.dalnebex.architecture.core.base.repository.ILocalDataSource;

public final class AddressLocalDataSource implements ILocalDataSource {

    public final UserDatabase database;

    public AddressLocalDataSource(@NonNull UserDatabase db){
        this.database = db;
    }
}
