/*
 * Gives each view model a repository of type T, obtained in init from TUtil.getNewInstance(this,
 * 0), and calls unDisposable on that repository when the view model is cleared.
 */
package com.dravolia.base

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.dravolia.utils.TUtil

open class BaseViewModel<T : BaseRepository>(application: Application) : AndroidViewModel(application) {
    var loadState: MutableLiveData<String> = MutableLiveData()
    var mRepository: T? = null

    init {
        mRepository = TUtil.getNewInstance(this, 0)
    }

    override fun onCleared() {
        super.onCleared()
        mRepository?.unDisposable()

    }

}
