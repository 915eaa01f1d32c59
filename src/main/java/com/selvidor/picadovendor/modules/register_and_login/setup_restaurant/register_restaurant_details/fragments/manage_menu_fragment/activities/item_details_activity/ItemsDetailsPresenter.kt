/*
 * Loads one menu item for editing, keeps the edited rows in sync with user input, and saves the
 * result to the server. Loading is a chain of callbacks: restaurant settings, then the zero VAT
 * rate, then all categories, then the item itself (from the server) or a blank item, ending in
 * onDataReadyToShow. The input handlers change the adapter list in place and hand it back through
 * onAdapterListUpdated. Saving reads the hasDineIn, hasTakeAway and zeroVATId fields that the load
 * chain sets, so the chain should finish before createNewMenuItem runs.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.item_details_activity

import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.base_mvp.BaseView.ErrorMessageBehavior
import com.galnolix.cocoontemplate.database.ExtrasModel
import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.MenuItems
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.database.ServingOptionModel
import com.galnolix.cocoontemplate.database.VatRates
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuItemModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuItemModel.ViewType
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.helper.RegisterRestaurantHelper
import com.selvidor.picadovendor.util.Validations
import com.skydoves.powermenu.MenuAnimation
import com.skydoves.powermenu.OnMenuItemClickListener
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Presenter for the item details screen. It also acts as the PowerMenu click listener, so dropdown
 * picks come back to onItemClick here. Every parser goes through addParser, which lets onPaused
 * cancel them all.
 */
class ItemsDetailsPresenter(var itemDetailsView: ItemsDetailsView) : BasePresenter<BaseView>(itemDetailsView), OnMenuItemClickListener<PowerMenuItem?> {
     /**
      * Passed to EditMenuItemModel.createMenuItemModel, so it must be set before the load chain
      * reaches prepareDataToShow.
      */
     private var isTheMenuTabMainApp = false
     /**
      * Stays null until prepareDataToShow stores the restaurant flags; createNewMenuItem passes
      * whatever value is here to the submit helper.
      */
     private var hasDineIn: Boolean? = null
     private var hasTakeAway: Boolean? = null
     /**
      * Rebuilt each time a dropdown opens; onItemClick dismisses it.
      */
     private var powerMenu: PowerMenu? = null
     /**
      * Reused across openings and cleared in initPowerMenu before it is refilled.
      */
     private var menuItems: MutableList<PowerMenuItem?> = ArrayList()
     /**
      * Starts as a placeholder view built from the application base context;
      * handleDropDownOptionClicked replaces it with the clicked view, which onItemClick then casts
      * to EditText and fills in.
      */
     private var givenView = View(MooveetVendorApplication.instance?.baseContext!!)
     /**
      * Remembers which dropdown is open, so onItemClick can report its tag to the view.
      */
     private var dropDownTag = ""
     /**
      * -1 means no zero VAT rate has been found yet; the value is passed as-is to
      * createJsonObjectToSubmitMenuItem on save.
      */
     private var zeroVATId: Long = -1

     /**
      * Takes effect only if called before requestRestaurantDetailsFromLocalDatabase reaches
      * prepareDataToShow.
      */
     fun setIsTheMenuTabMainApp(isTheMenuTabMainApp: Boolean) {
          this.isTheMenuTabMainApp = isTheMenuTabMainApp
     }

     /**
      * Starts the load chain. Each step's callback starts the next step, so the order is always
      * restaurant, VAT, categories, item. menuItemId is carried through unchanged and decides the
      * last step.
      */
     fun requestRestaurantDetailsFromLocalDatabase(menuItemId: Long?) {
          val parser = RestaurantModel.getRestaurant(object : RestaurantModel.OnRestaurantModel {
               override fun onRestaurantModelReceived(model: RestaurantModel) {
                    // The restaurant's dine-in and take-away flags travel down the chain as
                    // arguments and are stored on the presenter only in prepareDataToShow.
                    requestVatFromLocalDatabase(menuItemId, model.hasDineIn, model.hasTakeAway)
               }
          })
          addParser(parser)
     }

     private fun requestVatFromLocalDatabase(
          menuItemId: Long?,
          hasDineIn: Boolean,
          hasTakeAway: Boolean
     ) {
          // With no zero VAT rate stored, zeroVATId stays -1 and the categories still load.
          val parser = VatRates.getZeroVATRate(object : VatRates.OnSingleVATRates {
               override fun onZeroVATRateReceived(rates: VatRates?) {
                    if(rates != null) {
                         // Kept for later saves; the load itself does not use it.
                         zeroVATId = rates.id
                    }
                    requestAllCategoriesFromLocal(menuItemId, hasDineIn, hasTakeAway)
               }
          })
          addParser(parser)
     }

