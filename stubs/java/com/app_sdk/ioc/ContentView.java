// Replacement for the maker's app_sdk, which no package registry serves; written from the app's calls.
package com.app_sdk.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Layout of an activity; ViewInjectUtils.inject calls setContentView(value). */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
	int value();
}
