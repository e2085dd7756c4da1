// Stand-in for afinal's ViewInject (written from its callers): marks a field to bind to a view by id, with an optional click method name.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	/** 点击时调用的 public 方法名（参数为 View），空则不绑定 */
	String click() default "";
}
