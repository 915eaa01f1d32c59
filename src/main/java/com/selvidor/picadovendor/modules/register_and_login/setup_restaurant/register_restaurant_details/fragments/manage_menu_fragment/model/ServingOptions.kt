/*
 * Serializable pair of a serving option label and its price, with the no-argument constructor
 * leaving both empty.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model

import java.io.Serializable

data class ServingOptions(var option : String,
                          var price: String) : Serializable{
   constructor() : this("","")
}
