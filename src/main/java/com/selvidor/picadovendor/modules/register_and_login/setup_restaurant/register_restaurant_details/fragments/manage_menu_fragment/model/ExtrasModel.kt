/*
 * A Serializable holder for one extra option's name and price, both kept as strings that default
 * to empty.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model

import java.io.Serializable

class ExtrasModel(var extraOption:String="", var price:String="") : Serializable
