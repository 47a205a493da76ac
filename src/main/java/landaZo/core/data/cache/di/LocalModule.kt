/*
 * Each call returns a new, empty ConfigLocalDataSource; sharing one cache means calling it once.
 */
package landaZo.core.data.cache.di

import landaZo.core.data.cache.datasource.ConfigLocalDataSource

internal class LocalModule {
    fun provideConfigLocalDataSource() = ConfigLocalDataSource()
}
