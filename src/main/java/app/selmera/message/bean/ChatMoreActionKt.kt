/*
 * Defines three preset ChatMoreAction lists built from flags 2, 3, 4, 5 and 7, which differ only
 * in which flags they include. The JvmName annotation fixes the Java facade class name.
 */
@file:JvmName("ChatMoreActionKt")

package app.selmera.message.bean

import app.selmera.message.R

/**
 * Each list is a shared, mutable ArrayList, so one caller's changes are seen by every other
 * caller.
 */
val smallMoreActions = arrayListOf(
    ChatMoreAction(2, R.drawable.icon_chat_pic),
    ChatMoreAction(3, R.drawable.icon_chat_call),
    ChatMoreAction(5, R.drawable.icon_chat_gift_small),
    ChatMoreAction(7, R.drawable.icon_chat_emoji)
)

val smallMoreActionsWithAppointment = arrayListOf(
    ChatMoreAction(2, R.drawable.icon_chat_pic),
    ChatMoreAction(3, R.drawable.icon_chat_call),
    ChatMoreAction(4, R.drawable.icon_chat_appointment),
    ChatMoreAction(5, R.drawable.icon_chat_gift_small),
    ChatMoreAction(7, R.drawable.icon_chat_emoji)
)

/**
 * Keeps only flags 5 and 7, dropping flags 2 and 3.
 */
val smallMoreActionsNoCall = arrayListOf(
    ChatMoreAction(5, R.drawable.icon_chat_gift_small),
    ChatMoreAction(7, R.drawable.icon_chat_emoji)
)
