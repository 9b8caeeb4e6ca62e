/*
 * Implements Repository with a save that returns at once without using its argument.
 */
package com.example.hpos.data

import com.example.hpos.data.model.TestInfo

class RepositoryImpl : Repository {
    override suspend fun saveToDatabase(info: TestInfo) {
        // Do Nothing
    }
}
