/*
 * Flat record of eighteen string fields describing one item; no field is parsed or validated here.
 */
package com.raldanor.baimeizhibo.bean

data class MyProductionBean(
    val bfurl: String,
    val browse: String,
    val city: String,
    val comment: String,
    val coverurl: String,
    val downloadurl: String,
    val duration: String,
    val hot: String,
    val id: String,
    val picid: String,
    val share: String,
    val size: String,
    val space: String,
    val status: String,
    val thumb: String,
    val time: String,
    val title: String,
    val userid: String
)
