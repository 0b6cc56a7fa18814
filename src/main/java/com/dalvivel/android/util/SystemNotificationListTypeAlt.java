package com.dalvivel.android.util;

import com.dalvivel.android.model.SystemNotification;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * Same type token as SystemNotificationListType, kept as a separate class.
 */
public final class SystemNotificationListTypeAlt extends TypeToken<LinkedList<SystemNotification>> {
}
