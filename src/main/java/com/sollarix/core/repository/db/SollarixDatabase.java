/*
 * Defines the Room database. Room's annotation processor generates a concrete subclass of this
 * abstract class, creates the Account table from the single listed entity, and implements each
 * abstract getter to return the matching DAO. Callers get an instance from Room's database builder
 * and reach queries through these getters.
 */
package com.sollarix.core.repository.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.sollarix.core.model.account.Account;

import unnamed.EighteenthDao;
import unnamed.EighthDao;
import unnamed.EleventhDao;
import unnamed.FifteenthDao;
import unnamed.FifthDao;
import unnamed.FirstDao;
import unnamed.FourteenthDao;
import unnamed.FourthDao;
import unnamed.NineteenthDao;
import unnamed.NinthDao;
import unnamed.SecondDao;
import unnamed.SeventeenthDao;
import unnamed.SeventhDao;
import unnamed.SixteenthDao;
import unnamed.SixthDao;
import unnamed.TenthDao;
import unnamed.ThirdDao;
import unnamed.ThirteenthDao;
import unnamed.ThirtiethDao;
import unnamed.ThirtyFifthDao;
import unnamed.ThirtyFirstDao;
import unnamed.ThirtyFourthDao;
import unnamed.ThirtySecondDao;
import unnamed.ThirtySixthDao;
import unnamed.ThirtyThirdDao;
import unnamed.TwelfthDao;
import unnamed.TwentiethDao;
import unnamed.TwentyEighthDao;
import unnamed.TwentyFifthDao;
import unnamed.TwentyFirstDao;
import unnamed.TwentyFourthDao;
import unnamed.TwentyNinthDao;
import unnamed.TwentySecondDao;
import unnamed.TwentySeventhDao;
import unnamed.TwentySixthDao;
import unnamed.TwentyThirdDao;

/**
 * Version 1 is the schema version Room checks when it opens the database. Changing the entity list
 * or Account's columns means raising it and supplying a migration (or allowing destructive
 * migration); otherwise Room fails when it opens an existing database. exportSchema = false stops
 * Room from writing a schema JSON file at build time, so no schema history is kept for migration
 * tests.
 */
@Database(entities = {Account.class}, version = 1, exportSchema = false)
public abstract class SollarixDatabase extends RoomDatabase {
    // Thirty-six abstract getters follow, one per DAO type. Room writes each body, and it checks
    // every DAO query against the declared entities at build time, so a query that names a table
    // outside the entity list stops the build.
    public abstract FirstDao getFirstDao();
    public abstract SecondDao getSecondDao();
    public abstract ThirdDao getThirdDao();
    public abstract FourthDao getFourthDao();
    public abstract FifthDao getFifthDao();
    public abstract SixthDao getSixthDao();
    public abstract SeventhDao getSeventhDao();
    public abstract EighthDao getEighthDao();
    public abstract NinthDao getNinthDao();
    public abstract TenthDao getTenthDao();
    public abstract EleventhDao getEleventhDao();
    public abstract TwelfthDao getTwelfthDao();
    public abstract ThirteenthDao getThirteenthDao();
    public abstract FourteenthDao getFourteenthDao();
    public abstract FifteenthDao getFifteenthDao();
    public abstract SixteenthDao getSixteenthDao();
    public abstract SeventeenthDao getSeventeenthDao();
    public abstract EighteenthDao getEighteenthDao();
    public abstract NineteenthDao getNineteenthDao();
    public abstract TwentiethDao getTwentiethDao();
    public abstract TwentyFirstDao getTwentyFirstDao();
    public abstract TwentySecondDao getTwentySecondDao();
    public abstract TwentyThirdDao getTwentyThirdDao();
    public abstract TwentyFourthDao getTwentyFourthDao();
    public abstract TwentyFifthDao getTwentyFifthDao();
    public abstract TwentySixthDao getTwentySixthDao();
    public abstract TwentySeventhDao getTwentySeventhDao();
    public abstract TwentyEighthDao getTwentyEighthDao();
    public abstract TwentyNinthDao getTwentyNinthDao();
    public abstract ThirtiethDao getThirtiethDao();
    public abstract ThirtyFirstDao getThirtyFirstDao();
    public abstract ThirtySecondDao getThirtySecondDao();
    public abstract ThirtyThirdDao getThirtyThirdDao();
    public abstract ThirtyFourthDao getThirtyFourthDao();
    public abstract ThirtyFifthDao getThirtyFifthDao();
    public abstract ThirtySixthDao getThirtySixthDao();
}
