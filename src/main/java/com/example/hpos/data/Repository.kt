/*
 * Abstraction for storing one TestInfo record; its suspend function must be called from a
 * coroutine.
 */
package com.example.hpos.data

import com.example.hpos.data.model.TestInfo

interface Repository {
    suspend fun saveToDatabase(info: TestInfo)
}
