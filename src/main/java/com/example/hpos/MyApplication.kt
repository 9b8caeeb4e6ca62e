/*
 * Application subclass with no fields or overrides, so it keeps the default process-wide behavior.
 */
package com.example.hpos

import android.app.Application

class MyApplication : Application()
