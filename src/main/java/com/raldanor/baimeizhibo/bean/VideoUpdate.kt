/*
 * Groups five String fields, coverurl, videosize, videospace, duration and viodeurl, with no
 * parsing or checks.
 */
package com.raldanor.baimeizhibo.bean

data class VideoUpdate(val coverurl:String,
                       val videosize:String,
                       val videospace:String,
                       val duration:String,
                       val viodeurl:String)
