// Stand-in for the ad SDK's mediation server parameters base, with its field annotation b (parameter name a, required b).
package com.google.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class j {

	public j() {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface b {
		String a();

		boolean b();
	}
}
