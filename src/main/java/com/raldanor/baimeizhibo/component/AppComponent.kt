/*
 * Application-level component interface that declares injection into App, plus a builder that
 * takes the Application before build.
 */
package com.raldanor.baimeizhibo.component

import android.app.Application
import com.raldanor.baimeizhibo.App

interface AppComponent {

  fun inject(app: App)

  interface Builder {
    fun application(application: Application): Builder

    fun build(): AppComponent
  }
}
