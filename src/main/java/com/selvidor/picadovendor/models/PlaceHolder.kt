/*
 * Empty model class with no fields or behavior.
 */
package com.selvidor.picadovendor.models

class PlaceHolder {
}
