/*
 * Gives CarsViewsLeft's error a fixed string resource as its user-facing text.
 */
package me.pelmetia.errors

import com.briritia.garledex.R

class CarsViewsLeft : ErrorCause(R.string.ad_views_have_ended)
