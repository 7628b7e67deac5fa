package app.address.di;

import androidx.annotation.NonNull;

import cn.pelrinia.yoga.data.db.UserDatabase;

import h.n.a.b.a.b.e_2;

public final class AddressLabelLocalDataSource implements e_2 {

    public final UserDatabase database;

    /**
     * Holds the database it was given; the final field never changes.
     */
    public AddressLabelLocalDataSource(@NonNull UserDatabase db){
        this.database = db;
    }
}