     private fun requestAllCategoriesFromLocal(
          menuItemId: Long?,
          hasDineIn: Boolean,
          hasTakeAway: Boolean
     ) {
          val parser = MenuCategories.getAllMenuCategories(object :
               MenuCategories.OnMenuCategoriesListener {
               override fun onReceiveMenuCategories(list: List<MenuCategories>?) {
                    // A null id or -1 means a new item. For example, menuItemId = -1 skips the
                    // network and builds the rows from an empty MenuItems, while 42 fetches item
                    // 42 first.
                    if (menuItemId != null && menuItemId != -1L) {
                         requestMenuItemFromRemoteById(list!!, menuItemId, hasDineIn, hasTakeAway)
                    } else {
                         prepareDataToShow(list!!, MenuItems(), hasDineIn, hasTakeAway)
                    }
               }
          })
          addParser(parser)
     }

     /**
      * Fetches the item by id with the stored token and turns the JSON reply into MenuItems with
      * CocoonAsyncParser.
      */
     private fun requestMenuItemFromRemoteById(
          menuCategoryList: List<MenuCategories>,
          menuItemId: Long,
          hasDineIn: Boolean,
          hasTakeAway: Boolean
     ) {
          val okHttpSingleton = OkHttpSingleton.instance()
          // Because of the ?. call, nothing is sent and no callback fires if instance() returns
          // null.
          okHttpSingleton?.execute(
               Request.Builder()
                    .url(Urls.getUrlToRequestSpecificMenuItem(menuItemId.toString()))
                    .headers(CallHeaders.authorizedFormHeaders(SData.token!!))
                    .get()
                    .build(),
               object : OkHttpSingleton.OkHttpResponse {
                    override fun onResponse(data: String, url: String) {
                         // The parser is registered, so onPaused can cancel it while it runs.
                         addParser(
                              CocoonAsyncParser(
                                   MenuItems::class.java,
                                   JSONObject(data),
                                   object : CocoonAsyncParser.ResultListener<MenuItems> {
                                        override fun onParse(list: List<MenuItems>?) {
                                             if (list != null) {
                                                  // Each parsed item triggers its own
                                                  // prepareDataToShow, so the view gets one
                                                  // onDataReadyToShow per item in the reply.
                                                  for (menuItems in list) {
                                                       prepareDataToShow(
                                                            menuCategoryList,
                                                            menuItems,
                                                            hasDineIn,
                                                            hasTakeAway
                                                       )
                                                  }
                                             }
                                        }
                                   })
                         )
                    }

                    // Errors from the fetch are shown as a dialog, with the text taken from
                    // getErrorMessage.
                    override fun onError(status: Int, message: String?) {
                         itemDetailsView.onError(
                              getErrorMessage(message, status), status,
                              ErrorMessageBehavior.DIALOG
                         )
                    }
               })
     }

     /**
      * Stores the flags that a later save needs, then builds the row models asynchronously from a
      * mutable copy of the categories and hands them to the view.
      */
     fun prepareDataToShow(
          menuCategories: List<MenuCategories>,
          menuItem: MenuItems,
          hasDineIn: Boolean,
          hasTakeAway: Boolean
     ) {
          this.hasDineIn = hasDineIn
          this.hasTakeAway = hasTakeAway

          addParser(
               EditMenuItemModel.createMenuItemModel(
                    menuItem, menuCategories.toMutableList(), isTheMenuTabMainApp,
                    hasDineIn = hasDineIn, hasTakeAway = hasTakeAway
               ) { editMenuItemModelList ->
                    itemDetailsView.onDataReadyToShow(editMenuItemModelList)
               }
          )
     }

