package com.welravia.mainapp

import android.app.Application

/**
 * The manifest's application. Its start-up (Koin, Realm, the server environment) and the static
 * logout() that HomePresenter and HomeViewModel call come with the home screen's work.
 */
class BLApplication : Application()
