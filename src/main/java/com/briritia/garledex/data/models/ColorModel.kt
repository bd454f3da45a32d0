/*
 * Pairs a color name with an integer color value; Java-serializable.
 */
package com.briritia.garledex.data.models

import java.io.Serializable

class ColorModel(var colorName:String, var colorHEX:Int):Serializable
