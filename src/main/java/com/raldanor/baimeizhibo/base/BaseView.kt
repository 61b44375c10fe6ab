/*
 * Marker interface with no members that bounds the view type a BasePresenter can attach.
 */
package com.raldanor.baimeizhibo.base

interface BaseView
