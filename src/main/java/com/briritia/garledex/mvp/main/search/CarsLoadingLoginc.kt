/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.briritia.garledex.mvp.main.search

class CarsLoadingLoginc()
