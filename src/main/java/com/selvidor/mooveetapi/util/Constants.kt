/*
 * Collects the string keys, status codes and small lookups shared across the app, and turns stored
 * codes into user-facing text. Most members are const and are inlined where used. DINE_IN_CODE and
 * TAKE_AWAY_CODE re-read OpeningHoursTypesModel on every access. The three decline-reason keys
 * instead copy DeclineReasonsModel values once, when the object is first initialised, and keep
 * them until reassigned. The helper functions match codes exactly and case-sensitively: unknown
 * input gives an empty string, or no-preference for getSmokeStatus.
 */
package com.selvidor.mooveetapi.util

import android.content.Context

import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.database.AnalyticsModel
import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.galnolix.cocoontemplate.database.OpeningHoursTypesModel
import com.selvidor.mooveetapi.R

object Constants {
    const val SUCCESS = "success"
    const val ADMIN = "ADMIN"
    const val EMAIL = "email"
    const val FIRST_NAME = "first_name"
    const val LAST_NAME = "last_name"
    const val PASSWORD = "password"
    const val USERNAME = "username"
    const val PROFILE_ID = "profile_id"

    const val FIRST_VIEW = "first_view"
    const val SECOND_VIEW = "second_view"

    const val ONBOARDING_COMPLETED = "onboarding_completed"

    const val USER_PRIVACY_POLICY = "PP"
    const val USER_TERMS_AND_CONDITIONS = "TC"

    const val VENDOR_PRIVACY_POLICY = "VPP"
    const val VENDOR_TERMS_AND_CONDITIONS = "VTC"

    /**
     * The three short codes below are the ones getValueOfTheAvailabilityStatusBasedOnKey turns
     * into labels.
     */
    const val AVAILABILITY_KEY: String = "availability"
    const val AVAILABILITY = "A"
    const val LIMITED_AVAILABILITY = "LA"
    const val NOT_AVAILABLE = "NA"

    /**
     * Order and table status codes; getValueOfTheStatusBasedOnKey gives each of these ten a label.
     */
    const val NEW = "N"
    const val CANCELLED = "C"
    const val ORDER_PLACED = "OP"
    const val TABLE_APPROVED = "TA"
    const val TABLE_DECLINED = "TD"
    const val ORDER_PLACED_WITH_PENDING_TABLE = "OPTP"
    const val ORDER_AUTO_CONFIRMED = "AC"
    const val ORDER_AUTO_DECLINED = "AD"
    const val ORDER_CONFIRMED = "OC"
    const val ORDER_DECLINED = "OD"

    /**
     * Read from the stored time-table types on each use, so they are there once the types are loaded.
     */
    val DINE_IN_CODE get() = OpeningHoursTypesModel.getDineInType()
    val TAKE_AWAY_CODE get() = OpeningHoursTypesModel.getTakeAwayType()

    /**
     * These are var, so code can reassign them at runtime; every reader sees the current value.
     */
    var TABLE_REQUEST_TYPE_KEY_FOR_DECLINE_REASONS = DeclineReasonsModel.getTableRequestTypeKeyForDeclineReasons()
    var DINE_IN_TYPE_KEY_FOR_DECLINE_REASONS = DeclineReasonsModel.getDineInTypeKeyForDeclineReasons()
    var TAKE_AWAY_TYPE_KEY_FOR_DECLINE_REASONS = DeclineReasonsModel.getTakeAwayTypeKeyForDeclineReasons()

    const val LEFT = 0
    const val TOP = 1
    const val RIGHT = 2
    const val BOTTOM = 3

    /**
     * Display titles, paired with the hyphenated values below by getSmokeStatus.
     */
    const val NO_PREFERENCE_TITLE = "No Preference"
    const val SMOKING_TITLE = "Smoking"
    const val NO_SMOKING_TITLE = "Non Smoking"

    const val NO_PREFERENCE = "no-preference"
    const val NO_SMOKING = "no-smoking"
    const val SMOKING = "smoking"
    /**
     * Matches the title exactly, so "Smoking" gives "smoking", while "smoking", "Non-Smoking" or
     * an empty string all fall to "no-preference", the same as the No Preference title.
     */
    fun getSmokeStatus(text: String): String {
        return when(text) {
            NO_PREFERENCE_TITLE -> { NO_PREFERENCE }
            SMOKING_TITLE -> { SMOKING }
            NO_SMOKING_TITLE -> { NO_SMOKING }
            else -> { NO_PREFERENCE }
        }
    }

    const val ORDER_MANAGER: String = "ORDER_MANAGER"

    const val NORMAL_TIME_LENGHT = 8

    const val NUMBER_INPUT_TYPE = "number"
    const val NUMBER_DECIMAL_INPUT_TYPE = "number_decimal_input_type"
    const val TEXT_INPUT_TYPE = "text"

    const val PASSWORD_1 = "password1"
    const val PASSWORD_2 = "password2"

    const val OLD_PASSWORD = "old_password"
    const val NEW_PASSWORD_1 = "new_password1"
    const val NEW_PASSWORD_2 = "new_password2"

