package com.syralia.ext

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * observeOn moves only the steps after it in the chain.
 */
fun <T> Observable<T>.observeOnIo(): Observable<T> {
    return observeOn(Schedulers.io())
}

fun <T> Flowable<T>.observeOnMainFlowable(): Flowable<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.observeOnMain(): Observable<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

/**
 * Only the first subscribeOn in a chain takes effect.
 */
fun <T> Flowable<T>.subscribeOnIoFlowable(): Flowable<T> {
    return subscribeOn(Schedulers.io())
}

/**
 * Simplify way to add thread.
 */
fun <T> Observable<T>.subscribeOnIo(): Observable<T> {
    return subscribeOn(Schedulers.io())
}

/**
 * subscribe on android main thread.
 */
fun <T> Observable<T>.subscribeOnMain(): Observable<T> {
    return subscribeOn(AndroidSchedulers.mainThread())
}

/**
 * Simplify way to add thread.
 */
fun <T> Observable<T>.subscribeOnNewThread(): Observable<T> {
    // Starts a new thread for each subscription.
    return subscribeOn(Schedulers.newThread())
}

/**
 * Subscribes on the io scheduler, so the steps after it run off the main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return subscribeOn(Schedulers.io())
}
