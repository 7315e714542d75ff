/*
 * Defines the SQLite schema behind the workout database, checks an existing file against it, and
 * hands out one data-access object per table group. On first open the delegate from
 * createOpenDelegate creates eight tables plus a bookkeeping table. Every open turns on
 * foreign-key enforcement and starts change tracking. Before the database is used,
 * onValidateSchema compares each live table with the layout it expects. The eight table names
 * appear in the create, drop, validate, tracker and clear code, so a table added or renamed in one
 * place must change in all of them. Each DAO is built lazily on its first request and reused after
 * that.
 */
package com.example.athlo.data.local.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.example.athlo.data.local.dao.AppSettingsDao
import com.example.athlo.data.local.dao.AppSettingsDao_Impl
import com.example.athlo.data.local.dao.CategoryProgressDao
import com.example.athlo.data.local.dao.CategoryProgressDao_Impl
import com.example.athlo.data.local.dao.ExerciseDao
import com.example.athlo.data.local.dao.ExerciseDao_Impl
import com.example.athlo.data.local.dao.UnlockableDao
import com.example.athlo.data.local.dao.UnlockableDao_Impl
import com.example.athlo.data.local.dao.UserPreferencesDao
import com.example.athlo.data.local.dao.UserPreferencesDao_Impl
import com.example.athlo.data.local.dao.UserProfileDao
import com.example.athlo.data.local.dao.UserProfileDao_Impl
import com.example.athlo.data.local.dao.UserUnlockDao
import com.example.athlo.data.local.dao.UserUnlockDao_Impl
import com.example.athlo.data.local.dao.WorkoutLoadoutDao
import com.example.athlo.data.local.dao.WorkoutLoadoutDao_Impl

import kotlin.reflect.KClass

