package com.daldelin.functionality.glide;

import unnamed.AppGlideModule;

/**
 * Declares no overrides, so Glide's default options apply.
 */
public final class CheersGlideModule extends AppGlideModule {
}