     /**
      * Both checks run first, but only the first failure is reported: mandatory fields come before
      * serving options and extras. When both pass, the same id rule as the load decides between an
      * update and a new post.
      */
     fun createNewMenuItem(editMenuItem: List<EditMenuItemModel>, menuItemId: Long?) {
          //check if mandatory fields are okay
          val mandatoryFieldsStatus =
               checkIfAllMandatoryFieldAreCompleted(editMenuItem)
          val statusMandatoryFiledsCompleted = mandatoryFieldsStatus.first
          val returnMessage = mandatoryFieldsStatus.second

          //check if extras and serving options are valid
          val optionalOptionsStatus = checkIfServingAndExtrasOptionsAreValid(editMenuItem)
          val statusOptionalOptionsValid = optionalOptionsStatus.first
          val returnMessageForOptions = optionalOptionsStatus.second

          // For example, a missing name reports the mandatory message even if an extra is also
          // invalid; with a complete name and a bad serving option, the options message is
          // reported instead.
          if (statusMandatoryFiledsCompleted == false) {
               itemDetailsView.onMandatoryValidationFailed(
                    statusMandatoryFiledsCompleted,
                    returnMessage
               )
          } else if (statusOptionalOptionsValid == false) {
               itemDetailsView.onMandatoryValidationFailed(
                    statusOptionalOptionsValid, returnMessageForOptions
               )
          } else if (menuItemId != null && menuItemId != -1L) {
               // Uses the hasDineIn and hasTakeAway values stored by prepareDataToShow, not values
               // from the rows.
               patchDataForExistingMenuItem(editMenuItem, menuItemId, hasDineIn, hasTakeAway)
          } else {
               prepareDataForPost(editMenuItem, hasDineIn, hasTakeAway)
          }
     }

     /**
      * Checks only SERVING_OPTIONS and EXTRAS rows and returns the first failing result from
      * Validations. Rows whose servingOptions or extras are null are skipped, so they cannot fail.
      */
     private fun checkIfServingAndExtrasOptionsAreValid(editMenuItem: List<EditMenuItemModel>): Pair<Boolean, String> {
          for (editMenuItemModel in editMenuItem) {

               when (editMenuItemModel.viewType) {
                    ViewType.SERVING_OPTIONS -> {
                         if (editMenuItemModel.servingOptions != null) {
                              val servingOptions = editMenuItemModel.servingOptions
                              val statusAndReturnMessage =
                                   Validations.areServingOptionsValid(servingOptions!!)
                              val status = statusAndReturnMessage.first
                              val returnMessage = statusAndReturnMessage.second
                              if (status == false) {
                                   return Pair(status, returnMessage)
                              }
                         }
                    }

                    ViewType.EXTRAS -> {
                         if (editMenuItemModel.extras != null) {
                              val extrasList = editMenuItemModel.extras
                              val statusAndReturnMessage =
                                   Validations.areExtrasOptionsValid(extrasList!!)
                              val status = statusAndReturnMessage.first
                              val returnMessage = statusAndReturnMessage.second
                              if (status == false) {
                                   return Pair(status, returnMessage)
                              }
                         }
                    }
                    else -> {}
               }
          }

          // Returned when no row failed, including for an empty list.
          return Pair(true, "")
     }

     /**
      * Only MAIN_ITEM_DETAILS rows are checked, against the row's menuItem and its
      * selectedCategory; the first failure is returned at once.
      */
     private fun checkIfAllMandatoryFieldAreCompleted(editMenuItem: List<EditMenuItemModel>): Pair<Boolean, String> {
          for (editMenuItemModel in editMenuItem) {

               when (editMenuItemModel.viewType) {
                    ViewType.MAIN_ITEM_DETAILS -> {
                         val menuItem = editMenuItemModel.menuItem
                         val statusAndReturnMessage =
                              Validations.areAllMenuItemBasicDetailsCompleted(
                                   menuItem!!,
                                   editMenuItemModel.selectedCategory
                              )
                         val status = statusAndReturnMessage.first
                         val returnMessage = statusAndReturnMessage.second
                         if (status == false) {
                              return Pair(status, returnMessage)
                         }
                    }
                    else -> {}
               }
          }

          // A list with no MAIN_ITEM_DETAILS row passes this check.
          return Pair(true, "")
     }

     /**
      * The helper builds the JSON body and hands it to the callback; the request is sent only from
      * inside that callback.
      */
     private fun prepareDataForPost(
          editMenuItem: List<EditMenuItemModel>,
          hasDineIn: Boolean?,
          hasTakeAway: Boolean?
     ) {
          RegisterRestaurantHelper().createJsonObjectToSubmitMenuItem(
               editMenuItem,
               hasDineIn,
               hasTakeAway,
               zeroVATId
          ) { objectToPost ->
               val okHttpSingleton = OkHttpSingleton.instance()
               okHttpSingleton?.execute(
                    Request.Builder()
                         .url("https://app.example/api/vendors/restaurant/menu/items/")
                         .headers(CallHeaders.authorizedFormHeaders(SData.token!!))
                         .post(
                              objectToPost.toString().toRequestBody(
                                   OkHttpSingleton.JSON
                              )
                         )
                         .build(),
                    object : OkHttpSingleton.OkHttpResponse {
                         override fun onResponse(data: String, url: String) {
                              // The response body is not read; success only tells the view that
                              // the save finished.
                              itemDetailsView.onItemPostOrPatchSuccesfully()
                         }

                         override fun onError(status: Int, message: String?) {
                              itemDetailsView.onError(
                                   getErrorMessage(message, status), status,
                                   ErrorMessageBehavior.DIALOG
                              )
                         }
                    })
          }
     }

