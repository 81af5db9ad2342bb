/*
 * Callback through which an implementer receives a location name as a string.
 */
package com.dratetra.mall.blocktrade.view.fragment.mainhome.bigdata

interface ILocationChange {

    fun onLocationChange(location: String)
}
