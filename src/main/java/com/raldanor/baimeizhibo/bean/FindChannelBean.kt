/*
 * Gson fills channel from the JSON key "Channel" as a list of FindChannelItemBean entries.
 */
package com.raldanor.baimeizhibo.bean

import com.google.gson.annotations.SerializedName

data class FindChannelBean(
    @SerializedName("Channel") val channel: List<FindChannelItemBean>
)