     /**
      * Builds the same body as a new post, but the request type and URL come from
      * getCorrectBuilder.
      */
     private fun patchDataForExistingMenuItem(
          editMenuItem: List<EditMenuItemModel>, menuItemId: Long,
          hasDineIn: Boolean?,
          hasTakeAway: Boolean?
     ) {
          RegisterRestaurantHelper().createJsonObjectToSubmitMenuItem(
               editMenuItem,
               hasDineIn,
               hasTakeAway,
               zeroVATId
          ) { objectToPost ->
               val okHttpSingleton = OkHttpSingleton.instance()
               okHttpSingleton?.execute(getCorrectBuilder(menuItemId, objectToPost),
                    object : OkHttpSingleton.OkHttpResponse {
                         override fun onResponse(data: String, url: String) {
                              itemDetailsView.onItemPostOrPatchSuccesfully()
                         }

                         override fun onError(status: Int, message: String?) {
                              itemDetailsView.onError(
                                   getErrorMessage(message, status), status,
                                   ErrorMessageBehavior.DIALOG
                              )
                         }
                    })
          }
     }

     /**
      * When SData.isAdmin equals "ADMIN" exactly, this sends a PATCH to the item's patch URL. Any
      * other value sends a POST with the same body to the item's publish URL.
      */
     fun getCorrectBuilder(menuItemId: Long, jsonObject: JSONObject): Request {
          return if (SData.isAdmin == "ADMIN") {
               Request.Builder()
                    .url(Urls.getUrlToPatchMenuItem(menuItemId.toString()))
                    .headers(CallHeaders.authorizedFormHeaders(SData.token!!))
                    .patch(
                         jsonObject.toString().toRequestBody(
                              OkHttpSingleton.JSON
                         )
                    )
                    .build()
          } else {
               Request.Builder()
                    .url(Urls.getUrlToPostMenuItemSetPublish(menuItemId.toString()))
                    .headers(CallHeaders.authorizedFormHeaders(SData.token!!))
                    .post(
                         jsonObject.toString().toRequestBody(
                              OkHttpSingleton.JSON
                         )
                    )
                    .build()
          }

     }

