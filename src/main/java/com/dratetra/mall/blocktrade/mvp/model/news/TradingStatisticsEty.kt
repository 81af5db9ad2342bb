/*
 * Wraps one float value; as a plain class, its equality compares references, not values.
 */
package com.dratetra.mall.blocktrade.mvp.model.news

class TradingStatisticsEty(val value: Float)
