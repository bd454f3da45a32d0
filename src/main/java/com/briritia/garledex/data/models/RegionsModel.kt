package com.briritia.garledex.data.models

import java.io.Serializable

/**
 * Serializable so it can be passed between screens; isChecked holds selection state beside id and
 * name (JSON "Id" and "Name" through the UPPER_CAMEL_CASE naming policy).
 */
data class RegionsModel(var id:Int, var name:String, var isChecked:Boolean):Serializable
