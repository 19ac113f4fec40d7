/*
 * Scope annotation, kept at runtime, that ties a binding to the lifetime of a component marked
 * with it.
 */
package dns.changer.dns.server.faster.internet.changer.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
