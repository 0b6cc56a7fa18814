/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves exactly like its
 * parent.
 */
package com.dalvivel.android.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
