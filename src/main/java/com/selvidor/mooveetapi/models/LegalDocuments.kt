/*
 * Parses legal documents, each with numeric id, type, description and content, from a JSON array;
 * the no-argument constructor, with id -1, gives an instance to call parseAndSave on.
 */
package com.selvidor.mooveetapi.models

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

data class LegalDocuments(var id:Long,
                              var type:String,
                              var documentDescription:String,
                              var content:String
) : CocoonAsyncParser.ListParser<LegalDocuments>, Serializable{

    /**
     * A null object throws at the !!; a missing id reads as 0 and missing strings as empty.
     */
    constructor(jsonObject: JSONObject?)
            : this(
        jsonObject?.optLong("id")!!,
        jsonObject.optString("type"),
        jsonObject.optString("document_description"),
        jsonObject.optString("content")
    )

    constructor() : this(-1,
        "",
        "",
        "")



    /**
     * Unlike the array form, a single object is not parsed and yields an empty list.
     */
    override fun parseAndSave(jsonObject: JSONObject?, vararg tag: String?): MutableList<LegalDocuments> {
        return mutableListOf()
    }

    override fun parseAndSave(jsonArray: JSONArray?, vararg tag: String?): MutableList<LegalDocuments> {
        var payloadRegionsList = mutableListOf<LegalDocuments>()
        jsonArray?.let {
            for (i in 0 until it.length()) {
                payloadRegionsList.add(LegalDocuments(it.optJSONObject(i)))
            }
        }

        return payloadRegionsList
    }

}
