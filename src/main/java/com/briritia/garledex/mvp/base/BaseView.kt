/*
 * Marker interface with no members; it only bounds presenter view types.
 */
package com.briritia.garledex.mvp.base

interface BaseView
