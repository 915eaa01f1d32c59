/*
 * Declares an empty singleton object with no members.
 */
package com.selvidor.picadovendor.util

object Constants