     /**
      * Routes one input event by sourceTag and changes the row at adapterPosition in place. Most
      * tags act only on text-change calls. CATEGORY and VAT_RATE act only on other calls (dropdown
      * picks), and DESCRIPTION acts on both.
      */
     fun handleOnSingleTextViewClickListener(
          sourceTag: String,
          singleTextInputValue: String,
          adapterList: MutableList<EditMenuItemModel>?,
          adapterPosition: Int,
          isCalledFromTextChangeListener: Boolean
     ) {
          // A null or empty list does nothing and sends no callback to the view.
          if (adapterList != null && adapterList.size > 0) {
               // Only the add-option tags set this, because they may insert a row the adapter must
               // redraw.
               var shouldRefreshUI = false
               when (sourceTag) {
                    ITEM_NAME -> {
                         if (isCalledFromTextChangeListener) {
                              val menuItem = adapterList[adapterPosition].menuItem
                              menuItem?.name = singleTextInputValue
                         }
                    }

                    CATEGORY -> {
                         if (isCalledFromTextChangeListener == false) {
                              // Looks the category up by its displayed name; selectedCategory is
                              // what the mandatory check later reads.
                              val menuCategories =
                                   MenuCategories.getMenuCategoryByName(singleTextInputValue)
                              adapterList[adapterPosition].selectedCategory = menuCategories
                         }
                    }

                    VAT_RATE -> {
                         if (isCalledFromTextChangeListener == false) {
                              // The VAT rate is looked up by name in the same way and stored on
                              // the row.
                              val vatRates =
                                   VatRates.getVatRateByName(singleTextInputValue)
                              adapterList[adapterPosition].selectedVatRates = vatRates
                         }
                    }

                    MAIN_DETAIL_PRICE -> {
                         if (isCalledFromTextChangeListener) {
                              val menuItem = adapterList[adapterPosition].menuItem
                              menuItem?.price = singleTextInputValue
                         }
                    }

                    // Currency tags change nothing, but the list is still reported back below.
                    MAIN_DETAIL_CURRENCY_TYPE -> {
                    }

                    SERVING_OPTION_ADD_OPTION -> {
                         if (isCalledFromTextChangeListener) {

                              // Typing into a row that already has an option renames it. The first
                              // character typed into a blank row instead creates the option and
                              // inserts a new blank row after it, so there is always a free line
                              // for the next option.
                              if (adapterList[adapterPosition].servingOptions != null) {
                                   adapterList[adapterPosition].servingOptions?.name =
                                        singleTextInputValue
                              } else {
                                   //servingOptions is null so need to add a new servingOption on empty position
                                   val servingOptionsModel = ServingOptionModel()
                                   servingOptionsModel.name = singleTextInputValue
                                   // Price stays null until a SERVING_OPTION_PRICE event sets it.
                                   servingOptionsModel.price = null

                                   // Example: typing at position 3 fills row 3 and inserts a blank
                                   // row at 4, and every later row shifts down by one.
                                   adapterList[adapterPosition].servingOptions = servingOptionsModel

                                   //Also add a new serving options to the current adapter list
                                   adapterList.add(
                                        adapterPosition + 1,
                                        EditMenuItemModel.getServingOptionsEmptyLine()
                                   )
                              }
                              // Set for renames too, not only when a row was inserted.
                              shouldRefreshUI = true

                         }
                    }
                    SERVING_OPTION_PRICE -> {
                         if (isCalledFromTextChangeListener) {
                              // Because of ?., nothing changes when the row has no serving option
                              // yet.
                              adapterList[adapterPosition].servingOptions?.price =
                                   singleTextInputValue
                         }
                    }

                    SERVING_OPTION_CURRENCY_TYPE -> {
                    }

                    // Same create-and-append pattern as serving options, applied to extras.
                    EXTRA_ADD_OPTION -> {
                         if (isCalledFromTextChangeListener) {
                              if (adapterList[adapterPosition].extras != null) {
                                   adapterList[adapterPosition].extras?.name = singleTextInputValue
                              } else {
                                   //extras is null so need to add a new extra on an empty position
                                   val extrasModel = ExtrasModel()
                                   extrasModel.name = singleTextInputValue
                                   extrasModel.price = null

                                   adapterList[adapterPosition].extras = extrasModel

                                   //Also add a new extra to the current adapter list
                                   adapterList.add(
                                        adapterPosition + 1,
                                        EditMenuItemModel.getExtraEmptyLine()
                                   )
                              }
                              // Redraw is requested for every text change on an extra's name.
                              shouldRefreshUI = true


                         }
                    }

                    EXTRA_PRICE -> {
                         if (isCalledFromTextChangeListener) {
                              // Like the serving option price, nothing changes when the row has no
                              // extra yet.
                              adapterList[adapterPosition].extras?.price = singleTextInputValue
                         }
                    }

                    EXTRA_CURRENCY_TYPE -> {
                    }

                    MAIN_DETAIL_PORTION -> {
                         if (isCalledFromTextChangeListener) {
                              adapterList[adapterPosition].menuItem?.portion = singleTextInputValue
                         }
                    }

                    DESCRIPTION -> {
                         // Applied on both text-change and other calls, unlike the other tags.
                         adapterList[adapterPosition].menuItem?.description = singleTextInputValue
                    }
               }

               // Every call that passes the list check reaches this, even when sourceTag matched
               // no branch.
               itemDetailsView.onAdapterListUpdated(adapterList, shouldRefreshUI)

          }
     }

     /**
      * "first_view" sets the item's take-away flag from isFirstOptionSelected, and "second_view"
      * sets its dine-in flag from isSecondOptionSelected; any other tag changes nothing.
      */
     fun handleOnTextViewClickedForTick(
          clickedViewTag: String,
          section: String,
          isFirstOptionSelected: Boolean,
          isSecondOptionSelected: Boolean,
          adapterList: MutableList<EditMenuItemModel>?,
          adapterPosition: Int
     ) {
          if (adapterList != null && adapterList.size > 0) {

               when (clickedViewTag) {
                    "first_view" -> {
                         val menuItem = adapterList[adapterPosition].menuItem
                         menuItem?.includeInTakeAway = isFirstOptionSelected
                    }
                    "second_view" -> {
                         val menuItem = adapterList[adapterPosition].menuItem
                         menuItem?.includeInDineIn = isSecondOptionSelected

                    }

               }
            // No adapter notify is asked for, because the tick is already shown by the view that
            // was clicked.
            itemDetailsView.onAdapterListUpdated(adapterList, shouldNotifyAdapter = false)

          }
     }

