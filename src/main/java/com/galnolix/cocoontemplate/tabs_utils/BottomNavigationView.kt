/*
 * Abstract activity base that swaps fragments in one container when a tab is picked, either on a
 * material BottomNavigationView or on one of the custom tab bars. A subclass gives the fragment
 * classes with setFragmentClasses and calls one init method, which stores the bar and container
 * id, appends the menu ids, registers this activity as listener and picks a start tab. Every
 * selection callback runs changeFragment, which adds or reattaches the fragment tagged with its
 * class name, detaches the other tabs' fragments and hands over isDineIn, and then calls
 * onTabSelected. lastSelectedItem is the shared state, written on each selection, saved with the
 * instance state and read back by the init methods after recreation.
 */
package com.galnolix.cocoontemplate.tabs_utils

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.galnolix.cocoontemplate.base_classes.CocoonActivityHelper
import com.galnolix.cocoontemplate.custom_view.CustomBottomTabForSkipLogin
import com.galnolix.cocoontemplate.custom_view.custom_bottom_tab_bar.CustomBottomBarForNotAdmin
import com.galnolix.cocoontemplate.custom_view.custom_bottom_tab_bar.CustomBottomTabBar
import com.galnolix.cocoontemplate.preferences.PrefsUtils

@SuppressLint("Registered")
abstract class BottomNavigationView : CocoonActivityHelper(),
    com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener,
    CustomBottomTabBar.OnCustomBottomTabBarListener,
    CustomBottomBarForNotAdmin.OnCustomBottomTabBarListenerNotAdmin,
    CustomBottomTabForSkipLogin.OnCustomBottomTabBarForSkipLoginListener {
    private var bottomNavigation: com.google.android.material.bottomnavigation.BottomNavigationView? = null
    private var customBottomTabBar: CustomBottomTabBar? = null
    private var customBottomTabBarForSkipLogin: CustomBottomTabForSkipLogin? = null
    private var customBottomTabBarForNotAdmin: CustomBottomBarForNotAdmin? = null
    /**
     * Container view id that fragments are added to; each init call overwrites it.
     */
    private var placeholderId = 0
    /**
     * Position in this array is the tab index; changeFragment ignores tab numbers at or past its
     * size.
     */
    private var fragmentClasses: Array<out Class<*>>? = null
    /**
     * Holds the same class names changeFragment uses as fragment tags, so hideAllExcept can find
     * the other tabs' fragments.
     */
    private var tagsList: MutableList<String>? = null
    /**
     * Entries are only appended, so ids from the first init call keep indices 0 upward.
     */
    private val menuIds = ArrayList<Int>()
    /**
     * Tab index, not a menu id; it is written on every selection and restored from the saved
     * state.
     */
    var lastSelectedItem = 0
    /**
     * Put into every shown fragment's arguments under IS_DINE_IN; only initBottomNavigationUser
     * changes it from true.
     */
    private var isDineIn = true

    /**
     * Must run before the posted start-tab change executes, or changeFragment finds no classes and
     * shows nothing.
     */
    @SafeVarargs
    protected fun setFragmentClasses(vararg fragmentClasses: Class<*>) {
        this.fragmentClasses = fragmentClasses
        setFragmentTags()
    }

    /**
     * On a fresh start, tab 2 is selected and its fragment is shown in a post, after the current
     * message finishes. On restore, only the bar selection is set from the saved index (default 2)
     * and no fragment change is posted.
     */
    private fun setBottomNavigationStatus(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            if (bottomNavigation != null) {
                // Needs at least three menu ids; otherwise getMenuItemId throws
                // IndexOutOfBoundsException.
                bottomNavigation!!.selectedItemId = getMenuItemId(2)
                bottomNavigation!!.post { changeFragment(2) }
            }
        } else {
            if (bottomNavigation != null) {
                lastSelectedItem = savedInstanceState.getInt(LAST_TAB_SELECTED, 2)
                bottomNavigation!!.selectedItemId = getMenuItemId(lastSelectedItem)
            }
        }
    }

    /**
     * The start tab is the stored "last_bottom_sheet_tab_key" value when coming from the popup,
     * with 2 as the fallback if PrefsUtils gives null. Otherwise it is 3 after a successful order
     * and 2 in all other cases. The popup flag wins when both flags are true.
     */
    private fun setCustomBottomTabBarUser(
        savedInstanceState: Bundle?, isComeFromPopup: Boolean,
        isComeFromSuccessOrder: Boolean
    ) {
        if (customBottomTabBar != null) {
            customBottomTabBar!!.unselectedAllTab()
        }
        if (savedInstanceState == null) {
            if (customBottomTabBar != null) {
                if (customBottomTabBar != null) {
                    customBottomTabBar!!.setSelection(
                        if (isComeFromPopup) {
                            PrefsUtils.instance()?.getIntegerFromPrefs("last_bottom_sheet_tab_key") ?: 2
                        } else {
                            if (isComeFromSuccessOrder) {
                                3
                            } else 2
                        }
                    )
                }
                // The same choice is computed again when the post runs, so the preference is read
                // a second time at that moment.
                customBottomTabBar!!.post {
                    val startTab =
                        if (isComeFromPopup) {
                            PrefsUtils.instance()?.getIntegerFromPrefs("last_bottom_sheet_tab_key") ?: 2
                        } else {
                            if (isComeFromSuccessOrder) {
                                3
                            } else 2
                        }
                    changeFragment(startTab)
                }
            }
        } else {
            if (customBottomTabBar != null) {
                // Restored index falls back to 2 if the bundle has no saved tab.
                lastSelectedItem = savedInstanceState.getInt(LAST_TAB_SELECTED, 2)
                customBottomTabBar!!.setSelection(lastSelectedItem)
            }
        }
    }

    /**
     * A fresh start always selects and shows tab 2; a restore only reselects the saved tab.
     */
    private fun setCustomBottomTabBarForSkipLogin(savedInstanceState: Bundle?) {
        if (customBottomTabBarForSkipLogin != null) {
            customBottomTabBarForSkipLogin!!.unselectedAllTab()
        }
        if (savedInstanceState == null) {
            if (customBottomTabBarForSkipLogin != null) {
                if (customBottomTabBarForSkipLogin != null) {
                    customBottomTabBarForSkipLogin!!.setSelection(2)
                }
                customBottomTabBarForSkipLogin!!.post { changeFragment(2) }
            }
        } else {
            if (customBottomTabBarForSkipLogin != null) {
                lastSelectedItem = savedInstanceState.getInt(LAST_TAB_SELECTED, 2)
                customBottomTabBarForSkipLogin!!.setSelection(lastSelectedItem)
            }
        }
    }

    /**
     * Example: with isGoToAvailability true, tab 2 is selected and shown; with it false, tab 0. A
     * restore falls back to 0 instead of 2.
     */
    private fun setCustomBottomTabBar(savedInstanceState: Bundle?, isGoToAvailability: Boolean) {
        if (customBottomTabBar != null) {
            customBottomTabBar!!.unselectedAllTab()
        }
        if (savedInstanceState == null) {
            if (customBottomTabBar != null) {
                if (customBottomTabBar != null) {
                    customBottomTabBar!!.setSelection(
                        if (isGoToAvailability) 2
                        else 0
                    )
                }
                customBottomTabBar!!.post {
                    val startTab = if (isGoToAvailability) 2 else 0
                    changeFragment(startTab)
                }
            }
        } else {
            if (customBottomTabBar != null) {
                lastSelectedItem = savedInstanceState.getInt(LAST_TAB_SELECTED, 0)
                customBottomTabBar!!.setSelection(lastSelectedItem)
            }
        }
    }

    /**
     * A fresh start always selects and shows tab 0; a restore reselects the saved tab, defaulting
     * to 0.
     */
    private fun setCustomBottomTabBarNotAdmin(
        savedInstanceState: Bundle?,
        isGoToAvailability: Boolean
    ) {
        if (customBottomTabBarForNotAdmin != null) {
            customBottomTabBarForNotAdmin!!.unselectedAllTab()
        }
        if (savedInstanceState == null) {
            if (customBottomTabBarForNotAdmin != null) {
                if (customBottomTabBarForNotAdmin != null) {
                    customBottomTabBarForNotAdmin!!.setSelection(0)
                }
                customBottomTabBarForNotAdmin!!.post { changeFragment(0) }
            }
        } else {
            if (customBottomTabBarForNotAdmin != null) {
                lastSelectedItem = savedInstanceState.getInt(LAST_TAB_SELECTED, 0)
                customBottomTabBarForNotAdmin!!.setSelection(lastSelectedItem)
            }
        }
    }

    /**
     * Maps a tab index to the menu id at the same position in menuIds.
     */
    private fun getMenuItemId(lastSelectedItem: Int): Int {
        return menuIds[lastSelectedItem]
    }

    /**
     * The listener is registered before the start selection is applied.
     */
    fun initBottomNavigation(
        bottomNavigation: com.google.android.material.bottomnavigation.BottomNavigationView?,
        savedInstance: Bundle?,
        placeholderId: Int,
        vararg menuItemsIds: Int
    ) {
        this.bottomNavigation = bottomNavigation
        this.placeholderId = placeholderId
        for (id in menuItemsIds) {
            menuIds.add(id)
        }
        if (this.bottomNavigation != null) {
            this.bottomNavigation!!.setOnNavigationItemSelectedListener(this)
        }
        setBottomNavigationStatus(savedInstance)
    }

    /**
     * Also stores isDineIn before any fragment is shown, so the first fragment receives the given
     * value.
     */
    fun initBottomNavigationUser(
        customBottomTabBar: CustomBottomTabBar?,
        savedInstance: Bundle?,
        placeholderId: Int,
        isComeFromPopup: Boolean,
        isComeFromSuccessOrder: Boolean,
        isDineIn: Boolean,
        vararg menuItemsIds: Int
    ) {
        this.isDineIn = isDineIn
        this.customBottomTabBar = customBottomTabBar
        this.placeholderId = placeholderId
        for (id in menuItemsIds) {
            menuIds.add(id)
        }
        if (this.customBottomTabBar != null) {
            this.customBottomTabBar!!.initListener(this)
        }
        setCustomBottomTabBarUser(savedInstance, isComeFromPopup, isComeFromSuccessOrder)
    }

    fun initBottomNavigationForSkipLogin(
        customBottomTabBar: CustomBottomTabForSkipLogin?,
        savedInstance: Bundle?,
        placeholderId: Int,
        vararg menuItemsIds: Int
    ) {
        this.customBottomTabBarForSkipLogin = customBottomTabBar
        this.placeholderId = placeholderId
        for (id in menuItemsIds) {
            menuIds.add(id)
        }
        if (this.customBottomTabBarForSkipLogin != null) {
            this.customBottomTabBarForSkipLogin!!.initListener(this)
        }
        setCustomBottomTabBarForSkipLogin(savedInstance)
    }

    /**
     * Overloads are told apart by the type of the first argument.
     */
    fun initBottomNavigation(
        customBottomTabBar: CustomBottomTabBar?,
        savedInstance: Bundle?,
        placeholderId: Int,
        isGoToAvailability: Boolean,
        vararg menuItemsIds: Int
    ) {
        this.customBottomTabBar = customBottomTabBar
        this.placeholderId = placeholderId
        for (id in menuItemsIds) {
            menuIds.add(id)
        }
        if (this.customBottomTabBar != null) {
            this.customBottomTabBar!!.initListener(this)
        }
        setCustomBottomTabBar(savedInstance, isGoToAvailability)
    }

    fun initBottomNavigation(
        customBottomTabBarForNotAdmin: CustomBottomBarForNotAdmin?,
        savedInstance: Bundle?,
        placeholderId: Int,
        isGoToAvailability: Boolean,
        vararg menuItemsIds: Int
    ) {
        this.customBottomTabBarForNotAdmin = customBottomTabBarForNotAdmin
        this.placeholderId = placeholderId
        for (id in menuItemsIds) {
            menuIds.add(id)
        }
        if (this.customBottomTabBarForNotAdmin != null) {
            this.customBottomTabBarForNotAdmin!!.initListener(this)
        }
        setCustomBottomTabBarNotAdmin(savedInstance, isGoToAvailability)
    }

    /**
     * Requires fragmentClasses to be set, since it is dereferenced with !!.
     */
    private fun setFragmentTags() {
        tagsList = ArrayList()
        for (fragment in fragmentClasses!!) {
            tagsList!!.add(fragment.name)
        }
    }

    /**
     * The saved index is what the init methods read back under LAST_TAB_SELECTED.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(LAST_TAB_SELECTED, lastSelectedItem)
        super.onSaveInstanceState(outState)
    }

    /**
     * Example with classes [A, B, C] and tabNumber 1: a new B is built, and if a fragment tagged
     * with B's name exists, that one is reattached and the new instance is dropped. A and C, if
     * present, are detached, and the transaction is committed at once.
     */
    private fun changeFragment(tabNumber: Int) {
        if (fragmentClasses != null) {
            if (tabNumber < fragmentClasses!!.size) {
                try {
                    // Needs a public no-argument constructor; only the two caught reflection
                    // errors are logged, and other exceptions propagate.
                    val fragment = fragmentClasses!![tabNumber].newInstance()
                    // Classes that are not Fragments are skipped without any change.
                    if (fragment is Fragment) {
                        var mFragment: Fragment = fragment
                        val fragmentTag = fragmentClasses!![tabNumber].name
                        val mFragmentManager = supportFragmentManager
                        val mFragmentTransaction =
                            supportFragmentManager.beginTransaction()
                        val currentFragment = mFragmentManager.findFragmentByTag(fragmentTag)
                        if (currentFragment == null) {
                            mFragmentTransaction.add(placeholderId, mFragment, fragmentTag)
                        } else {
                            // Attaching a detached fragment rebuilds its view while keeping the
                            // same instance.
                            mFragmentTransaction.attach(currentFragment)
                            mFragment = currentFragment
                        }
                        hideAllExcept(
                            fragmentTag,
                            mFragmentManager,
                            mFragmentTransaction
                        )
                        //sending information to the fragment
                        val bundle = Bundle()
                        bundle.putBoolean(IS_DINE_IN, isDineIn)
                        // Replaces any earlier arguments bundle on a reattached fragment, so it
                        // always sees the current isDineIn.
                        mFragment.arguments = bundle
                        // commitNow applies the change synchronously, so the fragment is in place
                        // before onTabSelected runs.
                        mFragmentTransaction.commitNow()
                    }
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Fragments are detached rather than removed, so they stay findable by tag and can be
     * reattached later.
     */
    private fun hideAllExcept(
        fragmentToShow: String,
        manager: FragmentManager,
        transaction: FragmentTransaction
    ) {
        for (tag in tagsList!!) {
            if (tag != fragmentToShow) {
                hideFromStack(transaction, manager.findFragmentByTag(tag))
            }
        }
    }

    private fun hideFromStack(transaction: FragmentTransaction, fragment: Fragment?) {
        if (fragment != null) {
            transaction.detach(fragment)
        }
    }

    /**
     * Called after the fragment switch with the selected tab index.
     */
    abstract fun onTabSelected(tab: Int)

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The menu item's order is used as the tab index, so each item's order must match its
        // fragment's position; for example, order 1 shows fragmentClasses[1].
        changeFragment(item.order.also { lastSelectedItem = it })
        onTabSelected(lastSelectedItem)
        return true
    }

    /**
     * The custom bar reports the tab index directly, with no menu id mapping.
     */
    override fun onBottomTabSelected(tabIndex: Int) {
        lastSelectedItem = tabIndex
        changeFragment(lastSelectedItem)
        onTabSelected(lastSelectedItem)
    }

    override fun onBottomTabSelectedNotAdmin(tabIndex: Int) {
        lastSelectedItem = tabIndex
        changeFragment(lastSelectedItem)
        onTabSelected(lastSelectedItem)
    }

    companion object {
        /**
         * Bundle keys: the first is for the saved tab index, the second for the flag passed to
         * fragments.
         */
        const val LAST_TAB_SELECTED = "last_tab_selected"
        const val IS_DINE_IN = "is_dine_in"
    }
}
