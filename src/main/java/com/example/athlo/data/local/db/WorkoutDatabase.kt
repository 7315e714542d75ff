/*
 * Defines the app's one Room database over seven entity tables at schema version 5 and hands out a
 * shared instance through getDatabase, which builds it lazily with double-checked locking on a
 * volatile field. The builder registers a creation callback that, when the database file is first
 * created, launches populateDatabase on the IO dispatcher in the caller's scope. Seeding inserts a
 * default profile, default preferences and a fixed set of unlockables whose levels and types feed
 * the unlock queries.
 */
package com.example.athlo.data.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.athlo.data.local.dao.AppSettingsDao
import com.example.athlo.data.local.dao.CategoryProgressDao
import com.example.athlo.data.local.dao.ExerciseDao
import com.example.athlo.data.local.dao.UnlockableDao
import com.example.athlo.data.local.dao.UserPreferencesDao
import com.example.athlo.data.local.dao.UserProfileDao
import com.example.athlo.data.local.dao.UserUnlockDao
import com.example.athlo.data.local.dao.WorkoutLoadoutDao
import com.example.athlo.data.local.entity.CategoryProgress
import com.example.athlo.data.local.entity.Exercise
import com.example.athlo.data.local.entity.Unlockable
import com.example.athlo.data.local.entity.UnlockableType
import com.example.athlo.data.local.entity.UserPreferences
import com.example.athlo.data.local.entity.UserProfile
import com.example.athlo.data.local.entity.UserUnlock
import com.example.athlo.data.local.entity.WorkoutLoadout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Changing any listed entity's columns means raising version; since the builder adds no migration,
 * Room will not upgrade a file created at an older version.
 */
@Database(
    entities = [
        UserProfile::class,
        CategoryProgress::class,
        Exercise::class,
        WorkoutLoadout::class,
        UserPreferences::class,
        Unlockable::class,
        UserUnlock::class
    ],
    version = 5,
    exportSchema = true
)
abstract class WorkoutDatabase : RoomDatabase() {
    abstract fun userProfileDao(): UserProfileDao
    abstract fun categoryProgressDao(): CategoryProgressDao
    abstract fun exerciseDao(): ExerciseDao
    abstract fun workoutLoadoutDao(): WorkoutLoadoutDao
    abstract fun appSettingsDao(): AppSettingsDao
    abstract fun unlockableDao(): UnlockableDao
    abstract fun userPreferencesDao(): UserPreferencesDao
    abstract fun userUnlockDao(): UserUnlockDao

