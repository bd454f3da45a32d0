package com.briritia.garledex.data.models

import java.io.Serializable

/**
 * Serializable so it can be passed between screens; isChecked holds selection state beside Id and
 * Name.
 */
data class RegionsModel(var Id:Int, var Name:String, var isChecked:Boolean):Serializable
