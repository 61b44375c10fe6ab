package com.raldanor.baimeizhibo.bean

/**
 * Channel is non-null; equality compares the lists element by element, in order.
 */
data class FindChannelBean(
    val Channel: List<FindChannelItemBean>
)