    companion object {
        /**
         * Volatile so a thread reading INSTANCE outside the lock sees an instance fully published
         * by another thread.
         */
        @Volatile
        private var INSTANCE: WorkoutDatabase? = null

        /**
         * Get the singleton database instance.
         * No migrations are provided.
         */
        fun getDatabase(context: Context, scope: CoroutineScope): WorkoutDatabase {
            // Fast path returns the existing instance without locking; only early callers contend
            // for the lock on the companion object.
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built the instance while this one waited for the lock.
                INSTANCE?.let { return it }
                // applicationContext keeps the long-lived singleton from holding a short-lived
                // context, and the fixed file name decides which on-disk database every caller
                // opens.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    WorkoutDatabase::class.java,
                    "athlo_database"
                )
                    .addCallback(DatabaseCallback(scope))
                    .build()
                // Assigned before anything queries the database; Room opens the file lazily on
                // first use, so onCreate, which reads INSTANCE, runs after this line.
                INSTANCE = instance
                instance
            }
        }

        /**
         * Callback to prepopulate database on first creation.
         */
        private class DatabaseCallback(
            private val scope: CoroutineScope
        ) : RoomDatabase.Callback() {
            /**
             * Called only while a brand-new file is being created, so opening an existing file
             * never reseeds; the file has to be removed for seeding to run again.
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)

                // If INSTANCE is still null here nothing is launched and the tables stay empty;
                // otherwise seeding runs asynchronously, so early queries may see empty tables,
                // and cancelling scope can stop it part way.
                INSTANCE?.let { database ->
                    scope.launch(Dispatchers.IO) {
                        // Works through the singleton's DAOs rather than the raw db handle passed
                        // to onCreate, and runs after onCreate has returned.
                        populateDatabase(database)
                    }
                }
            }
        }

        /**
         * Populate the database with the default user profile, preferences and unlockables.
         */
        suspend fun populateDatabase(database: WorkoutDatabase) {
            // Create default user profile
            val userProfileDao = database.userProfileDao()
            val unlockableDao = database.unlockableDao()
            val userPreferencesDao = database.userPreferencesDao()

            // Profile and preferences use all-default constructor values, giving one row each
            // before the unlockables are added.
            userProfileDao.insertProfile(
                UserProfile()
            )

            // Create default user preferences
            userPreferencesDao.insertPreferences(
                UserPreferences()
            )

            // Create all unlockables
            val unlockables = listOf(
                // THEMES
                Unlockable(
                    name = "Amber Terminal",
                    description = "Classic amber monochrome display",
                    type = UnlockableType.THEME,
                    requiredLevel = 3,
                    iconName = "theme_amber",
                    data = "AMBER_TERMINAL"
                ),
                Unlockable(
                    name = "Cyan Matrix",
                    description = "Enter the digital realm",
                    type = UnlockableType.THEME,
                    requiredLevel = 5,
                    iconName = "theme_cyan",
                    data = "CYAN_MATRIX"
                ),
                Unlockable(
                    name = "Purple Haze",
                    description = "Retro-futuristic vibes",
                    type = UnlockableType.THEME,
                    requiredLevel = 8,
                    iconName = "theme_purple",
                    data = "PURPLE_HAZE"
                ),
                Unlockable(
                    name = "Red Alert",
                    description = "Maximum intensity mode",
                    type = UnlockableType.THEME,
                    requiredLevel = 12,
                    iconName = "theme_red",
                    data = "RED_ALERT"
                ),

                // TITLES
                Unlockable(
                    name = "Title: Established",
                    description = "For your commitment",
                    type = UnlockableType.TITLE,
                    requiredLevel = 2,
                    iconName = "title",
                    data = "Established"
                ),
                Unlockable(
                    name = "Title: MOL Unit",
                    description = "Registered for MOL deployment",
                    type = UnlockableType.TITLE,
                    requiredLevel = 5,
                    iconName = "title",
                    data = "MOL Unit"
                ),
                Unlockable(
                    name = "Title: Sector Executive Operator",
                    description = "Sector executive position has been granted",
                    type = UnlockableType.TITLE,
                    requiredLevel = 7,
                    iconName = "title",
                    data = "Sector Executive Operator"
                ),
                Unlockable(
                    name = "Title: Raikkon Infused",
                    description = "Imbued with extraordinary properties",
                    type = UnlockableType.TITLE,
                    requiredLevel = 10,
                    iconName = "title",
                    data = "Raikkon Infused"
                ),
                Unlockable(
                    name = "Title: Panzermensch",
                    description = "Genetically modified",
                    type = UnlockableType.TITLE,
                    requiredLevel = 15,
                    iconName = "title",
                    data = "Panzermensch"
                ),
                Unlockable(
                    name = "Title: Elite Grand Eagle",
                    description = "Legendary status attained",
                    type = UnlockableType.TITLE,
                    requiredLevel = 30,
                    iconName = "title",
                    data = "Elite Grand Eagle"
                ),

                // SETTINGS
                Unlockable(
                    name = "CRT Filter",
                    description = "Authentic curved screen effect",
                    type = UnlockableType.SETTING,
                    requiredLevel = 4,
                    iconName = "setting_crt",
                    data = "CRT_FILTER"
                ),
                Unlockable(
                    name = "Scanlines",
                    description = "Classic CRT scanline overlay",
                    type = UnlockableType.SETTING,
                    requiredLevel = 6,
                    iconName = "setting_scanlines",
                    data = "SCANLINES"
                ),
                Unlockable(
                    name = "Pixel Font",
                    description = "Retro bitmap typography",
                    type = UnlockableType.SETTING,
                    requiredLevel = 11,
                    iconName = "setting_font",
                    data = "PIXEL_FONT"
                )
            )

            // One batch insert of all 13 entries; their requiredLevel values decide which rows
            // getUnlockablesWithStatus returns for a level, and their type names must be ones its
            // enum mapping accepts.
            unlockableDao.insertAllUnlockables(unlockables)
        }
    }
}
