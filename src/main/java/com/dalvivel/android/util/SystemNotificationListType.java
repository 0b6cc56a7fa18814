/*
 * A named Gson TypeToken for LinkedList<SystemNotification>, so the generic type survives for
 * deserialization.
 */
package com.dalvivel.android.util;

import com.dalvivel.android.model.SystemNotification;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

public final class SystemNotificationListType extends TypeToken<LinkedList<SystemNotification>> {
}
