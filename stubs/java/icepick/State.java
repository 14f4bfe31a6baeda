// Stand-in for Icepick's @State (package icepick): marks a field whose value the class's
// <ClassName>$$Icepick helper saves into and restores from the instance-state Bundle.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface State {
    Class<? extends Bundler> value() default Bundler.class;
}
