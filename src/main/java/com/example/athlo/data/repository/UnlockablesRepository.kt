/*
 * Keeps the reward catalogue, the user's unlock records and the display preferences in step by
 * delegating to three DAOs. Reads are Flows taken straight from those DAOs, and writes are suspend
 * functions. Seeding runs through initializeDefaultUnlockables and initializePreferences.
 * Afterwards checkAndUnlockNewItems turns the level-based available list into UserUnlock rows,
 * using isUnlocked and unlockItem as a check-then-insert pair.
 */
package com.example.athlo.data.repository

import com.example.athlo.data.local.dao.UnlockableDao
import com.example.athlo.data.local.dao.UserPreferencesDao
import com.example.athlo.data.local.dao.UserUnlockDao
import com.example.athlo.data.local.entity.ThemeType
import com.example.athlo.data.local.entity.Unlockable
import com.example.athlo.data.local.entity.UnlockableType
import com.example.athlo.data.local.entity.UserPreferences
import com.example.athlo.data.local.entity.UserUnlock
import com.example.athlo.data.local.relation.UnlockableWithStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

class UnlockablesRepository(
    private val unlockableDao: UnlockableDao,
    private val userUnlockDao: UserUnlockDao,
    private val preferencesDao: UserPreferencesDao
) {
    /**
     * These three Flows are taken from the DAOs once, when the repository is built, so all
     * collectors share the same Flow objects.
     */
    val allUnlockables: Flow<List<Unlockable>> = unlockableDao.getAllUnlockables()
    val userUnlocks: Flow<List<UserUnlock>> = userUnlockDao.getAllUserUnlocks()
    /**
     * The element type admits null, so collectors must cope with having no preferences row until
     * initializePreferences has stored one.
     */
    val userPreferences: Flow<UserPreferences?> = preferencesDao.getUserPreferences()

    fun getAvailableUnlockables(currentLevel: Int): Flow<List<Unlockable>> {
        return unlockableDao.getAvailableUnlockables(currentLevel)
    }

    /**
     * Each UnlockableWithStatus whose unlockedAt is null reads as locked.
     */
    fun getUnlockablesWithStatus(currentLevel: Int): Flow<List<UnlockableWithStatus>> {
        return userUnlockDao.getUnlockablesWithStatus(currentLevel)
    }

    /**
     * Builds thirteen catalogue rows (four themes, six titles and three settings) and writes them
     * in one batch call. For themes and settings, data holds an upper-case token; for titles it
     * holds the title text itself.
     */
    suspend fun initializeDefaultUnlockables() {
        val defaultUnlockables = listOf(
            // Themes
            Unlockable(
                name = "Amber Terminal",
                description = "Amber monochrome display",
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

            // Titles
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

            // Settings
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

        unlockableDao.insertAllUnlockables(defaultUnlockables)
    }

    /**
     * Records an unlock by inserting a UserUnlock with only the unlockable id set, so its other
     * fields take their defaults.
     */
    suspend fun unlockItem(unlockableId: Int) {
        userUnlockDao.insertUserUnlock(UserUnlock(unlockableId = unlockableId))
    }

    /**
     * True when the DAO finds an unlock record for the id, false when it returns null.
     */
    suspend fun isUnlocked(unlockableId: Int): Boolean {
        return userUnlockDao.getUserUnlock(unlockableId) != null
    }

    /**
     * Reads one snapshot of the available list for the level and unlocks each entry not yet
     * recorded. If the query returns ids 1, 5 and 11 and only 5 has a record, unlocks are added
     * for 1 and 11. Because of this check, repeated calls at one level add no second record per
     * item.
     */
    suspend fun checkAndUnlockNewItems(currentLevel: Int) {
        // firstOrNull takes only the first emission, so the call ends instead of following the
        // Flow forever. If the Flow completes without emitting, nothing is unlocked.
        val available = unlockableDao.getAvailableUnlockables(currentLevel).firstOrNull() ?: return
        for (unlockable in available) {
            if (!isUnlocked(unlockable.id)) {
                unlockItem(unlockable.id)
            }
        }
    }

    /**
     * Only unlock records are removed, so a later checkAndUnlockNewItems can unlock the same items
     * again.
     */
    suspend fun resetUnlocks() {
        userUnlockDao.deleteAllUserUnlocks()
    }

    /**
     * Stores a UserPreferences built entirely from its default values.
     */
    suspend fun initializePreferences() {
        preferencesDao.insertPreferences(UserPreferences())
    }

    /**
     * Passes the theme's name string to the DAO, so the stored value is text and not the ThemeType
     * object.
     */
    suspend fun updateActiveTheme(theme: ThemeType) {
        preferencesDao.updateActiveTheme(theme.name)
    }

    suspend fun updateActiveTitle(title: String) {
        preferencesDao.updateActiveTitle(title)
    }

    /**
     * This and each toggle method below forward one flag to its own DAO update method.
     */
    suspend fun toggleCrtFilter(enabled: Boolean) {
        preferencesDao.updateCrtFilter(enabled)
    }

    suspend fun toggleScanlines(enabled: Boolean) {
        preferencesDao.updateScanlines(enabled)
    }

    suspend fun toggleTextGlow(enabled: Boolean) {
        preferencesDao.updateTextGlow(enabled)
    }

    suspend fun togglePixelFont(enabled: Boolean) {
        preferencesDao.updatePixelFont(enabled)
    }

    suspend fun toggleScreenShake(enabled: Boolean) {
        preferencesDao.updateScreenShake(enabled)
    }
}
