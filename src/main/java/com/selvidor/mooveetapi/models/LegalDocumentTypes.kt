/*
 * Parses legal document types from a JSON array into id, display and code strings; the no-argument
 * constructor gives an empty instance to call parseAndSave on.
 */
package com.selvidor.mooveetapi.models

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import org.json.JSONArray
import org.json.JSONObject

data class LegalDocumentTypes(var id:String,
                        var display:String,
                        var code:String) : CocoonAsyncParser.ListParser<LegalDocumentTypes> {

    /**
     * The id comes from the "val" key; a null object throws at the !!, and missing keys read as
     * empty strings.
     */
    constructor(jsonObject: JSONObject?)
            : this(
        jsonObject?.optString("val")!!,
        jsonObject.optString("display"),
        jsonObject.optString("code"))

    constructor() : this("",
        "",
        "")

    override fun parseAndSave(jsonArray: JSONArray?, vararg tag: String?): MutableList<LegalDocumentTypes> {
        var payloadRegionsList = mutableListOf<LegalDocumentTypes>()
        jsonArray?.let {
            for (i in 0 until it.length()) {
                payloadRegionsList.add(LegalDocumentTypes(it.optJSONObject(i)))
            }
        }

        return payloadRegionsList
    }

    /**
     * Single-object input is not parsed and returns null.
     */
    override fun parseAndSave(jsonObject: JSONObject?, vararg tag: String?): MutableList<LegalDocumentTypes>? {
        return null
    }

}
