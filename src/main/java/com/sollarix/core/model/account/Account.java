package com.sollarix.core.model.account;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The signed-in account, stored in SollarixDatabase; the repositories address it by its long id.
 */
@Entity
public class Account {
    @PrimaryKey
    public long id;
}
