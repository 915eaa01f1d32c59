/*
 * Checks, inside a Robolectric application, that the database opens with the expected number of
 * tables. It also checks that clearing all data empties those tables without dropping any, so a
 * restaurant can be saved and read back afterwards.
 */
package com.galnolix.cocoontemplate.database

import com.galnolix.cocoontemplate.application.CocoonApplication
import com.selvidor.picadovendor.MooveetVendorApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseStartTest {

    /**
     * Android's metadata table and SQLite's autoincrement counter table are left out, so only the
     * app's own tables are counted.
     */
    private fun tableCount(): Int =
        CocoonApplication.getInstance().daoSession.database.rawQuery(
            "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')",
            null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun theApplicationOpensTheDatabaseWithATablePerEntity() {
        assertTrue(RuntimeEnvironment.getApplication() is MooveetVendorApplication)
        assertEquals(27, tableCount())
    }

    @Test
    fun deleteAllDataLeavesEmptyUsableTables() {
        // Storing a row first gives deleteAllData something to clear.
        RestaurantModel().parseAndSave(JSONObject(Fixtures.RESTAURANT), null)

        CocoonApplication.getInstance().deleteAllData()

        assertNull(RestaurantModel.getTheRestaurant())
        assertEquals(27, tableCount())
        RestaurantModel().parseAndSave(JSONObject(Fixtures.RESTAURANT), null)
        assertEquals("Olive Tree", RestaurantModel.getTheRestaurant().name)
    }
}
