package com.briritia.garledex.data.market.models

/**
 * The market options in the flat positional form that MarketPresenter.showTestMarket builds; its only
 * caller sends a CurrentFilterModel instead and uses nothing of this one, so it only keeps the values.
 */
class MarketOptions(vararg val values: Any?)
