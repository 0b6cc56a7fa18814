/* Stand-in for Icepick's runtime (frankiesardo:icepick): marks a field kept in the saved instance state. */
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
    /** Bundler that writes and reads the field; the default (Bundler itself) means none. */
    Class<? extends Bundler> value() default Bundler.class;
}