    const val FOUND = "found"
    const val CODE = "code"
    const val DATE_TIME = "datetime"
    const val DATE = "date"

    const val VERIFICATION_CODE = "verification_code"
    const val KEY = "key"
    const val REGISTER_VENDOR_MODEL = "register_vendor_model"
    const val PHONE_NUMBER = "phone_number"

    const val TYPE = "type"
    const val CONTENT = "content"
    const val RESULTS = "results"

    /**
     * Setting keys for the three notification toggles; the vibrate key's text is
     * notify_via_vibration, not notify_via_vibrate.
     */
    const val NOTIFY_VIA_SOUND = "notify_via_sound"
    const val NOTIFY_VIA_VIBRATE = "notify_via_vibration"
    const val NOTIFY_VIA_FLASH = "notify_via_flash"

    /**
     * Looks up a localized label through the given context. For example, "OPTP" gives the
     * order_placed_but_table_is_pending text. Any code not listed, including lowercase forms,
     * gives an empty string, so callers must handle blank text.
     */
    fun getValueOfTheStatusBasedOnKey(key: String, context: Context): String {
        return when(key) {
            NEW -> {
                context.getString(R.string.new_word)
            }
            CANCELLED -> {
                context.getString(R.string.cancelled_by_the_client)
            }
            ORDER_PLACED -> {
                context.getString(R.string.order_placed)
            }
            TABLE_APPROVED -> {
                // TABLE_APPROVED and TABLE_DECLINED reuse the general approve and decline strings.
                context.getString(R.string.approve)
            }
            TABLE_DECLINED -> {
                context.getString(R.string.decline)
            }
            ORDER_PLACED_WITH_PENDING_TABLE -> {
                context.getString(R.string.order_placed_but_table_is_pending)
            }
            ORDER_AUTO_CONFIRMED -> {
                context.getString(R.string.automatic_order_confirmed)
            }
            ORDER_AUTO_DECLINED -> {
                context.getString(R.string.automatic_order_declined)
            }
            ORDER_CONFIRMED -> {
                context.getString(R.string.order_confirmed)
            }
            ORDER_DECLINED -> {
                context.getString(R.string.order_declined)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Same pattern for availability codes: "LA" gives the limited_availability text, and anything
     * outside A, LA and NA gives an empty string.
     */
    fun getValueOfTheAvailabilityStatusBasedOnKey(key: String, context: Context): String {
        return when(key) {
            AVAILABILITY -> {
                context.getString(R.string.available)
            }
            LIMITED_AVAILABILITY -> {
                context.getString(R.string.limited_availability)
            }
            NOT_AVAILABLE -> {
                context.getString(R.string.not_available)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Only DAILY_STATS selects the per-day strings; any other stats value, null included, selects
     * the per-month ones. The type is checked next, and the order decision is read only when the
     * type is neither TOTAL_SALE nor TOTAL_PAGE_VIEW.
     */
    fun getTheInfoMessageForSpecificAnalytics(analyticsType: AnalyticsModel.AnalyticsType?, analyticsStats: AnalyticsModel.AnalyticsStats?, orderDecision: AnalyticsModel.OrderDecision?): String {
        return if (analyticsStats == AnalyticsModel.AnalyticsStats.DAILY_STATS) {
            when(analyticsType) {
                AnalyticsModel.AnalyticsType.TOTAL_SALE -> {
                    CocoonApplication.getInstance().getString(R.string.total_sales_per_day)
                }
                AnalyticsModel.AnalyticsType.TOTAL_PAGE_VIEW -> {
                    CocoonApplication.getInstance().getString(R.string.total_pages_per_day)
                }
                else -> {
                    // Example: a null type with DECLINED gives total_decline_orders_per_day here,
                    // while a null decision gives an empty string.
                    when(orderDecision) {
                        AnalyticsModel.OrderDecision.ACCEPTED -> {
                            CocoonApplication.getInstance().getString(R.string.total_accepted_orders_per_day)
                        }
                        AnalyticsModel.OrderDecision.DECLINED -> {
                            CocoonApplication.getInstance().getString(R.string.total_decline_orders_per_day)
                        }
                        else -> {
                            ""
                        }
                    }
                }
            }
        } else {
            // Mirrors the daily branch with per-month strings, so stats null with type
            // TOTAL_PAGE_VIEW gives total_pages_per_month.
            when(analyticsType) {
                AnalyticsModel.AnalyticsType.TOTAL_SALE -> {
                    CocoonApplication.getInstance().getString(R.string.total_sales_per_month)
                }
                AnalyticsModel.AnalyticsType.TOTAL_PAGE_VIEW -> {
                    CocoonApplication.getInstance().getString(R.string.total_pages_per_month)
                }
                else -> {
                    when(orderDecision) {
                        AnalyticsModel.OrderDecision.ACCEPTED -> {
                            CocoonApplication.getInstance().getString(R.string.total_accepted_orders_per_month)
                        }
                        AnalyticsModel.OrderDecision.DECLINED -> {
                            CocoonApplication.getInstance().getString(R.string.total_decline_orders_per_month)
                        }
                        else -> {
                            ""
                        }
                    }
                }
            }
        }
    }
}
