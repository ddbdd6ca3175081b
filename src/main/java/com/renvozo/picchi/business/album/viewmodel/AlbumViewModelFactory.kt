/*
 * Builds a ViewModelProvider.Factory whose single initializer creates an AlbumViewModel from the
 * given page params and interceptor. It takes the Application from the creation extras.
 */
package com.renvozo.picchi.business.album.viewmodel

import app.album.mode.AlbumPageParams
import app.album.model.AlbumInterceptor
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

internal fun appAlbumViewModelFactory(
    params: AlbumPageParams,
    interceptor: AlbumInterceptor,
): ViewModelProvider.Factory {
    return viewModelFactory {
        initializer {
            AlbumViewModel(
                application = checkNotNull(this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]),
                config = params,
                interceptor = interceptor,
            )
        }
    }
}