/**
 * The two suppressions cover the unchecked casts and the underscore-prefixed local names used
 * throughout the class.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class WorkoutDatabase_Impl : WorkoutDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to workoutLoadoutDao() still
   * build exactly one WorkoutLoadoutDao_Impl bound to this database.
   */
  private val _workoutLoadoutDao: Lazy<WorkoutLoadoutDao> = lazy {
    WorkoutLoadoutDao_Impl(this)
  }

  /**
   * Same lazy pattern as above: one ExerciseDao_Impl per database instance, created on the first
   * exerciseDao() call.
   */
  private val _exerciseDao: Lazy<ExerciseDao> = lazy {
    ExerciseDao_Impl(this)
  }

  /**
   * Created once on first access and shared by all callers of userProfileDao().
   */
  private val _userProfileDao: Lazy<UserProfileDao> = lazy {
    UserProfileDao_Impl(this)
  }

  private val _appSettingsDao: Lazy<AppSettingsDao> = lazy {
    AppSettingsDao_Impl(this)
  }

  /**
   * Built on first use and then reused; like the other DAOs it receives this database as its only
   * constructor argument.
   */
  private val _categoryProgressDao: Lazy<CategoryProgressDao> = lazy {
    CategoryProgressDao_Impl(this)
  }

  private val _unlockableDao: Lazy<UnlockableDao> = lazy {
    UnlockableDao_Impl(this)
  }

  private val _userUnlockDao: Lazy<UserUnlockDao> = lazy {
    UserUnlockDao_Impl(this)
  }

  private val _userPreferencesDao: Lazy<UserPreferencesDao> = lazy {
    UserPreferencesDao_Impl(this)
  }

  /**
   * Room calls this to get the object that creates, opens, migrates and validates the file; the
   * class does no schema work without it.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The 1 is the schema version. The first hash is also written into room_master_table by
    // createAllTables, so the two literals must stay identical.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "5c80078a4e7e6fa94b27cbc9c0bf1f76", "aab296ed21b57646f1a6b2867931c18f") {
      // Runs only when the file has no schema yet. IF NOT EXISTS makes every statement a no-op for
      // a table that is already present.
      public override fun createAllTables(connection: SQLiteConnection) {
        // loadoutId is assigned by SQLite through AUTOINCREMENT and is the parent key that
        // exercises reference.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `workout_loadouts` (`loadoutId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // ON DELETE CASCADE removes a loadout's exercises along with it. For example, deleting
        // loadout 3, which owns five exercises, also deletes those five rows. This happens only
        // while foreign keys are enabled, which onOpen does. completedAt is the only nullable
        // column in the table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `exercises` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadoutId` INTEGER NOT NULL, `name` TEXT NOT NULL, `sets` INTEGER NOT NULL, `reps` INTEGER NOT NULL, `category` TEXT NOT NULL, `difficulty` TEXT NOT NULL, `dayOfWeek` TEXT NOT NULL, `isRestDay` INTEGER NOT NULL, `isCompleted` INTEGER NOT NULL, `completedAt` INTEGER, FOREIGN KEY(`loadoutId`) REFERENCES `workout_loadouts`(`loadoutId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // This non-unique index on loadoutId speeds up per-loadout lookups and cascade deletes.
        // Validation expects it under this exact name.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_exercises_loadoutId` ON `exercises` (`loadoutId`)")
        // id has no AUTOINCREMENT, so the caller supplies it. activeLoadoutId is nullable and has
        // no foreign key, so the database neither checks it against workout_loadouts nor clears it
        // when a loadout is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`id` INTEGER NOT NULL, `username` TEXT NOT NULL, `level` INTEGER NOT NULL, `currentExp` INTEGER NOT NULL, `totalWorkoutsCompleted` INTEGER NOT NULL, `activeLoadoutId` INTEGER, PRIMARY KEY(`id`))")
        // lastResetDay is nullable TEXT, so a row can exist before any reset day has been
        // recorded.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `app_settings` (`id` INTEGER NOT NULL, `lastResetDay` TEXT, `firstLaunch` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The TEXT category is the primary key, so each distinct category string holds at most one
        // progress row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category_progress` (`category` TEXT NOT NULL, `level` INTEGER NOT NULL, `currentExp` INTEGER NOT NULL, `totalCompleted` INTEGER NOT NULL, PRIMARY KEY(`category`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `unlockables` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT NOT NULL, `requiredLevel` INTEGER NOT NULL, `iconName` TEXT NOT NULL, `data` TEXT NOT NULL)")
        // unlockableId has no foreign key to unlockables, so deleting an unlockable leaves its
        // user_unlocks rows in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_unlocks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unlockableId` INTEGER NOT NULL, `unlockedAt` INTEGER NOT NULL)")
        // The five toggle columns are stored as INTEGER, as SQLite has no boolean type.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_preferences` (`id` INTEGER NOT NULL, `activeTheme` TEXT NOT NULL, `activeTitle` TEXT NOT NULL, `crtFilterEnabled` INTEGER NOT NULL, `scanlinesEnabled` INTEGER NOT NULL, `textGlowEnabled` INTEGER NOT NULL, `pixelFontEnabled` INTEGER NOT NULL, `screenShakeEnabled` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Room's bookkeeping table. The drop, validate, tracker and clear code never touches it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps a single row, overwriting any earlier hash
        // instead of failing on the duplicate key.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c80078a4e7e6fa94b27cbc9c0bf1f76')")
      }

      // Drops only the eight entity tables, leaving room_master_table. IF EXISTS lets this run on
      // a partly created schema without error.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `workout_loadouts`")
        connection.execSQL("DROP TABLE IF EXISTS `exercises`")
        connection.execSQL("DROP TABLE IF EXISTS `user_profile`")
        connection.execSQL("DROP TABLE IF EXISTS `app_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `category_progress`")
        connection.execSQL("DROP TABLE IF EXISTS `unlockables`")
        connection.execSQL("DROP TABLE IF EXISTS `user_unlocks`")
        connection.execSQL("DROP TABLE IF EXISTS `user_preferences`")
      }

      // Left empty: no seed rows are written here, so every table starts empty after creation.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after creation or migration has finished.
      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite keeps this setting per connection and defaults it to off. It must therefore be
        // reissued on each open, or the CASCADE on exercises would silently do nothing.
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Hooks the change tracker to this connection so that observers of the tables listed in
        // createInvalidationTracker are notified of writes.
        internalInitInvalidationTracker(connection)
      }

      // Removes full-text-search sync triggers before a migration runs. This schema declares no
      // FTS tables, so there is normally nothing to drop.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing has to be restored after a migration.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in a fixed order and returns at the first mismatch, so a failure reports
      // only the first table that differs. The true result at the end is reached only when all
      // eight match.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // A LinkedHashMap keeps the columns in declaration order, which keeps the Expected text
        // readable in a failure message.
        val _columnsWorkoutLoadouts: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The arguments are name, declared type, not-null, primary-key position and default value.
        // Position 1 marks loadoutId as the sole key column, while the 0 on the other columns
        // means they are not part of the key.
        _columnsWorkoutLoadouts.put("loadoutId", TableInfo.Column("loadoutId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutLoadouts.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkoutLoadouts.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // workout_loadouts is expected to have no foreign keys and no indices, so extra ones in
        // the live table also count as a mismatch.
        val _foreignKeysWorkoutLoadouts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkoutLoadouts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWorkoutLoadouts: TableInfo = TableInfo("workout_loadouts", _columnsWorkoutLoadouts,
            _foreignKeysWorkoutLoadouts, _indicesWorkoutLoadouts)
        // Reads the live table's columns, foreign keys and indices through the same connection.
        val _existingWorkoutLoadouts: TableInfo = read(connection, "workout_loadouts")
        // The comparison covers name, columns, foreign keys and indices. A column changed in
        // createAllTables but not here, or the reverse, fails validation.
        if (!_infoWorkoutLoadouts.equals(_existingWorkoutLoadouts)) {
          // trimMargin strips everything up to each leading bar, which yields a multi-line message
          // with the expected layout first and the found layout second.
          return ValidationResult(false, """
              |workout_loadouts(com.example.athlo.data.local.entity.WorkoutLoadout).
              | Expected:
              |${_infoWorkoutLoadouts}
              | Found:
              |${_existingWorkoutLoadouts}
              """.trimMargin())
        }
        // The expected column set must mirror the CREATE TABLE for exercises column by column.
        val _columnsExercises: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsExercises.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExercises.put("loadoutId", TableInfo.Column("loadoutId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExercises.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExercises.put("sets", TableInfo.Column("sets", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExercises.put("reps", TableInfo.Column("reps", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExercises.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExercises.put("difficulty", TableInfo.Column("difficulty", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExercises.put("dayOfWeek", TableInfo.Column("dayOfWeek", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExercises.put("isRestDay", TableInfo.Column("isRestDay", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExercises.put("isCompleted", TableInfo.Column("isCompleted", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here to match the nullable completedAt in the CREATE statement.
        // Flipping either one alone fails validation.
        _columnsExercises.put("completedAt", TableInfo.Column("completedAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // exercises is the only table in the schema that declares a foreign key.
        val _foreignKeysExercises: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The argument order is referenced table, on-delete action, on-update action, local
        // columns and referenced columns, mirroring the FOREIGN KEY clause of the exercises table.
        _foreignKeysExercises.add(TableInfo.ForeignKey("workout_loadouts", "CASCADE", "NO ACTION",
            listOf("loadoutId"), listOf("loadoutId")))
        val _indicesExercises: MutableSet<TableInfo.Index> = mutableSetOf()
        // Expects a non-unique, ascending index on loadoutId under the same name as the CREATE
        // INDEX statement.
        _indicesExercises.add(TableInfo.Index("index_exercises_loadoutId", false,
            listOf("loadoutId"), listOf("ASC")))
        val _infoExercises: TableInfo = TableInfo("exercises", _columnsExercises,
            _foreignKeysExercises, _indicesExercises)
        val _existingExercises: TableInfo = read(connection, "exercises")
        if (!_infoExercises.equals(_existingExercises)) {
          return ValidationResult(false, """
              |exercises(com.example.athlo.data.local.entity.Exercise).
              | Expected:
              |${_infoExercises}
              | Found:
              |${_existingExercises}
              """.trimMargin())
        }
        // user_profile is expected with six columns, no foreign keys and no indices.
        val _columnsUserProfile: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsUserProfile.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("level", TableInfo.Column("level", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("currentExp", TableInfo.Column("currentExp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserProfile.put("totalWorkoutsCompleted",
            TableInfo.Column("totalWorkoutsCompleted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Nullable here, matching activeLoadoutId without NOT NULL in createAllTables.
        _columnsUserProfile.put("activeLoadoutId", TableInfo.Column("activeLoadoutId", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserProfile: TableInfo = TableInfo("user_profile", _columnsUserProfile,
            _foreignKeysUserProfile, _indicesUserProfile)
        val _existingUserProfile: TableInfo = read(connection, "user_profile")
        if (!_infoUserProfile.equals(_existingUserProfile)) {
          return ValidationResult(false, """
              |user_profile(com.example.athlo.data.local.entity.UserProfile).
              | Expected:
              |${_infoUserProfile}
              | Found:
              |${_existingUserProfile}
              """.trimMargin())
        }
        // app_settings is expected as three columns with a caller-supplied integer id.
        val _columnsAppSettings: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsAppSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The only nullable column in app_settings.
        _columnsAppSettings.put("lastResetDay", TableInfo.Column("lastResetDay", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppSettings.put("firstLaunch", TableInfo.Column("firstLaunch", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppSettings: TableInfo = TableInfo("app_settings", _columnsAppSettings,
            _foreignKeysAppSettings, _indicesAppSettings)
        val _existingAppSettings: TableInfo = read(connection, "app_settings")
        if (!_infoAppSettings.equals(_existingAppSettings)) {
          return ValidationResult(false, """
              |app_settings(com.example.athlo.data.local.entity.AppSettings).
              | Expected:
              |${_infoAppSettings}
              | Found:
              |${_existingAppSettings}
              """.trimMargin())
        }
        // category_progress is keyed by text rather than by an integer id.
        val _columnsCategoryProgress: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Primary-key position 1 on a TEXT column matches PRIMARY KEY(`category`) in the CREATE
        // statement.
        _columnsCategoryProgress.put("category", TableInfo.Column("category", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryProgress.put("level", TableInfo.Column("level", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryProgress.put("currentExp", TableInfo.Column("currentExp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategoryProgress.put("totalCompleted", TableInfo.Column("totalCompleted", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategoryProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategoryProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategoryProgress: TableInfo = TableInfo("category_progress",
            _columnsCategoryProgress, _foreignKeysCategoryProgress, _indicesCategoryProgress)
        val _existingCategoryProgress: TableInfo = read(connection, "category_progress")
        if (!_infoCategoryProgress.equals(_existingCategoryProgress)) {
          return ValidationResult(false, """
              |category_progress(com.example.athlo.data.local.entity.CategoryProgress).
              | Expected:
              |${_infoCategoryProgress}
              | Found:
              |${_existingCategoryProgress}
              """.trimMargin())
        }
        // unlockables is expected with seven columns, all of them not null.
        val _columnsUnlockables: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsUnlockables.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUnlockables.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUnlockables.put("description", TableInfo.Column("description", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUnlockables.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUnlockables.put("requiredLevel", TableInfo.Column("requiredLevel", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUnlockables.put("iconName", TableInfo.Column("iconName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUnlockables.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUnlockables: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUnlockables: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUnlockables: TableInfo = TableInfo("unlockables", _columnsUnlockables,
            _foreignKeysUnlockables, _indicesUnlockables)
        val _existingUnlockables: TableInfo = read(connection, "unlockables")
        if (!_infoUnlockables.equals(_existingUnlockables)) {
          return ValidationResult(false, """
              |unlockables(com.example.athlo.data.local.entity.Unlockable).
              | Expected:
              |${_infoUnlockables}
              | Found:
              |${_existingUnlockables}
              """.trimMargin())
        }
        // user_unlocks is expected with no foreign keys, matching its CREATE statement, which has
        // no REFERENCES clause.
        val _columnsUserUnlocks: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsUserUnlocks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // A plain not-null integer with no foreign-key entry, so a dangling unlockableId still
        // passes validation.
        _columnsUserUnlocks.put("unlockableId", TableInfo.Column("unlockableId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserUnlocks.put("unlockedAt", TableInfo.Column("unlockedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserUnlocks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserUnlocks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserUnlocks: TableInfo = TableInfo("user_unlocks", _columnsUserUnlocks,
            _foreignKeysUserUnlocks, _indicesUserUnlocks)
        val _existingUserUnlocks: TableInfo = read(connection, "user_unlocks")
        if (!_infoUserUnlocks.equals(_existingUserUnlocks)) {
          return ValidationResult(false, """
              |user_unlocks(com.example.athlo.data.local.entity.UserUnlock).
              | Expected:
              |${_infoUserUnlocks}
              | Found:
              |${_existingUserUnlocks}
              """.trimMargin())
        }
        // user_preferences is the last table checked, so reaching its comparison means the seven
        // before it already matched.
        val _columnsUserPreferences: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsUserPreferences.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPreferences.put("activeTheme", TableInfo.Column("activeTheme", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPreferences.put("activeTitle", TableInfo.Column("activeTitle", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPreferences.put("crtFilterEnabled", TableInfo.Column("crtFilterEnabled",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPreferences.put("scanlinesEnabled", TableInfo.Column("scanlinesEnabled",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPreferences.put("textGlowEnabled", TableInfo.Column("textGlowEnabled",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPreferences.put("pixelFontEnabled", TableInfo.Column("pixelFontEnabled",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPreferences.put("screenShakeEnabled", TableInfo.Column("screenShakeEnabled",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserPreferences: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserPreferences: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserPreferences: TableInfo = TableInfo("user_preferences", _columnsUserPreferences,
            _foreignKeysUserPreferences, _indicesUserPreferences)
        val _existingUserPreferences: TableInfo = read(connection, "user_preferences")
        if (!_infoUserPreferences.equals(_existingUserPreferences)) {
          return ValidationResult(false, """
              |user_preferences(com.example.athlo.data.local.entity.UserPreferences).
              | Expected:
              |${_infoUserPreferences}
              | Found:
              |${_existingUserPreferences}
              """.trimMargin())
        }
        // Reached only when all eight tables equal their expected layouts. The null message
        // signals success.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that turns writes into change notifications for the listed tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty, since the schema has no FTS shadow tables and no views.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only these eight tables are observed. A table missing from this list would never notify
    // observers of its changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "workout_loadouts", "exercises",
        "user_profile", "app_settings", "category_progress", "unlockables", "user_unlocks",
        "user_preferences")
  }

  /**
   * Deletes every row from the eight tables but keeps the tables and room_master_table.
   */
  public override fun clearAllTables() {
    // The true flag tells the clear step that the schema has foreign keys, which matters for the
    // exercises-to-workout_loadouts link.
    super.performClear(true, "workout_loadouts", "exercises", "user_profile", "app_settings",
        "category_progress", "unlockables", "user_unlocks", "user_preferences")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so the
   * required converters can be checked when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WorkoutLoadoutDao::class, WorkoutLoadoutDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExerciseDao::class, ExerciseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserProfileDao::class, UserProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AppSettingsDao::class, AppSettingsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryProgressDao::class,
        CategoryProgressDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UnlockableDao::class, UnlockableDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserUnlockDao::class, UserUnlockDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserPreferencesDao::class, UserPreferencesDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, since there are no auto-migration specs for schema version 1.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no automatic migrations exist. Any move past version 1 would need
   * migrations supplied elsewhere.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the same lazily built instance on every call after the first.
   */
  public override fun workoutLoadoutDao(): WorkoutLoadoutDao = _workoutLoadoutDao.value

  public override fun exerciseDao(): ExerciseDao = _exerciseDao.value

  public override fun userProfileDao(): UserProfileDao = _userProfileDao.value

  public override fun appSettingsDao(): AppSettingsDao = _appSettingsDao.value

  public override fun categoryProgressDao(): CategoryProgressDao = _categoryProgressDao.value

  public override fun unlockableDao(): UnlockableDao = _unlockableDao.value

  public override fun userUnlockDao(): UserUnlockDao = _userUnlockDao.value

  /**
   * Last accessor. Like the others, it forces its lazy field, so the DAO is constructed only when
   * first asked for.
   */
  public override fun userPreferencesDao(): UserPreferencesDao = _userPreferencesDao.value
}
