/*
 * Holds a single post title as a data class with value equality.
 */
package com.selvidor.mooveetapi.models

data class Post(var title: String)
