// Stand-in for com.playerapi (no registry serves it): only the members Hades calls, working on the stand-in host.
package com.playerapi.config.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** On a Runnable field: a button on the settings screen that runs it. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Button {
    String text();
}
