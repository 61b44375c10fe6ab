/*
 * Wraps a single list of FirstAdItemBean entries under photos.
 */
package com.raldanor.baimeizhibo.bean

data class FirstAdBean(val photos: List<FirstAdItemBean>)