     /**
      * Stores the view and tag before any checks, so onItemClick always uses the most recent
      * click. The menu opens only when there are values and SData.isAdmin is "ADMIN".
      */
     fun handleDropDownOptionClicked(
          selectedDropDownTag: String,
          clickedView: View,
          valuesList: List<Any?>?
     ) {
          givenView = clickedView
          dropDownTag = selectedDropDownTag
          if (valuesList != null && valuesList.size > 0) {
               if (SData.isAdmin == "ADMIN") {
                    initPowerMenu(selectedDropDownTag, clickedView, valuesList)
               }
          }
     }

     /**
      * Only the CATEGORY tag adds entries: the values are read as MenuCategories and each name
      * becomes an unselected entry. Any other tag opens an empty menu.
      */
     private fun initPowerMenu(selectedDropDownTag: String, clickedView: View, valuesList: List<Any?>) {
          val context = clickedView.context

          // Cleared so that entries from an earlier opening are not kept.
          menuItems.clear()

          when (selectedDropDownTag) {
               CATEGORY -> {
                    for (menuCategories in valuesList as MutableList<MenuCategories>) {
                         menuItems.add(
                              PowerMenuItem(
                                   menuCategories.name,
                                   false
                              )
                         )
                    }
               }
          }

          // Passing this presenter as the listener routes picks to onItemClick.
          powerMenu = PowerMenu.Builder(context)
               .addItemList(menuItems)
               .setAnimation(MenuAnimation.DROP_DOWN)
               .setMenuRadius(10f) // sets the corner radius.
               .setMenuShadow(10f) // sets the shadow.
               .setTextColor(
                    ContextCompat.getColor(
                         context,
                         R.color.black
                    )
               )
               .setSelectedTextColor(
                    ContextCompat.getColor(
                         context,
                         R.color.white
                    )
               )
               .setSelectedMenuColor(
                    ContextCompat.getColor(
                         context,
                         R.color.orange
                    )
               )
               .setMenuColor(
                    ContextCompat.getColor(
                         context,
                         R.color.white
                    )
               ) // Sets the background color of the menu
               .setOnMenuItemClickListener(this)
               .build()

          // Anchored under the view that was clicked.
          powerMenu?.showAsDropDown(clickedView)
     }

     /**
      * Writes the picked title into the stored view, closes the menu, and reports the title with
      * the stored tag. With a null title the text is still set, but the view is not told.
      */
     override fun onItemClick(position: Int, item: PowerMenuItem?) {
          val selectedOption = item?.title

          (givenView as EditText).setText(selectedOption)
          powerMenu?.dismiss()

          if (selectedOption != null) {
               itemDetailsView.onItemSelectedFromDropDownMenu(selectedOption.toString(), dropDownTag)
          }
     }

     /**
      * Cancels every parser registered through addParser, so callbacks from the load chain stop
      * arriving after pause.
      */
     fun onPaused() {
          cancelAllBackgroundActions()
     }

     //Static fields
     companion object {
          /**
           * Tag strings that the view sends and the handlers compare against, so both sides must
           * use these exact values. CATEGORY is used both by handleOnSingleTextViewClickListener
           * and by the dropdown.
           */
          const val ITEM_NAME = "ITEM_NAME"

          const val CATEGORY = "category"
          const val VAT_RATE = "vat_rate"

          const val MAIN_DETAIL_PRICE = "main_detail_price"
          const val MAIN_DETAIL_CURRENCY_TYPE = "main_detail_currency_type"
          const val MAIN_DETAIL_PORTION = "main_detail_portion"
          const val DESCRIPTION = "description"

          const val SERVING_OPTION_ADD_OPTION = "add_option"
          const val SERVING_OPTION_PRICE = "serving_option_price"
          const val SERVING_OPTION_CURRENCY_TYPE = "serving_option_currency_type"

          const val EXTRA_ADD_OPTION = "extra_add_option"
          const val EXTRA_PRICE = "extra_price"
          const val EXTRA_CURRENCY_TYPE = "extra_currency_type"
     }
}
