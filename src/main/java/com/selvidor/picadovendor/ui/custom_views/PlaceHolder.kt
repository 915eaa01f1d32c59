/*
 * Declares an empty class with no members or behaviour.
 */
package com.selvidor.picadovendor.ui.custom_views

class PlaceHolder{
}
