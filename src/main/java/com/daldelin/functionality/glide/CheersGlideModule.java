/*
 * Marks the app-wide Glide module, with default settings, for Glide's annotation processor.
 */
package com.daldelin.functionality.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class CheersGlideModule extends AppGlideModule {
}
